/*
 * Checks the menu rows loaded into MenuListSetup.menuItems against the adapters that show them,
 * then clicks real option rows to see where each choice lands. MenuAdapter shows one row per
 * entry. OptionMenuAdapter takes the current row's "option" array as groups and each group's
 * "select" array as children. The click tests size an ExpandableRecyclerView at 1080 x 4000 so
 * that expanded child rows exist as views, click one, and read the stored setting, following it
 * into the player or the boot receiver. MainActivity statics must be set first, either by hand or
 * through AppStart.start.
 */
package app.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import androidx.emoji2.text.AppSettings;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.GlobalHandler;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.common.BootRexeiver;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.media.render.SurfaceRenderView;
import com.player.torlanex.protobuf.ChannelData;
import com.torlanex.vlcPlayer.VlcMediaPlayer;

import app.channel.ChannelStore;
import com.player.torlanex.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ui2.MenuListSetup;

/** The main menu from menu.json and the option page's groups and options built from its rows. */
@RunWith(AppTestRunner.class)
public class OptionMenuAdapterTest {
    /**
     * Storage root for the tests that start the app through AppStart.start.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points the MainActivity.context static at the test application before each test, so code
        // reading it while building adapters finds a context.
        MainActivity.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainMenuShowsEveryRowOfMenuJson() {
        // The test fixes the menu at 9 rows, and the adapter must report the same count.
        assertEquals(9, MenuListSetup.menuItems.size());
        assertEquals(MenuListSetup.menuItems.size(), new MenuAdapter().getItemCount());
    }

    @Test
    public void optionPageHasTheGroupsAndOptionsOfEachRow() {
        OptionMenuAdapter options = new OptionMenuAdapter();
        for (int row = 0; row < MenuListSetup.menuItems.size(); row++) {
            JSONObject item = MenuListSetup.menuItems.getJSONObject(row);
            // A row without "option" counts as zero groups.
            options.menuItems = item.containsKey("option") ? item.getJSONArray("option") : new JSONArray();
            assertEquals(options.menuItems.size(), options.getGroupCount());
            for (int group = 0; group < options.getGroupCount(); group++) {
                // A group without "select" (an action such as a dialog) has no options.
                JSONArray select = options.menuItems.getJSONObject(group).getJSONArray("select");
                if (select == null) select = new JSONArray();
                assertEquals(select.size(), options.getChildCount(group));
                for (int child = 0; child < select.size(); child++) {
                    // Child ids are the hashCode of the select entry's JSONObject, so entries with
                    // equal content get equal ids.
                    assertEquals(select.getJSONObject(child).hashCode(), options.getChildId(group, child));
                }
            }
        }
    }

    @Test
    public void choosingAnOptionOfThePlayMenuStoresIt() {
        // Builds the activity without starting it and sets by hand the statics that the click path
        // reads: instance, context, settings and handler.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.context = MainActivity.instance;
        MainActivity.settings = new AppSettings(MainActivity.instance);
        MainActivity.handler = new GlobalHandler(Looper.getMainLooper());
        // Menu row 1 (play): its group 1 is the aspect, whose option values are 0..5.
        MainActivity.settings.putInt(1, "indexMenu");
        // Starts from 0, so the 3 read at the end can only come from the click.
        MainActivity.settings.putInt(0, "aspect");
        OptionMenuAdapter options = new OptionMenuAdapter();
        options.menuItems = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option");
        options.selectedGroup = -1;
        ExpandableRecyclerView list = new ExpandableRecyclerView(MainActivity.instance);
        list.setLayoutManager(new LinearLayoutManager(MainActivity.instance));
        list.setAdapter(options);
        list.expandGroup(1);
        // The exact 1080 x 4000 size lets the expanded group fit, so every child row gets a view.
        // Without measure and layout, findViewByPosition would find nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Converts group 1, child 3 into its flat adapter position, which counts group rows and
        // expanded child rows together.
        ExpandableRecyclerView.ChildInfo option = list.getChildInfo(1, 3);
        list.getLayoutManager().findViewByPosition(option.flatPosition).performClick();

        // The value stored is the option's value, 3 for child 3 here.
        assertEquals(3, MainActivity.settings.getInt(0, "aspect"));
    }

    /** Clicks option {@code child} of group {@code group} on the option page of menu row {@code row}. */
    private static void clickOption(int row, int group, int child) {
        // indexMenu and menuItems are set to the same row, as when that row's option page is open.
        MainActivity.settings.putInt(row, "indexMenu");
        OptionMenuAdapter options = new OptionMenuAdapter();
        options.menuItems = MenuListSetup.menuItems.getJSONObject(row).getJSONArray("option");
        options.selectedGroup = -1;
        ExpandableRecyclerView list = new ExpandableRecyclerView(MainActivity.instance);
        list.setLayoutManager(new LinearLayoutManager(MainActivity.instance));
        list.setAdapter(options);
        list.expandGroup(group);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.getLayoutManager().findViewByPosition(list.getChildInfo(group, child).flatPosition).performClick();
    }

