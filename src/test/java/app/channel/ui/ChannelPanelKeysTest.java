/*
 * Runs the started app against a small playlist and drives its channel and group panels with
 * remote keys. startPlaying writes the playlist into a temporary storage root, clears static state
 * the app keeps between tests, starts the activity and waits until channels load and one plays.
 * Each test must call it, directly or through start, before press or focused, which read the
 * activity field. press imitates how the window delivers a key, and results are read back from the
 * focused row, the channel list's current items, ChannelStore and the VideoView's uri. The
 * playlist has three groups: News, Sport, and Locked with password 2468.
 */
package app.channel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.binding.MainLayoutBinding;
import app.channel.ChannelFavorites;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;

/** The channel panel driven by remote keys on the started app: moving, playing, searching, locked groups, remembered source. */
@RunWith(AppTestRunner.class)
public class ChannelPanelKeysTest {
    /**
     * A new root for each test; AppStart.start takes it as the app's storage, so each test writes
     * its playlists into an empty folder.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Set by startPlaying and null until then.
     */
    private MainActivity activity;

    /**
     * Also checks the default at startup: the first channel of the first group plays its first
     * listed source, news1a rather than news1b.
     */
    private void start() throws Exception {
        startPlaying();
        assertEquals("http://127.0.0.1:1/news1a.m3u8", video().uri.toString());
    }

