package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.binding.ContentPanelHolder;
import app.channel.ChannelStore;
import store.BoxStoreHolder;

/**
 * The routes whose rows live in ObjectBox's store, through the started app: an XMLTV file added and updated on the
 * web (its programmes then shown for the playing channel), EPG APIs (saving one counts the stored EPG files), channel
 * aliases, and the IPTV scanner. ObjectBox serves its
 * native library for x86-64 Linux only; elsewhere these tests are skipped.
 */
@RunWith(AppTestRunner.class)
public class StoreRoutesTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private String base;
    private HttpServer remote;

    @Before
    public void setUp() throws Exception {
        File source = new File(storage.getRoot(), "torlanex/source");
        source.mkdirs();
        Files.write(new File(source, "sports.txt").toPath(),
                "Sports,#genre#\nSport Live,http://127.0.0.1:1/sport.m3u8\n".getBytes(StandardCharsets.UTF_8));
        AppStart.start(storage.getRoot());
        assumeTrue("ObjectBox's native library is missing on this machine (it serves x86-64 Linux only)",
                BoxStoreHolder.boxStore != null);
        base = "http://127.0.0.1:" + MainActivity.httpPort;
    }

    @After
    public void tearDown() {
        if (remote != null) {
            remote.stop(0);
        }
    }

    /** Serves each path of {@code bodies} on 127.0.0.1; other paths are not found. */
    private String serve(Map<String, String> bodies) throws Exception {
        remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        remote.createContext("/", exchange -> {
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        remote.start();
        return "http://127.0.0.1:" + remote.getAddress().getPort();
    }

    private JSONObject post(String path, String body) throws Exception {
        return AppStart.post(base + path, body);
    }

    /** Polls /updateEpgFile until it reports an end (code 2 or an error). */
    private JSONObject awaitEpgUpdate(String update) throws Exception {
        JSONObject status = post("/updateEpgFile", update);
        long end = System.currentTimeMillis() + 30000;
        while (status.getIntValue("code") == 0 && System.currentTimeMillis() < end) {
            AppStart.idle(200);
            status = post("/updateEpgFile", update);
        }
        return status;
    }

    @Test
    public void epgFileAddedAndUpdatedOnTheWebGivesThePlayingChannelItsProgrammes() throws Exception {
        // One programme an hour for the whole of today, so the current and the next hour have one.
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        StringBuilder xml = new StringBuilder("<tv><channel id=\"s1\"><display-name>Sport Live</display-name></channel>");
        for (int hour = 0; hour < 24; hour++) {
            long start = day.getTimeInMillis() + hour * 3600000L;
            xml.append("<programme channel=\"s1\" start=\"").append(xmltv.format(start)).append("\" stop=\"")
                    .append(xmltv.format(start + 3600000L)).append("\"><title>Report ").append(hour).append("</title></programme>");
        }
        String url = serve(Map.of("/epg.xml", xml.append("</tv>").toString())) + "/epg.xml";

        JSONObject add = post("/addEpgFile", "{\"url\":" + JSON.toJSONString(url) + ",\"method\":\"GET\",\"timeout\":10,\"time_offset\":12}");
        assertEquals(add.toJSONString(), 0, add.getIntValue("code"));
        JSONArray files = post("/getEpgFileList", "{}").getJSONArray("data");
        String update = "{\"id\":" + files.getJSONObject(0).getLongValue("id") + "}";
        JSONObject status = awaitEpgUpdate(update);
        assertEquals(status.toJSONString(), 2, status.getIntValue("code"));
        assertEquals(0, post("/updateEpgFile", update).getIntValue("code"));
        assertEquals(2, awaitEpgUpdate(update).getIntValue("code"));

        // The number key of the channel plays it again, and its overlay asks for now/next.
        MainActivity.settings.putBoolean("animation", false);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (char digit : Long.toString(ChannelStore.currentChannel.getId()).toCharArray()) {
            MainActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (digit - '0')));
            MainActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (digit - '0')));
        }
        ContentPanelHolder overlay = (ContentPanelHolder) MainActivity.binding.seekHolder;
        long end = System.currentTimeMillis() + 20000;
        while (!overlay.currentProgramText.getText().toString().contains(" Report ") && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        assertTrue(overlay.currentProgramText.getText().toString(),
                overlay.currentProgramText.getText().toString().endsWith(" Report " + hour));
        if (hour < 23) {
            assertTrue(overlay.nextProgramText.getText().toString(),
                    overlay.nextProgramText.getText().toString().endsWith(" Report " + (hour + 1)));
        }
    }

    @Test
    public void epgApiAddedIsListed() throws Exception {
        String url = "http://127.0.0.1:1/epg?ch=%s&date=%s";
        String field = "{\"field\":{\"url\":" + JSON.toJSONString("bad http://127.0.0.1:1/one?ch=%s\n" + url)
                + ",\"method\":\"GET\",\"timeout\":5,\"dns\":0}}";
        assertEquals(0, post("/addEpgApi", field).getIntValue("code"));
        JSONArray list = post("/getEpgApiList", "{}").getJSONArray("data");
        assertEquals(1, list.size());
        assertEquals(url, list.getJSONObject(0).getString("url"));
        assertEquals("GET", list.getJSONObject(0).getString("method"));
    }

    @Test
    public void aliasSavedIsListed() throws Exception {
        assertEquals(0, post("/saveAlias", "{\"name\":\"Sport Live\",\"alias\":[\"SportLive HD\",\"Sports 1\"]}").getIntValue("code"));
        assertEquals(1, post("/saveAlias", "{\"name\":\"sport live\",\"alias\":[\"Other\"]}").getIntValue("code"));
        assertEquals(1, post("/saveAlias", "{\"id\":999,\"name\":\"Gone\",\"alias\":[\"Other\"]}").getIntValue("code"));
        JSONObject list = post("/getAliasList", "{\"page\":1,\"size\":20}");
        assertEquals(1, list.getIntValue("total"));
        JSONObject alias = list.getJSONArray("data").getJSONObject(0);
        assertEquals("Sport Live", alias.getString("name"));
        assertEquals(List.of("SportLive HD", "Sports 1"), alias.getJSONArray("alias").toJavaList(String.class));
    }

    @Test
    public void scannerRecordsEachUrlOfTheRangeAndKeepsThoseThatAnswer() throws Exception {
        String server = serve(Map.of("/ch1.ts", "stream one", "/ch3.ts", "stream three"));
        assertEquals(0, post("/scanChannel", "{\"url\":" + JSON.toJSONString(server + "/ch[1-3].ts") + "}").getIntValue("code"));
        JSONArray records = post("/scanRecord", "{}").getJSONArray("data");
        long end = System.currentTimeMillis() + 30000;
        while (records.stream().anyMatch(record -> ((JSONObject) record).getIntValue("status") == 0) && System.currentTimeMillis() < end) {
            AppStart.idle(200);
            records = post("/scanRecord", "{}").getJSONArray("data");
        }
        List<String> found = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (Object record : records) {
            JSONObject item = (JSONObject) record;
            (item.getIntValue("status") == 2 ? found : failed).add(item.getString("url"));
        }
        assertEquals(List.of(server + "/ch1.ts", server + "/ch3.ts"), found);
        assertEquals(List.of(server + "/ch2.ts"), failed);

        JSONArray results = post("/scanResult", "{\"page\":1,\"size\":20}").getJSONObject("data").getJSONArray("data");
        List<String> urls = new ArrayList<>();
        for (Object result : results) {
            urls.add(((JSONObject) result).getString("url"));
        }
        assertEquals(List.of(server + "/ch1.ts", server + "/ch3.ts"), urls);
    }
}
