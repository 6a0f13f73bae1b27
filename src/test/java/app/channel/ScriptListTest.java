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
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.edit.ClickHandler;

/** A network source with a script (js/channel/) gets its channel list from the groups the script returns. */
@RunWith(AppTestRunner.class)
public class ScriptListTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void scriptedNetworkSourceBringsTheGroupsItsScriptBuilds() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/names", exchange -> {
            byte[] bytes = "News One,News Two".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            File root = storage.getRoot();
            new File(root, "torlanex/js/channel").mkdirs();
            Files.write(new File(root, "torlanex/js/channel/list.js").toPath(), ("function main(rule) {"
                    + " var channels = httpGet(rule.url).split(',').map(function (name, i) {"
                    + "   return {name: name, sources: [{url: 'http://127.0.0.1:1/' + i + '.m3u8'}]}; });"
                    + " return {groups: [{name: 'Scripted', channels: channels}]}; }").getBytes(StandardCharsets.UTF_8));
            File config = new File(root, "torlanex/config");
            config.mkdirs();
            ChannelData.Protocol protocol = ChannelData.Protocol.newBuilder()
                    .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/names").setScript("list.js")
                    .setStatus(true).setRequestMethod("GET").build();
            try (FileOutputStream out = new FileOutputStream(new File(config, "network.dat"))) {
                ChannelData.Protocols.newBuilder().addProtocols(protocol).build().writeTo(out);
            }
            AppStart.start(root);
            ArrayList<ChannelData.Protocol> list = new ArrayList<>();
            list.add(protocol);
            // "Update now" of the source: its script runs, then every source is loaded again.
            new ClickHandler(list, 0, 0).onClick(null);

            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Object group : new ArrayList<Object>(ChannelRepository.groups)) {
                    if (((ChannelData.Group) group).getName().equals("Scripted")) {
                        ChannelData.Group scripted = (ChannelData.Group) group;
                        assertEquals(2, scripted.getChannelsCount());
                        assertEquals("News Two", scripted.getChannels(1).getName());
                        assertEquals("http://127.0.0.1:1/1.m3u8", scripted.getChannels(1).getSources(0).getUrl());
                        return;
                    }
                }
                AppStart.idle(100);
            }
            throw new AssertionError("no group Scripted in " + ChannelRepository.groups);
        } finally {
            server.stop(0);
        }
    }
}
