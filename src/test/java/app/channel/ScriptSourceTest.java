package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.binding.CaptionViews;
import app.date.FileUtils;
import app.overlay.DebugInfoPanel;
import script.SniffState;

/**
 * A source with a script plays the URL its script returns: replay loads the script (a file of the js/ folder
 * or one downloaded from the source's js URL), runs main(rule) with the source as rule, and the URL of the
 * result reaches the video view; a task the script adds runs the script again after its minutes.
 */
@RunWith(AppTestRunner.class)
public class ScriptSourceTest {
    private static final String PLAY_SCRIPT =
            "function main(rule) { var answer = JSON.parse(httpGet(rule.url)); return {url: answer.stream}; }";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            String body = path.equals("/remote.js") ? PLAY_SCRIPT
                    : path.equals("/empty") ? "{\"stream\":\"\"}"
                    : "{\"stream\":\"http://127.0.0.1:1/live/" + path.substring(1) + ".m3u8\"}";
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

    private static void play(String url, String js) {
        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Scripted")
                .addSources(ChannelData.Source.newBuilder().setUrl(url).setJs(js)));
    }

    private static String awaitPlayed() throws Exception {
        VideoView videoView = (VideoView) MainActivity.binding.videoHolder;
        long end = System.currentTimeMillis() + 20000;
        while (videoView.uri == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        return String.valueOf(videoView.uri);
    }

    @Test
    public void scriptOfTheJsFolderPlaysTheUrlItsHttpGetAnswers() throws Exception {
        AppStart.start(storage.getRoot());
        Files.write(new File(FileUtils.prepareFilePath("js/play.js")).toPath(), PLAY_SCRIPT.getBytes(StandardCharsets.UTF_8));
        play(base + "/seven", "play");
        assertEquals("http://127.0.0.1:1/live/seven.m3u8", awaitPlayed());
        assertEquals("http://127.0.0.1:1/live/seven.m3u8", ChannelStore.currentSource.getUrl());
    }

    @Test
    public void scriptOfAnHttpJsIsDownloadedThenRun() throws Exception {
        AppStart.start(storage.getRoot());
        play(base + "/eight", base + "/remote.js");
        assertEquals("http://127.0.0.1:1/live/eight.m3u8", awaitPlayed());
        assertEquals(PLAY_SCRIPT, FileUtils.readTextFile(FileUtils.prepareFilePath("js/download/remote.js")).trim());
    }

    @Test
    public void scriptWithoutUrlShowsTheEmptyResultMessage() throws Exception {
        AppStart.start(storage.getRoot());
        Files.write(new File(FileUtils.prepareFilePath("js/play.js")).toPath(), PLAY_SCRIPT.getBytes(StandardCharsets.UTF_8));
        play(base + "/empty", "play");
        CaptionViews caption = (CaptionViews) MainActivity.binding.subtitleHolder;
        String expected = MainActivity.instance.getString(com.player.torlanex.R.string.ChannelAnalysis_script_return_empty);
        long end = System.currentTimeMillis() + 20000;
        while (!expected.contentEquals(caption.textView.getText()) && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        assertEquals(expected, caption.textView.getText().toString());
        assertNull(((VideoView) MainActivity.binding.videoHolder).uri);
    }

    @Test
    public void taskAddedByTheScriptRunsItAgainAfterItsMinutes() throws Exception {
        AppStart.start(storage.getRoot());
        MainActivity.settings.putInt(600, "timeout");
        Files.write(new File(FileUtils.prepareFilePath("js/task.js")).toPath(), ("function main(rule) { addTask('task.js', 1);"
                + " return {url: JSON.parse(httpGet('" + base + "/nine')).stream}; }").getBytes(StandardCharsets.UTF_8));
        play("http://127.0.0.1:1/unused", "task");
        assertEquals("http://127.0.0.1:1/live/nine.m3u8", awaitPlayed());
        assertEquals("task", SniffState.jsonCache.getString("js"));
        assertEquals(1, (int) hits.get("/nine"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        long end = System.currentTimeMillis() + 20000;
        while (DebugInfoPanel.extraInfo.get("task") == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        assertTrue(String.valueOf(DebugInfoPanel.extraInfo.get("task")), DebugInfoPanel.extraInfo.get("task") instanceof JSONObject);
        assertEquals("http://127.0.0.1:1/live/nine.m3u8", ((JSONObject) DebugInfoPanel.extraInfo.get("task")).getString("url"));
        assertEquals(2, (int) hits.get("/nine"));
    }
}