    /** Starts the app on the panel playlist and whatever else the source folder holds; returns once a channel plays. */
    private void startPlaying() throws Exception {
        File source = new File(storage.getRoot(), "torlanex/source");
        source.mkdirs();
        // A "Name,#genre#" line opens a group and the following "Name,url" lines fill it. The two
        // News One lines share a name and become one channel with two sources, as the
        // getSourcesCount of 2 in the remembered-source test confirms. The "password=2468" line
        // guards the Locked group.
        Files.write(new File(source, "panel.txt").toPath(), ("News,#genre#\n"
                + "News One,http://127.0.0.1:1/news1a.m3u8\nNews One,http://127.0.0.1:1/news1b.m3u8\n"
                + "News Two,http://127.0.0.1:1/news2.m3u8\n"
                + "Sport,#genre#\n"
                + "Sport One,http://127.0.0.1:1/sport1.m3u8\nSport Two,http://127.0.0.1:1/sport2.m3u8\n"
                + "Locked,#genre#\npassword=2468\n"
                + "Secret One,http://127.0.0.1:1/secret1.m3u8\n").getBytes(StandardCharsets.UTF_8));
        // A fresh process: the statics of an earlier test in this sandbox are gone.
        ChannelStore.loaded = false;
        ChannelStore.currentChannel = null;
        ChannelStore.currentSource = null;
        ChannelPanel.groupLoaded = false;
        // Clearing the unlocked keys makes the Locked group ask for its password again in every
        // test.
        PlayerPanel.unlockedKeys.clear();
        // A remote control leaves touch mode, so list rows can take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity = AppStart.start(storage.getRoot());
        MainActivity.settings.putBoolean("animation", false);
        // Waits at most 30 s for at least three groups and a playing uri. On timeout the loop just
        // ends, and the callers' assertions report what is missing.
        long end = System.currentTimeMillis() + 30000;
        while ((ChannelRepository.groups.size() < 3 || video().uri == null) && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
    }

    /**
     * Tests read this view's uri field to tell which source the player was given.
     */
    private static VideoView video() {
        return (VideoView) MainActivity.binding.videoHolder;
    }

    /**
     * Gives access to the panel layout's search, password and button views.
     */
    private static MainLayoutBinding panel() {
        return (MainLayoutBinding) MainActivity.binding.viewPagerHolder;
    }

    /** A key as the window delivers it: to the activity, then an arrow nobody took moves the focus. */
    private void press(int keyCode) throws InterruptedException {
        // Focus is taken before dispatch because handling the key may move it, so the fallback
        // search starts from where focus was when the key arrived.
        View focused = activity.getWindow().getDecorView().findFocus();
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Only the four arrows map to a focus direction; OK and any other key give 0 and never
        // move focus here.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // When the activity returns false for the down event, a focus search in that direction
        // stands in for the window's own arrow handling. For example, an unhandled DOWN on the
        // News One row focuses the News Two row.
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // Lets posted UI work run for 300 ms so the assertions see the settled panel.
        AppStart.idle(300);
    }

    private View focused() {
        View view = activity.getWindow().getDecorView().findFocus();
        assertNotNull(view);
        return view;
    }

    /** Name of the channel whose row has the focus. */
    private String focusedChannel() {
        View row = focused();
        // Fails when focus sits outside the channel list, such as on a group row or the search
        // field, instead of reading a wrong position.
        assertSame(ChannelPanel.getRecyclerView(), row.getParent());
        // The row's adapter position indexes the differ's current list, which holds the items the
        // adapter shows now.
        return ChannelPanel.adapter.differ.getCurrentList().get(((RecyclerView) row.getParent()).getChildAdapterPosition(row)).getName();
    }

    /**
     * Position 0 of the channel list tells which group the list shows, whether or not a channel
     * row has focus.
     */
    private static String firstListed() {
        return ChannelPanel.adapter.differ.getCurrentList().get(0).getName();
    }

    @Test
    public void dpadMovesThroughGroupsAndChannelsAndOkPlaysTheFocusedChannel() throws Exception {
        start();
        // OK while the panel is hidden opens it with focus on the playing channel.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlayerPanel.isPanelVisible());
        assertEquals("News One", focusedChannel());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("News Two", focusedChannel());
        // Moving focus plays nothing; the current channel changes only on OK.
        assertEquals("News One", ChannelStore.currentChannel.getName());

        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(GroupPanel.getExpandableRecyclerView(), focused().getParent());
        // Moving down the group list switches the listed channels to Sport's before any channel is
        // chosen.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Sport One", firstListed());
        // RIGHT lands on the first Sport row, so one DOWN reaches Sport Two.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Sport Two", focusedChannel());

        // OK on a channel row plays that channel and hides the panel.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(PlayerPanel.isPanelVisible());
        assertEquals("Sport Two", ChannelStore.currentChannel.getName());
        assertEquals("http://127.0.0.1:1/sport2.m3u8", video().uri.toString());
    }

    @Test
    public void searchFindsAChannelByPartOfItsName() throws Exception {
        start();
        // With the "search" setting on, the opened panel shows the search layout.
        MainActivity.settings.putBoolean("search", true);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, panel().searchLayout.getVisibility());
        // The keyboard's search key on the empty field leaves the field there, ready for a word.
        panel().searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, panel().searchInput.getVisibility());
        assertFalse(PlayerPanel.panelBusy);
        // "port tw" occurs in "Sport Two" only when case is ignored, since the name has a capital
        // T. No other channel contains it, which is why exactly one pending item is expected.
        panel().searchInput.setText("port tw");
        // This button is what the test uses to run the typed search.
        panel().prevButton.performClick();
        // Waits up to 5 s for the match to start playing.
        long end = System.currentTimeMillis() + 5000;
        while (!"Sport Two".equals(ChannelStore.currentChannel.getName()) && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        assertEquals(1, PlayerPanel.pendingItems.size());
        assertEquals("Sport Two", ChannelStore.currentChannel.getName());
        assertEquals("http://127.0.0.1:1/sport2.m3u8", video().uri.toString());
        // Playing the match also switches the list to the match's group.
        assertEquals("Sport One", firstListed());
    }

    @Test
    public void aLockedGroupOpensWithItsPasswordOnly() throws Exception {
        start();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // Two DOWNs from News pass Sport and reach Locked. Its channels are listed, but they are
        // hidden behind the password layout.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Secret One", firstListed());
        assertEquals(View.VISIBLE, panel().passwordLayout.getVisibility());
        assertEquals(View.GONE, ChannelPanel.getRecyclerView().getVisibility());

        panel().passwordInput.setText("1357");
        // This button submits the typed password; a wrong one shows the error and keeps the list
        // hidden.
        panel().settingsButton.performClick();
        assertEquals(View.VISIBLE, panel().passwordError.getVisibility());
        assertEquals(View.GONE, ChannelPanel.getRecyclerView().getVisibility());

        panel().passwordInput.setText("2468");
        panel().settingsButton.performClick();
        // Idles so the unlocked list can be shown and focused before the checks.
        AppStart.idle(300);
        assertEquals(View.GONE, panel().passwordLayout.getVisibility());
        assertEquals(View.VISIBLE, ChannelPanel.getRecyclerView().getVisibility());
        assertEquals("Secret One", focusedChannel());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:1/secret1.m3u8", video().uri.toString());
    }