    @Test
    public void decoderChosenInThePlayMenuIsSavedAndPlaysTheNextChannel() throws Exception {
        AppStart.start(storage.getRoot());
        // Play menu, group 0 (decoder): option 3 is VLC software (value 4).
        assertEquals(4, MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(0)
                .getJSONArray("select").getJSONObject(3).getIntValue("value"));
        clickOption(1, 0, 3);
        // The click stores value 4 under "decoder" in the AppConfig preferences.
        assertEquals(4, MainActivity.instance.getSharedPreferences("AppConfig", 0).getInt("decoder", 0));

        VideoView videoView = (VideoView) MainActivity.binding.videoHolder;
        // The channel carries no decoder setting, so the player has only the stored choice to go
        // on.
        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("No decoder of its own")
                .addSources(ChannelData.Source.newBuilder().setUrl("http://127.0.0.1:1/live.m3u8")));
        SurfaceRenderView view = (SurfaceRenderView) videoView.renderView;
        // Surface callbacks are fired by hand, giving the player a 1280 x 720 surface to start on.
        view.callbacks.surfaceCreated(view.getHolder());
        view.callbacks.surfaceChanged(view.getHolder(), 0, 1280, 720);
        AppStart.idle(200);
        assertEquals(4, videoView.decoderType);
        assertTrue(videoView.mediaPlayer instanceof VlcMediaPlayer);
    }

    @Test
    public void bootStartChosenInTheGeneralMenuMakesTheAppStartAtBoot() throws Exception {
        AppStart.start(storage.getRoot());
        // General menu, group 6 (boot start): option 0 is "on".
        clickOption(4, 6, 0);
        // General menu option "on" stores bootRexeiver true in AppConfig.
        assertTrue(MainActivity.instance.getSharedPreferences("AppConfig", 0).getBoolean("bootRexeiver", false));

        Application app = RuntimeEnvironment.getApplication();
        // Cleared, so the started activity read below can only come from this broadcast.
        shadowOf(app).clearNextStartedActivities();
        new BootRexeiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dialogEntriesOfTheMenuOpenTheirDialogAndBackClosesIt() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        // {menu row, group, option or -1 for the group row, dialog tag}: the remote (QR) page, the
        // source manager of each source type, the EPG API list, the theme page. (The EPG file list reads the
        // ObjectBox store, whose native library only x86-64 has: it is left out so the test runs everywhere.)
        Object[][] entries = {{6, 0, -1, "LocalDialog"}, {6, 2, -1, "ProtocolDialog"}, {6, 3, -1, "ProtocolDialog"},
                {6, 4, -1, "ProtocolDialog"}, {6, 5, -1, "ProtocolDialog"},
                {6, 6, 1, "EpgApiDialog"}, {5, 2, -1, "ColourDialog"}};
        // Each dialog is closed before the next entry is opened, so each lookup by tag sees only
        // the dialog that entry opened.
        for (Object[] entry : entries) {
            AppStart.clickMenuEntry(activity, (Integer) entry[0], (Integer) entry[1], (Integer) entry[2]);
            assertDialogClosesWithBack(activity, (String) entry[3]);
        }
        // BACK with nothing open asks whether to exit.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(300);
        assertDialogClosesWithBack(activity, "ExitDialog");
    }

    /**
     * Finds the dialog by tag and sends BACK down and up to its own Dialog rather than to the
     * activity. After 300 ms the fragment must be gone; the tag doubles as the assertion message.
     */
    private static void assertDialogClosesWithBack(MainActivity activity, String tag) throws Exception {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(300);
        assertNull(tag, activity.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
