/*
 * Checks the helper functions a script can call: each test runs a small main(rule) through
 * CompatHelper.runScript and reads back the object it returned. run turns the asynchronous
 * callback into a blocking call with a latch and fails on any script error. It answers null when
 * main returned an array or a plain value. Only the cache test starts the app, and the config test
 * runs a local HTTP server to see whether a redirect is followed.
 */
package script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.callback.V8Callback;
import app.compat.CompatHelper;

/** Rules of the functions scripts call (ScriptFunction), run as a script's main(rule) through CompatHelper.runScript. */
@RunWith(AppTestRunner.class)
public class ScriptFunctionRulesTest {
    /**
     * Storage root for the one test that starts the app.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Runs main(rule) and answers the object it returned, as JSON. */
    private static JSONObject run(String script, String rule) throws Exception {
        // Every callback counts the latch down once, so run returns after the first answer,
        // whatever kind it is.
        CountDownLatch done = new CountDownLatch(1);
        // One-element arrays let the anonymous callback, which can only capture effectively final
        // locals, hand values back to run.
        JSONObject[] object = new JSONObject[1];
        String[] error = new String[1];
        CompatHelper.runScript(script, rule, 0, "rules.js", new V8Callback() {
            public void onObject(V8Object data) { object[0] = SniffState.v8ObjectToJson(data); done.countDown(); }
            public void onArray(V8Array data) { done.countDown(); }
            public void onError(String e) { error[0] = e; done.countDown(); }
            public void onSuccess(Object value) { done.countDown(); }
        });
        // A script that never answers fails here after 20 s instead of hanging the test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(error[0]);
        return object[0];
    }

    @Test
    public void hashesGiveTheStandardDigests() throws Exception {
        JSONObject r = run("function main(rule) { return {sha1: sha1('abc'), sha512: sha512('abc'), name: sanitizeName('abc'),"
                + " hmac: hmac('sha256', 'The quick brown fox jumps over the lazy dog', 'key')}; }", "{}");
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", r.getString("sha1"));
        // Only the first 64 of the 128 hex digits of the SHA-512 value are compared.
        assertTrue(r.getString("sha512").startsWith("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", r.getString("name"));
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8", r.getString("hmac"));
    }

    @Test
    public void base64EncodesDecodesAndChecksOnlyTheCharacters() throws Exception {
        JSONObject r = run("function main(rule) { var e = base64Encode('live tv');"
                + " return {encoded: e, decoded: base64Decode(e), unpadded: isBase64('abc'), star: isBase64('ab*c')}; }", "{}");
        // 'live tv' is 7 bytes, so Base64 needs three 4-character groups, and the last group,
        // holding one byte, ends in two '=' pads: 12 characters in all.
        assertEquals("bGl2ZSB0dg==", r.getString("encoded"));
        assertEquals("live tv", r.getString("decoded"));
        // 'abc' is accepted though its length is not a multiple of four, so only the characters
        // are checked, and '*' lies outside the alphabet.
        assertEquals(true, r.getBoolean("unpadded"));
        assertEquals(false, r.getBoolean("star"));
    }

    @Test
    public void datesFollowTheGivenZoneAndDayOffset() throws Exception {
        JSONObject r = run("function main(rule) { return {tokyo: formatDate(0, 'yyyy-MM-dd HH:mm', 'Asia/Tokyo'),"
                + " next: parseDate('2024-02-28', 'yyyy-MM-dd', 'dd.MM.yyyy', 1),"
                + " epoch: JavaDateFormat('1970-01-01 09:00', 'yyyy-MM-dd HH:mm', 'Asia/Tokyo')}; }", "{}");
        // Epoch 0 shown in Asia/Tokyo, nine hours ahead of UTC, reads 09:00 on 1 January 1970.
        assertEquals("1970-01-01 09:00", r.getString("tokyo"));
        // The date is read with the first pattern, moved by the day offset 1 and written with the
        // second pattern; 2024 is a leap year, so 28 February plus one day is 29 February.
        assertEquals("29.02.2024", r.getString("next"));
        // The reverse of the first case: 09:00 in Tokyo is midnight UTC, so the epoch value is 0.
        assertEquals(0, r.getIntValue("epoch"));
    }

    @Test
    public void cachedValueIsReadUntilItExpires() throws Exception {
        // The cache needs the started app, unlike the pure functions in the tests above.
        AppStart.start(storage.getRoot());
        // The busy wait lets the 'short' entry, written with lifetime 1, expire before it is read,
        // while 'token', written with 0, stays readable; a key never written reads as null.
        JSONObject r = run("function main(rule) { writeCache('token', 'abc', 0); writeCache('short', 'xyz', 1);"
                + " var t = Date.now(); while (Date.now() - t < 20) {}"
                + " return {token: readCache('token'), short: readCache('short'), none: readCache('none')}; }", "{}");
        assertEquals("abc", r.getString("token"));
        assertNull(r.get("short"));
        assertNull(r.get("none"));
    }

    @Test
    public void setConfigHoldsForLaterRequestsUntilCleared() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the rule's
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /moved answers 302 to /target and every other path answers 200, so the status shows
        // whether the client followed the redirect.
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/moved")) {
                exchange.getResponseHeaders().add("Location", "/target");
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
        try {
            String rule = "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/moved\"}";
            // With redirect off, httpGet reports the 302 itself; after clearConfig(1) the same
            // call follows the redirect and gets /target's 200.
            JSONObject r = run("function main(rule) { setConfig({redirect: false});"
                    + " var kept = httpGet(rule.url, true).General.StatusCode; clearConfig(1);"
                    + " return {kept: kept, cleared: httpGet(rule.url, true).General.StatusCode}; }", rule);
            assertEquals(302, r.getIntValue("kept"));
            assertEquals(200, r.getIntValue("cleared"));
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }
}
