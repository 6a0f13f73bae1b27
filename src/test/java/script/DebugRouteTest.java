package script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import app.channel.ChannelStore;
import app.date.FileUtils;

/** The embedded server's /debug route runs a script of the js/ folder and answers its result or its error. */
@RunWith(AppTestRunner.class)
public class DebugRouteTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private static String[] get(String url) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(20000);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return new String[]{String.valueOf(code), out.toString(StandardCharsets.UTF_8)};
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void debugRunsTheScriptAndAnswersItsResult() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        try (ServerSocket socket = new ServerSocket(0)) {
            MainActivity.httpPort = socket.getLocalPort();
        }
        Robolectric.buildActivity(MainActivity.class).setup().get();
        ChannelStore.currentProtocol = ChannelData.Protocol.getDefaultInstance();
        Files.write(new File(FileUtils.prepareFilePath("js/hash.js")).toPath(),
                "function main(rule) { return {digest: sha256('abc')}; }".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(FileUtils.prepareFilePath("js/broken.js")).toPath(),
                "function main(rule { return {}; }".getBytes(StandardCharsets.UTF_8));
        String base = "http://127.0.0.1:" + MainActivity.httpPort + "/debug?mode=0&js=";

        String[] ok = get(base + "hash");
        assertEquals("200", ok[0]);
        assertTrue(ok[1], ok[1].contains("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"));

        String[] broken = get(base + "broken");
        assertEquals("502", broken[0]);
        assertTrue(broken[1], broken[1].contains("broken.js"));
    }
}
