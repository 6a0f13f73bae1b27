/*
 * Starts MainActivity on a folder of playlist files. It waits for the channel groups to load and
 * checks their names, order, channels, logos, merged sources and options. It then waits for the
 * app's HTTP server to accept connections and checks that a GET on the root gives any HTTP reply.
 * The storage and port are set up before the activity is built, because start-up reads the source
 * folder and binds the server.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // In test.m3u, News One appears twice in News, with a Sport channel between the two
        // entries; only the first entry carries a logo.
        Files.write(new File(source, "test.m3u").toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1:1/n1.png\" group-title=\"News\",News One\nhttp://127.0.0.1:1/news1.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1:1/news2.m3u8\n"
                + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1:1/s1.png\" group-title=\"Sport\",Sport One\nhttp://127.0.0.1:1/sport1.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:1/news1b.m3u8\n")
                .getBytes(StandardCharsets.UTF_8));
        // films.txt uses the TXT form: one genre line, then a channel whose second source, chained
        // with '#', carries a $Referer option.
        Files.write(new File(source, "films.txt").toPath(), ("Films,#genre#\n"
                + "Film A,http://127.0.0.1:1/a.m3u8#http://127.0.0.1:1/b.m3u8$Referer=http://127.0.0.1:1/r\n"
                + "Film B,http://127.0.0.1:1/c.m3u8\n").getBytes(StandardCharsets.UTF_8));
        // Passed over: an empty list, and a page that is no playlist (parsing stops at <!DOCTYPE).
        assertTrue(new File(source, "empty.txt").createNewFile());
        Files.write(new File(source, "page.m3u").toPath(), "<!DOCTYPE html>\nNot,http://127.0.0.1:1/x\n"
                .getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // A free port is found by opening and closing a socket, so the server's later bind should
        // not collide with another process.
        try (ServerSocket socket = new ServerSocket(0)) {
            MainActivity.httpPort = socket.getLocalPort();
        }

        // Picasso (the channel logos) takes its context from its provider, which a device starts with the app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These three checks need only the built activity, not the loaded playlists.
        assertTrue(activity.findViewById(R.id.rootLayout).isShown());
        assertNotNull(MainActivity.binding.viewPagerHolder);
        assertTrue(activity.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);

        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds, advancing the main looper, until at least three groups are
        // present.
        while (ChannelRepository.groups.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        List<String> names = new ArrayList<>();
        for (Object group : ChannelRepository.groups) {
            names.add(((ChannelData.Group) group).getName());
        }
        // Exactly three groups, so empty.txt and page.m3u add none.
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("News", "Sport", "Films")));
        // Sport comes right after News, in the order the groups first appear in test.m3u; where
        // Films sits among them is not checked.
        assertEquals(names.indexOf("News") + 1, names.indexOf("Sport"));
        ChannelData.Group news = (ChannelData.Group) ChannelRepository.groups.get(names.indexOf("News"));
        assertEquals(2, news.getChannelsCount());
        assertEquals("News One", news.getChannels(0).getName());
        // The logo comes from the first News One entry; the merged second entry has none.
        assertEquals("http://127.0.0.1:1/n1.png", news.getChannels(0).getLogo());
        // The second News One entry merges into the first channel as its second source, news1b, so
        // News keeps 2 channels.
        assertEquals(2, news.getChannels(0).getSourcesCount());
        assertEquals("http://127.0.0.1:1/news1b.m3u8", news.getChannels(0).getSources(1).getUrl());
        assertEquals("News Two", news.getChannels(1).getName());
        assertEquals("http://127.0.0.1:1/s1.png",
                ((ChannelData.Group) ChannelRepository.groups.get(names.indexOf("Sport"))).getChannels(0).getLogo());
        ChannelData.Group films = (ChannelData.Group) ChannelRepository.groups.get(names.indexOf("Films"));
        assertEquals("Film A", films.getChannels(0).getName());
        assertEquals("http://127.0.0.1:1/b.m3u8", films.getChannels(0).getSources(1).getUrl());
        assertEquals("http://127.0.0.1:1/r", films.getChannels(0).getSources(1).getReferer());
        assertEquals("Film B", films.getChannels(1).getName());

        // The HTTP server binds its port on a thread of its own.
        end = System.currentTimeMillis() + 10000;
        // Polls by connecting, for up to 10 seconds, until the port accepts connections.
        while (!listening(MainActivity.httpPort) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + MainActivity.httpPort + "/").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // getResponseCode returns -1 when the reply is not valid HTTP, so code > 0 accepts any
        // status the server sends, errors included.
        int code = connection.getResponseCode();
        // The error stream is used for codes of 400 and above. Either stream may be null, and it
        // is closed only if present.
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (body != null) {
            body.close();
        }
        assertTrue(code > 0);
    }

    /**
     * Counts the port as listening only if a TCP connect succeeds; the socket is closed at once.
     */
    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
