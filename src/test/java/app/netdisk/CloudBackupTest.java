/*
 * Tests the app's netdisk routes on its own HTTP port against a PanServer drive started per test.
 * Each test passes the drive's address to the app through the "panServer" preference after
 * AppStart.start. A drive token is either obtained through /loginNetdisk or signed in directly and
 * handed to /saveBackupConfig. /syncNetdisk and /syncLocal answer code 1 while
 * MainActivity.isFullVersion is false, and the tests then call FileSync themselves to upload, list
 * and restore the config folder.
 */
package app.netdisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.standin.PanServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.api.ResponseHandler;
import app.callback.JsonCallback;
import app.date.FileUtils;

/**
 * 123pan backup: the app's /loginNetdisk route signs in to the drive and keeps the token, which
 * /getUserInfo then uses; the web sync route stays closed without the full version; FileSync, as
 * its caller drives it, uploads the config folder to the drive and lists it back.
 */
@RunWith(AppTestRunner.class)
public class CloudBackupTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final PanServer pan = new PanServer();

    @After
    public void stop() {
        pan.stop();
    }


    /**
     * Builds a callback that puts its latest event into outcome[0]: the JSON, "error " plus the
     * text, "done" on completion or "signed out" on cancel. onSuccess2 leaves it unchanged.
     */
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
    public void signInThroughTheAppKeepsTheDriveToken() throws Exception {
        AppStart.start(storage.getRoot());
        // commit() writes the preference synchronously, so it is in place before the first request
        // reaches the app.
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit().putString("panServer", pan.start()).commit();
        // MainActivity.httpPort is the port the started app listens on, and all app routes go
        // there.
        String app = "http://127.0.0.1:" + MainActivity.httpPort;

        JSONObject signedIn = AppStart.post(app + "/loginNetdisk", "{\"account\":\"demo@example.com\",\"password\":\"demo123\"}");
        assertEquals(0, signedIn.getIntValue("code"));
        assertEquals(signedIn.getJSONObject("data").getString("token"), FileSync.getToken());
        JSONObject user = AppStart.post(app + "/getUserInfo", "{}");
        assertEquals("demo@example.com", user.getJSONObject("data").getString("Passport"));
    }

    @Test
    public void backupUploadsTheConfigAndListsIt() throws Exception {
        AppStart.start(storage.getRoot());
        String drive = pan.start();
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit().putString("panServer", drive).commit();
        String app = "http://127.0.0.1:" + MainActivity.httpPort;
        byte[] config = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(FileUtils.prepareFilePath("config/settings.json")).toPath(), config);
        String token = AppStart.post(drive + "/b/api/user/sign_in", "{\"passport\":\"demo@example.com\",\"password\":\"demo123\"}")
                .getJSONObject("data").getString("token");
        // The token comes from the drive's sign_in answer, and the app returns code 0 once it is
        // stored.
        assertEquals(0, AppStart.post(app + "/saveBackupConfig", "{\"token\":\"" + token + "\"}").getIntValue("code"));

        // Code 1 is the refusal while isFullVersion is false, as the next line confirms.
        assertEquals(1, AppStart.post(app + "/syncNetdisk", "{}").getIntValue("code"));
        assertFalse(MainActivity.isFullVersion);

        Object[] outcome = new Object[1];
        // outcome[0] is read right after the call, so the test expects startSync to have completed
        // by the time it returns.
        FileSync.startSync(recorder(outcome));
        assertEquals("done", outcome[0]);
        assertArrayEquals(config, pan.readFile("torlanex", "settings.json"));

        // findFolderId(0, "torlanex") looks up the folder under id 0. The InfoList of the listing
        // must hold settings.json with Size 7, the byte length of {"x":1}.
        FileSync.listFolder(FileSync.findFolderId(0, "torlanex"), recorder(outcome));
        JSONObject listed = FileSync.findFile(((JSONObject) outcome[0]).getJSONArray("InfoList"), "settings.json");
        assertEquals(config.length, listed.getIntValue("Size"));
    }

    @Test
    public void restoreBringsTheBackupBack() throws Exception {
        AppStart.start(storage.getRoot());
        String drive = pan.start();
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit().putString("panServer", drive).commit();
        String app = "http://127.0.0.1:" + MainActivity.httpPort;
        byte[] backup = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
        byte[] changed = "{\"x\":2}".getBytes(StandardCharsets.UTF_8);
        pan.putFile("torlanex", "settings.json", backup);
        File local = new File(FileUtils.prepareFilePath("config/settings.json"));
        Files.write(local.toPath(), changed);
        String token = AppStart.post(drive + "/b/api/user/sign_in", "{\"passport\":\"demo@example.com\",\"password\":\"demo123\"}")
                .getJSONObject("data").getString("token");
        assertEquals(0, AppStart.post(app + "/saveBackupConfig", "{\"token\":\"" + token + "\"}").getIntValue("code"));

        // The refused route must leave the local file with the changed bytes.
        assertEquals(1, AppStart.post(app + "/syncLocal", "{}").getIntValue("code"));
        assertArrayEquals(changed, Files.readAllBytes(local.toPath()));
        assertFalse(MainActivity.isFullVersion);

        // The restore the /syncLocal route runs once its full-version gate lets it through.
        FileSync.results.clear();
        // Lists the folder named after app_name through a NetdiskCallback built with 2 and a
        // ResponseHandler. Afterwards the local file must hold the backup bytes, and results must
        // record settings.json with code 0.
        FileSync.listFolder(FileSync.findFolderId(0, MainActivity.context.getString(R.string.app_name)),
                new NetdiskCallback(2, new ResponseHandler(null, 9)));
        assertArrayEquals(backup, Files.readAllBytes(local.toPath()));
        assertEquals("settings.json", FileSync.results.getJSONObject(0).getString("name"));
        assertEquals(0, FileSync.results.getJSONObject(0).getIntValue("code"));
    }
}
