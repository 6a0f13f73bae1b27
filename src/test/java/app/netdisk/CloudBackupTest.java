package app.netdisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.MainActivity;
import com.player.torlanex.standin.PanServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.JsonCallback;
import app.date.FileUtils;

/**
 * 123pan backup: the web sync route stays closed without the full version; FileSync, as its
 * caller drives it, uploads the config folder to the drive and lists it back. (The sign-in route
 * runs in kotlin.text.u_2, which Robolectric loads outside its sandbox, so the token comes from
 * the drive and is saved through the app's /saveBackupConfig route.)
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final PanServer pan = new PanServer();

    @After
    public void stop() {
        pan.stop();
    }

    private static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getInputStream();
        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return JSON.parseObject(bytes.toString(StandardCharsets.UTF_8));
    }

    private static JsonCallback recorder(Object[] outcome) {
        return new JsonCallback() {
            public void onJson(JSONObject json) { outcome[0] = json; }
            public void onSuccess2(String text) {}
            public void onError(String error) { outcome[0] = "error " + error; }
            public void onComplete() { outcome[0] = "done"; }
            public void onCancel() { outcome[0] = "signed out"; }
        };
    }

    @Test
    public void backupUploadsTheConfigAndListsIt() throws Exception {
        AppStart.start(storage.getRoot());
        String drive = pan.start();
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit().putString("panServer", drive).commit();
        String app = "http://127.0.0.1:" + MainActivity.httpPort;
        byte[] config = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(FileUtils.prepareFilePath("config/settings.json")).toPath(), config);
        String token = post(drive + "/b/api/user/sign_in", "{\"passport\":\"demo@example.com\",\"password\":\"demo123\"}")
                .getJSONObject("data").getString("token");
        assertEquals(0, post(app + "/saveBackupConfig", "{\"token\":\"" + token + "\"}").getIntValue("code"));

        assertEquals(1, post(app + "/syncNetdisk", "{}").getIntValue("code"));
        assertFalse(MainActivity.isFullVersion);

        Object[] outcome = new Object[1];
        FileSync.startSync(recorder(outcome));
        assertEquals("done", outcome[0]);
        assertArrayEquals(config, pan.readFile("torlanex", "settings.json"));

        FileSync.listFolder(FileSync.findFolderId(0, "torlanex"), recorder(outcome));
        JSONObject listed = FileSync.findFile(((JSONObject) outcome[0]).getJSONArray("InfoList"), "settings.json");
        assertEquals(config.length, listed.getIntValue("Size"));
    }
}
