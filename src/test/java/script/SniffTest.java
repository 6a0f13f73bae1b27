/*
 * Drives a script's sniff call through the app's sniff browser while the test acts as the page
 * engine. The first test serves a page from a local HttpServer, runs a script that sniffs it with
 * a verify text, and waits for SniffState.sniffView to appear. It then passes the fetched HTML to
 * the HTMLOUT bridge, which opens the verify dialog, and runs the bridge's simulate call on a
 * separate thread. Next it offers the page's two src URLs to the WebViewClient in order; only the
 * .m3u8 one ends the script, with its URL and headers, and the browser is then closed. The second
 * test lets a sniff with no matching request time out and expects an error.
 */
package script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowWebView;

import app.callback.V8Callback;
import app.compat.CompatHelper;
import app.dialog.VerifyDialog;

/**
 * A script's sniff(...) opens the page in the sniff browser and waits until a request of the page matches
 * (".m3u8" by default); it then answers the request's URL and headers. Robolectric's WebView loads no pages,
 * so the test plays the page engine: it loads the page served on 127.0.0.1, hands its HTML to the page's
 * bridge (HTMLOUT) and each URL the page requests to the sniff browser's WebViewClient.
 */
@RunWith(AppTestRunner.class)
public class SniffTest {
    /**
     * Fresh storage root for AppStart.start in each test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The object main(rule) returned, as JSON, or the error. */
    static final class Result implements V8Callback {
        volatile JSONObject object;
        volatile String error;
        volatile boolean done;

        @Override
        public void onObject(V8Object data) {
            object = SniffState.v8ObjectToJson(data);
            done = true;
        }

        @Override
        public void onArray(V8Array data) {
            done = true;
        }

        @Override
        public void onError(String error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onSuccess(Object value) {
            done = true;
        }
    }

    /** A request the page makes, with the headers a browser sends. */
    private static WebResourceRequest request(String url, String referer) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Range", "bytes=0-");
        headers.put("User-Agent", "SniffTest");
        headers.put("Referer", referer);
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    @Test
    public void sniffReportsTheMediaUrlThePageRequests() throws Exception {
        // Port 0 gives a free port that is known before the handler builds its URLs; the handler
        // answers the same page for every path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // The page holds the verify text and two src attributes: first a script, then the
            // playlist the sniff should catch.
            String body = "<html><body>Checking your browser<script src=\"" + base + "/player.js\"></script>"
                    + "<video src=\"" + base + "/media/live.m3u8?token=5\"></video></body></html>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            AppStart.start(storage.getRoot());
            String page = base + "/page.html";
            // Cleared so the wait below ends only when this run's sniff browser exists.
            SniffState.sniffView = null;
            Result result = new Result();
            // The script's answer arrives later on result; meanwhile the test acts as the page
            // engine.
            CompatHelper.runScript("function main(rule) { return sniff({url: rule.page, verify: 'Checking your browser'}); }",
                    "{\"page\":\"" + page + "\"}", 1, "sniff.js", result);

            long end = System.currentTimeMillis() + 20000;
            // Idles the main looper in 50 ms steps, up to 20 s, until the sniff browser has been
            // created.
            while (SniffState.sniffView == null && System.currentTimeMillis() < end) {
                AppStart.idle(50);
            }
            WebView webView = (WebView) SniffState.sniffView.webView;
            View browser = (View) SniffState.sniffView.root;
            ShadowWebView shadow = shadowOf(webView);
            assertEquals(page, shadow.getLastLoadedUrl());
            WebViewClient client = shadow.getWebViewClient();

            String html;
            // The HTML is fetched from the server directly, because Robolectric's WebView loaded
            // nothing.
            try (InputStream in = new URL(page).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The page shows the verification text: the user gets the page in the verify dialog.
            SniffScriptBridge bridge = (SniffScriptBridge) shadow.getJavascriptInterface("HTMLOUT");
            bridge.onHtml(html);
            AppStart.idle(200);
            // Idling first lets the fragment transaction run, so the dialog can be found by its
            // tag.
            View verify = ((VerifyDialog) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("VerifyDialog")).getView();
            WebView verifyPage = verify.findViewById(R.id.browserWebView);
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, verifyPage.getSettings().getMixedContentMode());
            // The page's simulate call comes on the bridge's thread; its touches reach the page on the UI thread.
            List<Thread> touched = new ArrayList<>();
            // Records the thread of each touch that the simulate call delivers.
            webView.setOnTouchListener((view, event) -> touched.add(Thread.currentThread()));
            Thread bridgeThread = new Thread(bridge::onSimulate);
            bridgeThread.start();
            bridgeThread.join();
            AppStart.idle(100);
            // Two touches arrive, both on the test thread, which runs the main looper here,
            // although the simulate call itself ran on bridgeThread.
            assertEquals(Arrays.asList(Thread.currentThread(), Thread.currentThread()), touched);

            Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
            assertTrue(src.find());
            // The first src, player.js, does not match: null lets the WebView load it itself, and
            // the sniff keeps waiting.
            assertNull(client.shouldInterceptRequest(webView, request(src.group(1), page)));
            assertFalse(result.done);
            assertTrue(src.find());
            // The .m3u8 URL matches, so the client answers it with its own response instead of
            // letting it load, and the match ends the sniff.
            WebResourceResponse blocked = client.shouldInterceptRequest(webView, request(src.group(1), page));
            assertNotNull(blocked);

            end = System.currentTimeMillis() + 20000;
            // The match is reported through the looper, so idle until the script has answered.
            while (!result.done && System.currentTimeMillis() < end) {
                AppStart.idle(50);
            }
            assertNull(result.error);
            assertEquals(base + "/media/live.m3u8?token=5", result.object.getString("url"));
            JSONObject headers = result.object.getJSONObject("headers");
            assertEquals("SniffTest", headers.getString("User-Agent"));
            assertEquals(page, headers.getString("Referer"));
            // Accept and Range are dropped from the reported headers, while User-Agent and Referer
            // are kept.
            assertFalse(headers.containsKey("Accept"));
            assertFalse(headers.containsKey("Range"));
            // The sniff browser closes once the wait ended.
            AppStart.idle(1000);
            assertNull(SniffState.sniffView);
            assertNull(browser.getParent());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sniffWithoutAMatchEndsAfterTheTimeoutWithAnError() throws Exception {
        AppStart.start(storage.getRoot());
        // No request is ever fed to the sniff browser here, so nothing can match, and only the
        // timeout setting of 1 ends the wait.
        MainActivity.settings.putInt(1, "timeout");
        Result result = new Result();
        CompatHelper.runScript("function main(rule) { return sniff('http://127.0.0.1:1/page.html'); }", "{}", 1, "sniff.js", result);
        long end = System.currentTimeMillis() + 20000;
        while (!result.done && System.currentTimeMillis() < end) {
            AppStart.idle(50);
        }
        // The script ends with an error and no object.
        assertTrue(result.done);
        assertNull(result.object);
        assertNotNull(result.error);
    }
}
