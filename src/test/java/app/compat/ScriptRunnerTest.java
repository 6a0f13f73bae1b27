/*
 * Runs two scripts through CompatHelper.runScript, which works on another thread and reports
 * through a V8Callback. Result records what arrived and releases a one-count latch on any
 * callback, so each test waits on the latch before asserting. One script calls httpGet against a
 * local HTTP server and returns the body as url. The other has a syntax error and must end in
 * onError with text that names the script.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.callback.V8Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.player.torlanex.AppTestRunner;

/**
 * CompatHelper.runScript runs a script on its thread: its main(rule) gets the rule object and the script
 * functions (here the HTTP get), and its result or its error reaches the callback.
 */
@RunWith(AppTestRunner.class)
public class ScriptRunnerTest {

    /** What the callback received: the "url" of an object result, or the error text. */
    static final class Result implements V8Callback {
        /**
         * Counted down by whichever callback comes, so the test thread learns the script ended
         * however it ended.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String url;
        String error;

        @Override
        public void onObject(V8Object data) {
            // A result object without a "url" key leaves url null instead of failing inside the
            // callback.
            url = data.contains("url") ? data.getString("url") : null;
            done.countDown();
        }

        @Override
        public void onArray(V8Array data) {
            done.countDown();
        }

        @Override
        public void onError(String error) {
            this.error = error;
            done.countDown();
        }

        @Override
        public void onSuccess(Object value) {
            done.countDown();
        }
    }

    @Test
    public void playUrlComesFromTheHttpGetOfTheScript() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // rule is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            byte[] body = "http://127.0.0.1/live/1.m3u8".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String rule = "{\"api\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/api\"}";
            Result result = new Result();
            CompatHelper.runScript("function main(rule) { return {url: httpGet(rule.api)}; }", rule, 1, "play.js", result);
            // await returns false after 20 s with no callback, so the test fails instead of
            // hanging.
            assertTrue(result.done.await(20, TimeUnit.SECONDS));
            assertNull(result.error);
            assertEquals("http://127.0.0.1/live/1.m3u8", result.url);
        } finally {
            // Stops the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void syntaxErrorReachesOnError() throws Exception {
        Result result = new Result();
        // The missing ")" after "rule" keeps the script from compiling.
        CompatHelper.runScript("function main(rule { return {url: 'x'}; }", "{}", 0, "bad.js", result);
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        assertNull(result.url);
        assertNotNull(result.error);
        assertTrue(result.error.contains("bad.js"));
    }
}
