/*
 * Drives the main screen with key presses once a two-group playlist has loaded. OK opens the
 * channel panel and BACK closes it. Typing a channel's id digit by digit shows the top card, which
 * hides after four seconds of looper time, and that channel is then the current one. BACK with
 * nothing open brings up the exit dialog. The storage and port are set up by hand, so the playlist
 * file exists before the activity starts.
 */
package com.player.torlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ui.PlayerPanel;

/** Keys that reach the main screen: OK opens the channel panel, BACK closes it, digits jump to a channel. */
@RunWith(AppTestRunner.class)
public class MainActivityKeysTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Sends both the down and the up event, then runs the main looper until idle, so any work the
     * keys post is finished before the caller asserts.
     */
    private static void press(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okBackAndNumberKeys() throws Exception {
        File source = new File(storage.getRoot(), "torlanex/source");
        assertTrue(source.mkdirs());
        // Two groups with one channel each. The URLs use port 1, where no stream is expected to
        // answer.
        Files.write(new File(source, "keys.m3u").toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:1/news1.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:1/sport1.m3u8\n")
                .getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // The socket is opened and closed only to find a free port for the app's HTTP server.
        try (ServerSocket socket = new ServerSocket(0)) {
            MainActivity.httpPort = socket.getLocalPort();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Animations are turned off before any key is pressed.
        MainActivity.settings.putBoolean("animation", false);
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 seconds of wall time, advancing the looper, until both groups are loaded
        // and a channel has been chosen to play.
        while ((ChannelRepository.groups.size() < 2 || ChannelStore.currentChannel == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNotNull(ChannelStore.currentChannel);

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(PlayerPanel.isPanelVisible());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(PlayerPanel.isPanelVisible());

        // The target is the first channel of the last group, so the jump goes outside the group
        // that was playing at start-up.
        int last = ChannelRepository.groups.size() - 1;
        ChannelData.Channel target = ((ChannelData.Group) ChannelRepository.groups.get(last)).getChannels(0);
        // Each digit of the id becomes its key. KEYCODE_0 through KEYCODE_9 are consecutive, so id
        // 12 sends KEYCODE_0 + 1, then KEYCODE_0 + 2.
        for (char digit : Long.toString(target.getId()).toCharArray()) {
            press(activity, KeyEvent.KEYCODE_0 + (digit - '0'));
        }
        assertEquals(View.VISIBLE, MainActivity.binding.topCard.getVisibility());
        // Four seconds of looper time are enough for the top card to hide and for the typed
        // channel to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, MainActivity.binding.topCard.getVisibility());
        assertEquals(target.getName(), ChannelStore.currentChannel.getName());

        // With the panel already closed, BACK brings up the fragment tagged ExitDialog.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ExitDialog"));
    }
}
