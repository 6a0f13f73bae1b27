package app.callback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.compat.CompatHelper;
import app.dialog.PromptDialog;
import kotlin.text.u_2;

/**
 * App update: the APK an update description names (a shared file on the drive) is fetched from
 * a file server on 127.0.0.1 (FileTaskHandler -> FileSync.downloadShare -> ProgramsCallback mode 4
 * -> EpgFileCallback mode 4); one whose MD5 matches the description's "checks" reaches the update
 * prompt, whose button opens the package installer on a FileProvider URI; one that does not match
 * is refused. (The step that fetches the description itself is not in the code: the test holds it
 * where the code reads it, u_2.cachedConfig.)
 */
@RunWith(AppTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private static final byte[] APK = "PK\u0003\u0004 an update package".getBytes(StandardCharsets.ISO_8859_1);

    private HttpServer files;

    @After
    public void stop() {
        if (files != null) files.stop(0);
        u_2.cachedConfig = null;
        CompatHelper.messageDialog = null;
    }

    /**
     * A file server on 127.0.0.1 standing for the drive's share link: /b/api/share/download/info
     * answers with a download link whose "params" carry the APK's URL, /update.apk serves APK.
     * The drive's base URL is the app's "panServer" setting.
     */
    private void serveUpdate() throws Exception {
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        files.createContext("/update.apk", exchange -> send(exchange, APK));
        files.createContext("/b/api/share/download/info", exchange -> {
            String params = Base64.getEncoder().encodeToString((base + "/update.apk").getBytes(StandardCharsets.UTF_8));
            JSONObject data = new JSONObject();
            data.put("DownloadURL", base + "/download?params=" + URLEncoder.encode(params, "UTF-8"));
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("data", data);
            send(exchange, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        files.start();
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit().putString("panServer", base).commit();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The shared file the update description names. */
    private static JSONObject sharedApk() {
        JSONObject item = new JSONObject();
        item.put("ShareKey", "update");
        item.put("FileId", 7);
        item.put("S3KeyFlag", "1-0");
        item.put("Size", APK.length);
        item.put("Etag", "etag");
        return item;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The update description: version code, name, notes and the APK's MD5 (upper case, as the code lower-cases it). */
    private static JSONObject description(String md5) {
        JSONObject update = new JSONObject();
        update.put("code", 124);
        update.put("name", "1.2.4");
        update.put("content", "Fixes");
        JSONArray checks = new JSONArray();
        checks.add(md5.toUpperCase());
        update.put("checks", checks);
        return update;
    }

    private static PromptDialog awaitPrompt() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            AppStart.idle(100);
            PromptDialog prompt = (PromptDialog) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
            if (prompt != null) return prompt;
            if (CompatHelper.messageDialog != null) return null;
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void matchingApkReachesTheInstallPrompt() throws Exception {
        AppStart.start(storage.getRoot());
        u_2.cachedConfig = description(md5(APK));
        serveUpdate();
        new FileTaskHandler(3).onJson(sharedApk());
        PromptDialog prompt = awaitPrompt();
        assertNotNull(prompt);
        AppStart.idle(300);
        File apk = (File) prompt.view;
        assertEquals("124.apk", apk.getName());

        prompt.getView().findViewById(R.id.updateButton).performClick();
        Intent install = shadowOf(MainActivity.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.player.torlanex.FileProvider", install.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void apkWithAnotherMd5IsRefused() throws Exception {
        AppStart.start(storage.getRoot());
        u_2.cachedConfig = description(md5("another package".getBytes(StandardCharsets.UTF_8)));
        serveUpdate();
        new FileTaskHandler(3).onJson(sharedApk());
        assertNull(awaitPrompt());
        assertEquals(MainActivity.instance.getString(R.string.Update_package_verify_error), CompatHelper.messageDialog.message);
        // No installer is started (where ObjectBox's native library is missing, a start-up thread's crash
        // screen may be).
        Intent started;
        while ((started = shadowOf(MainActivity.instance).getNextStartedActivity()) != null) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }
}
