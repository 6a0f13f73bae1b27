package app.channel;

import static org.junit.Assert.assertEquals;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.protobuf.ChannelData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.edit.ProtocolUtils;

/** A saved M3U subscription served from 127.0.0.1 brings its groups into the started app. */
@RunWith(AppTestRunner.class)
public class NetworkSourceTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String body = "#EXTM3U\n#EXTINF:-1 group-title=\"Movies\",Film One\nhttp://127.0.0.1:1/f1.m3u8\n"
                    + "#EXTINF:-1 group-title=\"Kids\",Cartoon One\nhttp://127.0.0.1:1/k1.m3u8\n"
                    + "#EXTINF:-1 group-title=\"Kids\",Cartoon Two\nhttp://127.0.0.1:1/k2.m3u8\n";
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
    public void subscriptionCredentialsReachItsChannelsAsWritten() throws Exception {
        saveProtocols("network", ChannelData.Protocol.newBuilder().setUrl(base.replace("://", "://user:p%40ss@") + "/list.m3u")
                .setStatus(true).setUpdate(1).setRequestMethod("GET").build());
        AppStart.start(storage.getRoot());
        assertEquals("http://user:p%40ss@127.0.0.1:1/f1.m3u8", awaitGroup("Movies").getChannels(0).getSources(0).getUrl());
    }

    @Test
    public void subscriptionUpdatedTodayIsReadFromItsCacheWithoutFetching() throws Exception {
        ChannelData.Protocol protocol = ChannelData.Protocol.newBuilder().setUrl(base + "/list.m3u").setStatus(true)
                .setUpdate(2).setTime(System.currentTimeMillis()).setCode(2).setRequestMethod("GET").build();
        saveProtocols("network", protocol);
        File cache = new File(storage.getRoot(), "torlanex/network/" + ProtocolUtils.protocolFileKey(protocol, 0) + ".dat");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            ChannelData.Groups.newBuilder().addGroups(ChannelData.Group.newBuilder().setName("Cached")
                    .addChannels(ChannelData.Channel.newBuilder().setName("Old One"))).build().writeTo(out);
        }
        AppStart.start(storage.getRoot());
        assertEquals("Old One", awaitGroup("Cached").getChannels(0).getName());
        assertEquals(0, requests.get());
    }
}
