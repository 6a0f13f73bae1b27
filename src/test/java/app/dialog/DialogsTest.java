package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import app.channel.edit.ProtocolUtils2;
import app.overlay.OverlayUtils;

/** The source manager and theme dialogs in the started app. */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sourceListAddButtonOpensTheAddForm() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
        ProtocolUtils2.showProtocolDialog(0);
        AppStart.idle(500);
        ProtocolDialogFragment list = (ProtocolDialogFragment) fm.findFragmentByTag("ProtocolDialog");
        assertNotNull(list);
        list.viewBinding.addButton.performClick();
        AppStart.idle(500);
        assertNotNull(fm.findFragmentByTag("HandleProtocolDialog"));
    }

    @Test
    public void netdiskFormSavesEachFieldWhereItBelongs() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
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
        AppStart.idle(2000);
        ArrayList<ChannelData.Protocol> saved = ProtocolUtils2.loadProtocols(ProtocolUtils2.protocolTypeName(3));
        assertEquals(1, saved.size());
        ChannelData.Protocol disk = saved.get(0);
        assertEquals("ftp://127.0.0.1", disk.getUrl());
        assertEquals("Disk", disk.getName());
        assertEquals("user", disk.getUsername());
        assertEquals("secret", disk.getPassword());
        assertEquals(2121, disk.getPort());
        assertEquals(3L, disk.getOrder());
        assertEquals("Group", disk.getGroup());
    }

    @Test
    public void themePageSavesWidthAndSizeToTheirFields() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        FontSettingsPage page = new FontSettingsPage();
        page.show(activity.getSupportFragmentManager(), "ColourDialog");
        AppStart.idle(500);
        View root = page.getView();
        int groupWidth = OverlayUtils.buildUiConfig().getGroupWidth();
        int groupNameSize = OverlayUtils.buildUiConfig().getGroupNameSize();
        root.findViewById(R.id.groupWidthIncrease).performClick();
        root.findViewById(R.id.groupNameSizeIncrease).performClick();
        AppStart.idle(200);
        assertEquals(groupWidth + 1, OverlayUtils.buildUiConfig().getGroupWidth());
        assertEquals(String.valueOf(groupWidth + 1), ((EditText) root.findViewById(R.id.groupWidth)).getText().toString());
        assertEquals(groupNameSize + 1, OverlayUtils.buildUiConfig().getGroupNameSize());
        assertEquals(String.valueOf(groupNameSize + 1), ((EditText) root.findViewById(R.id.groupNameSize)).getText().toString());
    }

    @Test
    public void colourPickedOnTheThemePageIsSavedToItsField() throws Exception {
        MainActivity activity = AppStart.start(folder.getRoot());
        FontSettingsPage page = new FontSettingsPage();
        page.show(activity.getSupportFragmentManager(), "ColourDialog");
        AppStart.idle(500);
        int focusColor = OverlayUtils.buildUiConfig().getFocusColor();
        int before = OverlayUtils.buildUiConfig().getSelectedBackground();
        page.getView().findViewById(R.id.selectedBackground).performClick();
        AppStart.idle(200);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView view = picker.findViewById(R.id.colorPickerView);
        view.selectByHsvColor(0xFF00FF00);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(200);
        int picked = view.getColor();
        assertNotEquals(before, picked);
        assertEquals(picked, OverlayUtils.buildUiConfig().getSelectedBackground());
        assertEquals(focusColor, OverlayUtils.buildUiConfig().getFocusColor());
        assertEquals("#" + view.getColorEnvelope().getHexCode(),
                ((EditText) page.getView().findViewById(R.id.selectedBackgroundEditText)).getText().toString());
    }
}
