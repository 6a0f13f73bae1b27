/*
 * Starts the app in a temporary folder and works the source-manager and theme dialogs through
 * their views. The source tests open the protocol list and the add form by fragment tag, fill the
 * netdisk form's fields, save it and read the stored protocols back with ProtocolUtils. The theme
 * tests load a one-channel playlist with startWithChannels and change values on the theme page.
 * They then bind a fresh group row and channel row to check that the lists use the saved sizes and
 * colours, converted to pixels with dip.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.skydoves.colorpickerview.ColorPickerView;
import org.robolectric.shadows.ShadowDialog;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.UI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.channel.ChannelRepository;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.epg2.ChannelHolder;
import app.epg2.GroupViewHolder;
import app.overlay.OverlayUtils;

/** The source manager and theme dialogs in the started app; the lists take the theme page's look. */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    /**
     * A fresh storage root for each test, passed to AppStart.start.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sourceListAddButtonOpensTheAddForm() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
        // Shows the source list as a fragment; the idle lets the transaction run so
        // findFragmentByTag can see it.
        ProtocolUtils.showProtocolDialog(0);
        AppStart.idle(500);
        ProtocolDialogFragment list = (ProtocolDialogFragment) fm.findFragmentByTag("ProtocolDialog");
        assertNotNull(list);
        // The add button must open the form under the tag "HandleProtocolDialog".
        list.viewBinding.addButton.performClick();
        AppStart.idle(500);
        assertNotNull(fm.findFragmentByTag("HandleProtocolDialog"));
    }

    @Test
    public void netdiskFormSavesEachFieldWhereItBelongs() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
        // Protocol type 3 is the same type that is read back later through protocolTypeName(3).
        HandleProtocolDialog form = new HandleProtocolDialog(3, -1);
        form.show(fm, "HandleProtocolDialog");
        AppStart.idle(500);
        ((Spinner) form.netdiskBinding.extraView).setSelection(2);
        ((EditText) form.netdiskBinding.quaternaryText).setText("ftp://127.0.0.1");
        form.netdiskBinding.fourthEditText.setText("Disk");
        ((EditText) form.netdiskBinding.quinaryText).setText("user");
        form.netdiskBinding.sixthEditText.setText("secret");
        ((EditText) form.netdiskBinding.primaryText).setText("2121");
        form.netdiskBinding.fifthEditText.setText("3");
        form.netdiskBinding.editText.setText("Group");
        ((View) form.dialogBinding.d).performClick();
        // Two seconds of idle before the stored list is read back.
        AppStart.idle(2000);
        ArrayList<ChannelData.Protocol> saved = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
        // One form was saved, so exactly one protocol of this type is stored.
        assertEquals(1, saved.size());
        ChannelData.Protocol disk = saved.get(0);
        assertEquals("ftp://127.0.0.1", disk.getUrl());
        assertEquals("Disk", disk.getName());
        assertEquals("user", disk.getUsername());
        assertEquals("secret", disk.getPassword());
        // The port text "2121" is stored as the number 2121, and the order text "3" as 3.
        assertEquals(2121, disk.getPort());
        assertEquals(3L, disk.getOrder());
        assertEquals("Group", disk.getGroup());
    }

    @Test
    public void netdiskFormLeavesAnEmptyPortUnsetAndRefusesOtherText() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        // The first pass types "x21" as the port with name "Diskx21"; the second leaves the port
        // empty with name "Disk".
        for (String port : new String[]{"x21", ""}) {
            HandleProtocolDialog form = new HandleProtocolDialog(3, -1);
            form.show(activity.getSupportFragmentManager(), "HandleProtocolDialog");
            AppStart.idle(500);
            ((Spinner) form.netdiskBinding.extraView).setSelection(2);
            ((EditText) form.netdiskBinding.quaternaryText).setText("ftp://127.0.0.1");
            form.netdiskBinding.fourthEditText.setText("Disk" + port);
            ((EditText) form.netdiskBinding.primaryText).setText(port);
            ((View) form.dialogBinding.d).performClick();
            AppStart.idle(2000);
        }
        ArrayList<ChannelData.Protocol> saved = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
        // Only one protocol is stored and it is named "Disk", so the "x21" form saved nothing and
        // the empty-port form saved without a port.
        assertEquals(1, saved.size());
        assertEquals("Disk", saved.get(0).getName());
        assertFalse(saved.get(0).hasPort());
    }

    /** Starts the app with a one-group playlist, so both lists have a row to bind. */
    private MainActivity startWithChannels() throws Exception {
        File source = new File(folder.getRoot(), "torlanex/source");
        source.mkdirs();
        Files.write(new File(source, "look.txt").toPath(),
                "News,#genre#\nNews One,http://127.0.0.1:1/one.m3u8\n".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = AppStart.start(folder.getRoot());
        // One 30 s deadline covers both waits below.
        long end = System.currentTimeMillis() + 30000;
        while (ChannelRepository.groups.isEmpty() && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        // OK opens the channel panel, which loads the group's channels into its list.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Waits until the channel list holds the News group's one channel.
        while (ChannelPanel.adapter.getItemCount() == 0 && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        return activity;
    }

    private static ChannelHolder boundChannelRow() {
        // A row created and bound outside the list's layout pass reflects the adapter's config at
        // bind time.
        ChannelHolder row = ChannelPanel.adapter.createViewHolder(ChannelPanel.getRecyclerView(), 0);
        ChannelPanel.adapter.bindViewHolder(row, 0);
        return row;
    }

    private static GroupViewHolder boundGroupRow() {
        // Binds group 0, News, into a newly created row.
        GroupViewHolder row = (GroupViewHolder) GroupPanel.groupAdapter.createGroupViewHolder(GroupPanel.getExpandableRecyclerView());
        GroupPanel.groupAdapter.bindGroupViewHolder(row, 0, false);
        return row;
    }

    /**
     * Converts a dp or sp value to pixels with the display's metrics; for example, 100 dp at
     * density 1.5 is 150 px.
     */
    private static float dip(int unit, int value) {
        return TypedValue.applyDimension(unit, value, MainActivity.context.getResources().getDisplayMetrics());
    }

    @Test
    public void themePageSavesWidthsAndSizesThatTheListsUse() throws Exception {
        MainActivity activity = startWithChannels();
        FontSettingsPage page = new FontSettingsPage();
        page.show(activity.getSupportFragmentManager(), "ColourDialog");
        AppStart.idle(500);
        View root = page.getView();
        // The config read before the clicks is the base each saved value is compared with.
        UI.UIConfig.Builder before = OverlayUtils.buildUiConfig();
        // Each increase button is clicked once, so each value must grow by exactly 1, both in the
        // saved config and in the matching text field.
        for (int id : new int[]{R.id.groupWidthIncrease, R.id.groupNameSizeIncrease, R.id.channelWidthIncrease,
                R.id.channelLogoWidthIncrease, R.id.channelNameSizeIncrease}) {
            root.findViewById(id).performClick();
        }
        AppStart.idle(200);
        UI.UIConfig.Builder saved = OverlayUtils.buildUiConfig();
        assertEquals(before.getGroupWidth() + 1, saved.getGroupWidth());
        assertEquals(String.valueOf(before.getGroupWidth() + 1), ((EditText) root.findViewById(R.id.groupWidth)).getText().toString());
        assertEquals(before.getGroupNameSize() + 1, saved.getGroupNameSize());
        assertEquals(String.valueOf(before.getGroupNameSize() + 1), ((EditText) root.findViewById(R.id.groupNameSize)).getText().toString());
        assertEquals(before.getChannelWidth() + 1, saved.getChannelWidth());
        assertEquals(before.getChannelLogoWidth() + 1, saved.getChannelLogoWidth());
        assertEquals(before.getChannelNameSize() + 1, saved.getChannelNameSize());

        GroupViewHolder group = boundGroupRow();
        // Widths are compared after the pixel value is truncated to int, and text sizes within
        // half a pixel.
        assertEquals((int) dip(TypedValue.COMPLEX_UNIT_DIP, saved.getGroupWidth()), group.itemView.getLayoutParams().width);
        assertEquals(dip(TypedValue.COMPLEX_UNIT_SP, saved.getGroupNameSize()), group.binding.nameText.getTextSize(), 0.5f);
        ChannelHolder channel = boundChannelRow();
        assertEquals((int) dip(TypedValue.COMPLEX_UNIT_DIP, saved.getChannelWidth()), channel.itemView.getLayoutParams().width);
        assertEquals((int) dip(TypedValue.COMPLEX_UNIT_DIP, saved.getChannelLogoWidth()), channel.binding.channelLogo.getLayoutParams().width);
        assertEquals(dip(TypedValue.COMPLEX_UNIT_SP, saved.getChannelNameSize()), channel.binding.channelName.getTextSize(), 0.5f);
    }

    @Test
    public void colourPickedOnTheThemePageIsSavedAndUsedByTheLists() throws Exception {
        MainActivity activity = startWithChannels();
        FontSettingsPage page = new FontSettingsPage();
        page.show(activity.getSupportFragmentManager(), "ColourDialog");
        AppStart.idle(500);
        // Kept to check that picking the selected background leaves the focus colour unchanged.
        int focusColor = OverlayUtils.buildUiConfig().getFocusColor();
        int before = OverlayUtils.buildUiConfig().getSelectedBackground();
        page.getView().findViewById(R.id.selectedBackground).performClick();
        AppStart.idle(200);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView view = picker.findViewById(R.id.colorPickerView);
        // The picker's own colour is read back afterwards rather than compared with 0xFF00FF00, so
        // any adjustment the picker makes does not break the check.
        view.selectByHsvColor(0xFF00FF00);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(200);
        int picked = view.getColor();
        assertNotEquals(before, picked);
        assertEquals(picked, OverlayUtils.buildUiConfig().getSelectedBackground());
        assertEquals(focusColor, OverlayUtils.buildUiConfig().getFocusColor());
        // The text field shows the picked colour as "#" followed by the picker's hex code.
        assertEquals("#" + view.getColorEnvelope().getHexCode(),
                ((EditText) page.getView().findViewById(R.id.selectedBackgroundEditText)).getText().toString());
        // Binding a row makes the adapter pick up the saved colour; the first gradient colour of
        // its activated background must be the picked one.
        boundChannelRow();
        assertEquals(picked, ((GradientDrawable) ChannelPanel.adapter.activatedBackground).getColors()[0]);
        boundGroupRow();
        assertEquals(picked, GroupPanel.groupAdapter.selectedColor);
    }
}
