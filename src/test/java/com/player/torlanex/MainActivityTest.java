package com.player.torlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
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

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void startLoadsGroupsAndServesHttp() throws Exception {
        File source = new File(storage.getRoot(), "torlanex/source");
        assertTrue(source.mkdirs());
        Files.write(new File(source, "test.m3u").toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:1/news1.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1:1/news2.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:1/sport1.m3u8\n")
                .getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        try (ServerSocket socket = new ServerSocket(0)) {
            MainActivity.httpPort = socket.getLocalPort();
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.rootLayout).isShown());
        assertNotNull(MainActivity.binding.viewPagerHolder);
        assertTrue(activity.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);

        long end = System.currentTimeMillis() + 30000;
        while (ChannelRepository.groups.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(2, ChannelRepository.groups.size());
        assertEquals("News", ((ChannelData.Group) ChannelRepository.groups.get(0)).getName());
        assertEquals(2, ((ChannelData.Group) ChannelRepository.groups.get(0)).getChannelsCount());
        assertEquals("Sport", ((ChannelData.Group) ChannelRepository.groups.get(1)).getName());

        // The HTTP server binds its port on a thread of its own.
        end = System.currentTimeMillis() + 10000;
        while (!listening(MainActivity.httpPort) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + MainActivity.httpPort + "/").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (body != null) {
            body.close();
        }
        assertTrue(code > 0);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