    @Test
    public void aChannelPlaysItsRememberedSourceAndDecoderWhenPlayedAgain() throws Exception {
        start();
        // The two News One lines of the playlist became two sources of one channel.
        assertEquals(2, ChannelStore.currentChannel.getSourcesCount());
        // As the live shortcut bar does when the second source, then the ExoPlayer decoder, is picked.
        ChannelStore.currentChannel.setActive(1);
        ChannelUtils.saveChannelSetting(1, "active");
        // Replays the current channel with source 1 now active.
        ChannelStore.applyChannel();
        assertEquals("http://127.0.0.1:1/news1b.m3u8", video().uri.toString());
        ChannelStore.currentSource.setDecoder(3);
        ChannelUtils.saveChannelSetting(3, "decoder");

        // OK, DOWN, OK plays News Two, so the later return to News One must restore source 1 and
        // decoder 3 on its own.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:1/news2.m3u8", video().uri.toString());

        // Reopening the panel puts focus on News Two, the channel now playing.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("News Two", focusedChannel());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("News One", focusedChannel());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("News One", ChannelStore.currentChannel.getName());
        // News One comes back with the source and decoder saved for it, not with its first source.
        assertEquals("http://127.0.0.1:1/news1b.m3u8", video().uri.toString());
        assertEquals(3, ChannelStore.currentSource.getDecoder());
    }

    @Test
    public void anAddedFavouriteIsListedInTheFavouritesGroup() throws Exception {
        start();
        // The menu's "favourites group: on".
        MainActivity.settings.putBoolean("favorite", true);
        // With the favourites group on, an empty group is inserted at position 0, so News moves to
        // 1 and Sport to 2.
        ChannelFavorites.updateFavoriteGroup(true);
        AppStart.idle(300);
        String favourites = activity.getString(R.string.ChannelFavorites_my_favorite);
        assertEquals(favourites, ((ChannelData.Group) ChannelRepository.groups.get(0)).getName());
        assertEquals(0, ((ChannelData.Group) ChannelRepository.groups.get(0)).getChannelsCount());

        // Sport Two becomes a favourite. The file's path is fixed once per process (here: for the
        // first test of this sandbox, whose folder is gone).
        new File(ChannelFavorites.favoritesPath).getParentFile().mkdirs();
        ArrayList list = ChannelFavorites.loadFavorites();
        // Group 2 is now Sport, and its channel 1 is the second entry, Sport Two.
        list.add(((ChannelData.Group) ChannelRepository.groups.get(2)).getChannels(1));
        ChannelFavorites.saveFavorites(list);
        // After syncing, the channel inside the group carries the favourite flag.
        ChannelFavorites.syncFavorites();
        assertTrue(((ChannelData.Group) ChannelRepository.groups.get(2)).getChannels(1).getFavorite());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("News One", focusedChannel());
        // LEFT focuses the group list on News, and UP moves to the favourites row above it, which
        // lists its one channel.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, ChannelPanel.adapter.getItemCount());
        assertEquals("Sport Two", firstListed());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sport Two", focusedChannel());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:1/sport2.m3u8", video().uri.toString());
    }

    @Test
    public void leftOnAGroupBelowAnOpenFolderReadsThatGroup() throws Exception {
        // A subfolder of the source folder holds two more playlists and appears as a folder row in
        // the group list.
        File folder = new File(storage.getRoot(), "torlanex/source/Folder");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "films.txt").toPath(), "Films,#genre#\nFilm One,http://127.0.0.1:1/film1.m3u8\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "music.txt").toPath(), "Music,#genre#\nSong One,http://127.0.0.1:1/song1.m3u8\n".getBytes(StandardCharsets.UTF_8));
        startPlaying();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // The folder is open: its two files are rows under it, so the locked group is row 5 of 6.
        for (int i = 0; i < 6 && !"Secret One".equals(firstListed()); i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(5, GroupPanel.getExpandableRecyclerView().getChildAdapterPosition(focused()));
        // LEFT on a group row below the open folder must not raise the dialog tagged
        // "MessageDialog".
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MessageDialog"));
    }
}
