/*
 * Checks the embedded HTTP server's /debug and /index.m3u8 routes end to end over a real socket.
 * The test writes a source list and three scripts under a temporary storage root, starts the app
 * on that root and waits until a source is playing. It then fetches each route with get, which
 * retries until the server answers, so the result does not depend on how fast the server starts.
 */
package script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.ChannelStore;

/**
 * The embedded server's /debug route runs a script of the js/ folder against the playing source and answers its
 * result or its error; /index.m3u8 answers what the playing source's own script gives.
 */
@RunWith(AppTestRunner.class)
public class DebugRouteTest {
    /**
     * Gives each run a fresh storage root that JUnit deletes afterwards, so files from one run
     * never reach another.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Answers {status code, body} as strings; any IOException, such as a refused connection while
     * the server is still starting, is retried every 200 ms until 30 seconds have passed, then
     * rethrown.
     */
    private static String[] get(String url) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A hung response is cut off after 20 s; the timeout is an IOException, so it also
                // falls into the retry loop.
                connection.setReadTimeout(20000);
                int code = connection.getResponseCode();
                // HttpURLConnection throws from getInputStream for codes of 400 and up, so the
                // body of an error such as the 502 below is read from the error stream.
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

    private void write(String path, String text) throws IOException {
        File file = new File(storage.getRoot(), "torlanex/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void debugAndIndexRunTheScriptsForThePlayingSource() throws Exception {
        // The source declares Js=live, and the assertions below show live.js is the playing
        // source's script; its one channel gives the URL that live.js puts into the playlist.
        write("source/scripted.txt", "Js=live\nScripted,#genre#\nLive One,http://127.0.0.1:1/live1\n");
        write("js/live.js", "function main(rule) { return {m3u8: '#EXTM3U\\n#EXT-X-TARGETDURATION:1\\n' + rule.url}; }");
        // Returning rule.js shows that /debug passes the playing source's rule, not a rule naming
        // the debug script.
        write("js/hash.js", "function main(rule) { return {digest: sha256('abc'), js: rule.js}; }");
        // The missing parenthesis keeps this script from compiling, so /debug must report an error
        // for it.
        write("js/broken.js", "function main(rule { return {}; }");
        AppStart.start(storage.getRoot());
        long end = System.currentTimeMillis() + 20000;
        // Idles in 100 ms steps, up to 20 s, until the app has chosen a source, since both routes
        // run against it.
        while (ChannelStore.currentSource == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        String base = "http://127.0.0.1:" + MainActivity.httpPort;

        String[] ok = get(base + "/debug?mode=0&js=hash");
        assertEquals("200", ok[0]);
        // The body is the assertion message, so a failure shows what the route answered.
        assertTrue(ok[1], ok[1].contains("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"));
        assertTrue(ok[1], ok[1].contains("\"js\":\"live\""));

        String[] broken = get(base + "/debug?mode=0&js=broken");
        // A script error answers 502, with a body that names the failing file.
        assertEquals("502", broken[0]);
        assertTrue(broken[1], broken[1].contains("broken.js"));

        String[] index = get(base + "/index.m3u8");
        assertEquals("200", index[0]);
        // The body is exactly the string live.js built, with rule.url set to the channel's URL.
        assertEquals("#EXTM3U\n#EXT-X-TARGETDURATION:1\nhttp://127.0.0.1:1/live1", index[1]);
    }
}
