package com.player.torlanex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.player.torlanex.protobuf.ChannelData;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.channel.ChannelRepository;

/**
 * The start command (README): launches MainActivity under Robolectric with the real start-up and
 * keeps its main looper and HTTP server running for -Dstart.seconds, printing the groups loaded.
 * -Dstart.storage=DIR is the external storage, so the app folder is DIR/torlanex (source/ inside);
 * -Dstart.port=N sets the HTTP port. Skipped when start.seconds is not given.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        String seconds = System.getProperty("start.seconds");
        Assume.assumeTrue(seconds != null);
        String storage = System.getProperty("start.storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageState("mounted");
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        String port = System.getProperty("start.port");
        if (port != null) {
            MainActivity.httpPort = Integer.parseInt(port);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("MainActivity started; HTTP server on 127.0.0.1:" + MainActivity.httpPort);
        long end = System.currentTimeMillis() + Long.parseLong(seconds) * 1000L;
        int printed = -1;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            int count = ChannelRepository.groups.size();
            if (count != printed) {
                printed = count;
                System.out.println("groups: " + count);
                for (int i = 0; i < count; i++) {
                    ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(i);
                    System.out.println("  " + group.getName() + ": " + group.getChannelsCount() + " channels");
                }
            }
        }
    }
}
