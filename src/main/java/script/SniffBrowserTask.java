/*
 * Inflates the sniff browser layout, records its views in SniffState.sniffView, shows it as a
 * centred overlay, configures its WebView and loads the page. The WebView gets a SniffScriptBridge
 * for page callbacks. It also gets a SniffWebViewClient that shares this task's holders and latch,
 * so a waiting caller is released when the client records the target hit or a load error on the
 * page URL. The constructor values pass through unchanged, although several land in client
 * parameters with different names.
 */
package script;

import app.adapter.ClickHandler;
import app.callback2.ViewUtils;
import app.overlay.OverlayUtils;
import app.date.FileUtils;
import app.compat.CompatHelper;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import binding.GroupBinding;

public final class SniffBrowserTask implements Runnable {

    public final Handler handler;
    public final String cookies;
    public final String pageUrl;
    public final String keyword;
    /**
     * Passed as the client's errorRef, so it receives the error description if the page URL itself
     * fails.
     */
    public final AtomicReference resultHolder;
    /**
     * Counted down by the client either on a page-load error or when the target hit is reached.
     */
    public final CountDownLatch latch;
    /**
     * Requests matching any entry are passed through by the client before hit matching.
     */
    public final Set allowList;
    /**
     * Fills the client's allowHost slot: when the allow set is empty, a URL containing this text
     * is passed through.
     */
    public final String containerSelector;
    /**
     * Fills the client's match set, whose entries decide which requests count as hits.
     */
    public final Set blockList;
    /**
     * Holds the most recent matching request URL.
     */
    public final AtomicReference urlHolder;
    /**
     * The hit number that ends the sniff; for example, 2 captures the second matching request.
     */
    public final int maxHits;
    public final AtomicReference headersHolder;
    /**
     * Fills the client's matchKeyword slot, the substring hit test used when the match set is
     * empty.
     */
    public final String hostFilter;
    /**
     * Fills the client's containerSelector, the CSS selector the injected script polls for.
     */
    public final String contentSelector;

    public SniffBrowserTask(Handler handler,
                            String cookies,
                            String pageUrl,
                            String keyword,
                            AtomicReference resultHolder,
                            CountDownLatch latch,
                            HashSet allowList,
                            String containerSelector,
                            HashSet blockList,
                            AtomicReference urlHolder,
                            int maxHits,
                            AtomicReference headersHolder,
                            String hostFilter,
                            String contentSelector) {
        this.handler = handler;
        this.cookies = cookies;
        this.pageUrl = pageUrl;
        this.keyword = keyword;
        this.resultHolder = resultHolder;
        this.latch = latch;
        this.allowList = allowList;
        this.containerSelector = containerSelector;
        this.blockList = blockList;
        this.urlHolder = urlHolder;
        this.maxHits = maxHits;
        this.headersHolder = headersHolder;
        this.hostFilter = hostFilter;
        this.contentSelector = contentSelector;
    }

    @Override
    public void run() {
        // Inflated without a parent, so the RelativeLayout params below decide its size in the
        // overlay.
        View sniffBrowserView = MainActivity.instance.getLayoutInflater().inflate(R.layout.layout_sniff_browser, null, false);
        // 依次查找布局中的子视图，缺少任一视图时抛出异常
        int missingId = R.id.sniffClose;
        LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(sniffBrowserView, R.id.sniffClose);
        if (closeLayout != null) {
            missingId = R.id.sniffCloseImageView;
            if (CompatHelper.findViewInChildren(sniffBrowserView, R.id.sniffCloseImageView) != null) {
                missingId = R.id.sniffProgressBar;
                ProgressBar progressBar = (ProgressBar) CompatHelper.findViewInChildren(sniffBrowserView, R.id.sniffProgressBar);
                if (progressBar != null) {
                    missingId = R.id.sniffWebView;
                    WebView sniffWebView = (WebView) CompatHelper.findViewInChildren(sniffBrowserView, R.id.sniffWebView);
                    if (sniffWebView != null) {
                        // Published before loading so that the client can hide the progress bar in
                        // onPageFinished and hideSniffView can remove the overlay.
                        SniffState.sniffView = new GroupBinding((LinearLayout) sniffBrowserView, closeLayout, progressBar, sniffWebView, 5); // 初始化

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        OverlayUtils.addViewToLayout((LinearLayout) SniffState.sniffView.root, layoutParams);

                        ViewUtils.animateIn((LinearLayout) SniffState.sniffView.root);

                        // With debug off, the browser is INVISIBLE rather than gone, so the page
                        // still lays out and runs while the user sees nothing.
                        boolean debug = MainActivity.settings.getBoolean("debug", false);

                        ((LinearLayout) SniffState.sniffView.root).setVisibility(debug ? View.VISIBLE : View.INVISIBLE);
                        ((LinearLayout) SniffState.sniffView.firstChild).setOnClickListener(new ClickHandler(handler, 20));

                        WebSettings webSettings = sniffWebView.getSettings();
                        sniffWebView.setBackgroundColor(Color.WHITE);
                        sniffWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        webSettings.setAllowUniversalAccessFromFileURLs(true);
                        webSettings.setMediaPlaybackRequiresUserGesture(false); // 允许自动播放
                        // Cached resources are preferred even when stale, so repeated sniffs of a
                        // page may avoid the network.
                        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        webSettings.setDatabaseEnabled(true);
                        webSettings.setSupportZoom(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            androidx.media3.exoplayer.mediacodec.e.j(webSettings);
                        }
                        //设置 cookies
                        if (!TextUtils.isEmpty(cookies)) {
                            // Cookies are set for the page URL and flushed before loadUrl, so the
                            // first request already carries them.
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setCookie(pageUrl, cookies);
                            cookieManager.flush();
                        }

                        // Reads the same setting as above; it turns on the HTML hand-off in the
                        // bridge and per-request logging in the client.
                        boolean logRequests = MainActivity.settings.getBoolean("debug", false);
                        // Any link file from an earlier run is deleted. The path is then given to
                        // the client as its tag, which it passes with each URL to GenericTask when
                        // logging is on.
                        String absolutePath = FileUtils.prepareFilePath("cache/sniff/link.txt");
                        if (!TextUtils.isEmpty(absolutePath)) {
                            File file = new File(absolutePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // Registered as window.HTMLOUT, the name the client's injected script
                        // calls. The page URL fills the bridge's verifyMessage slot.
                        sniffWebView.addJavascriptInterface(new SniffScriptBridge(logRequests, keyword, pageUrl, sniffWebView), "HTMLOUT");
                        sniffWebView.setWebChromeClient(new SniffChromeClient());
                        sniffWebView.setWebViewClient(new SniffWebViewClient(pageUrl, resultHolder, latch, logRequests, absolutePath, (HashSet) allowList, containerSelector, (HashSet) blockList, urlHolder, maxHits, headersHolder, hostFilter, contentSelector));

                        sniffWebView.loadUrl(pageUrl);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(sniffBrowserView.getResources().getResourceName(missingId)));
    }

}
