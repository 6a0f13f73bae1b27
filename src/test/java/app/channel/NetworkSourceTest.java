package app.channel;

import static org.junit.Assert.assertEquals;

import com.player.torlanex.AppStart;
import com.player.torlanex.protobuf.ChannelData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.channel.edit.ClickHandler;

/** Network sources served from 127.0.0.1 bring their groups into the started app. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSourceTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String body;
            if (exchange.getRequestURI().getPath().equals("/list.m3u")) {
                body = "#EXTM3U\n#EXTINF:-1 group-title=\"Movies\",Film One\nhttp://127.0.0.1:1/f1.m3u8\n"
                        + "#EXTINF:-1 group-title=\"Kids\",Cartoon One\nhttp://127.0.0.1:1/k1.m3u8\n"
                        + "#EXTINF:-1 group-title=\"Kids\",Cartoon Two\nhttp://127.0.0.1:1/k2.m3u8\n";
            } else if (query.contains("action=get_live_categories")) {
                body = "[{\"category_id\":\"7\",\"category_name\":\"Xnews\"}]";
            } else if (query.contains("action=get_live_streams")) {
                body = "[{\"name\":\"X One\",\"stream_id\":11,\"category_id\":\"7\"},"
                        + "{\"name\":\"X Two\",\"stream_id\":12,\"category_id\":\"7\"}]";
            } else {
                body = "{\"user_info\":{\"auth\":1,\"status\":\"Active\",\"exp_date\":null,\"max_connections\":\"1\"},"
                        + "\"server_info\":{\"url\":\"127.0.0.1\"}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void saveProtocols(String type, ChannelData.Protocol protocol) throws Exception {
        File config = new File(storage.getRoot(), "torlanex/config");
        config.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(config, type + ".dat"))) {
            ChannelData.Protocols.newBuilder().addProtocols(protocol).build().writeTo(out);
        }
    }

    private static ChannelData.Group awaitGroup(String name) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Object group : new ArrayList<Object>(ChannelRepository.groups)) {
                if (((ChannelData.Group) group).getName().equals(name)) {
                    return (ChannelData.Group) group;
                }
            }
            AppStart.idle(100);
        }
        throw new AssertionError("no group " + name + " in " + ChannelRepository.groups);
    }

    @Test
    public void m3uSubscriptionIsLoadedAtStart() throws Exception {
        saveProtocols("network", ChannelData.Protocol.newBuilder().setUrl(base + "/list.m3u")
                .setStatus(true).setUpdate(1).setRequestMethod("GET").build());
        AppStart.start(storage.getRoot());
        assertEquals(1, awaitGroup("Movies").getChannelsCount());
        assertEquals("Cartoon Two", awaitGroup("Kids").getChannels(1).getName());
    }

    @Test
    public void xtreamCodesUpdateNowLoadsItsCategories() throws Exception {
        ChannelData.Protocol protocol = ChannelData.Protocol.newBuilder().setUrl(base)
                .setUsername("user").setPassword("pass").setStatus(true).build();
        saveProtocols("xtream_codes", protocol);
        AppStart.start(storage.getRoot());
        ArrayList<ChannelData.Protocol> list = new ArrayList<>();
        list.add(protocol);
        new ClickHandler(list, 0, 2).onClick(null);
        ChannelData.Group group = awaitGroup("Xnews");
        assertEquals(2, group.getChannelsCount());
        assertEquals(base + "/live/user/pass/12", group.getChannels(1).getSources(0).getUrl());
    }
}
