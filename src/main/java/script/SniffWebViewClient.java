/*
 * Drives the sniff WebView and decides when a sniff has finished. When a page finishes, it hides
 * the progress bar and injects a script. The script reports the HTML to HTMLOUT, mutes and
 * autoplays media in the page and its iframes, and can click or reload an element found by a
 * selector. shouldInterceptRequest passes allowed URLs through and counts matching ones; on the
 * target hit it stores the URL and headers and releases the shared latch. A load error on the
 * target URL also stores its description and releases the latch.
 */
package script;

import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.player.GenericTask;

import app.epg.ChannelFilter;

public final class SniffWebViewClient extends WebViewClient {

    public final String targetUrl;
    /**
     * Receives the error description when the main page URL fails to load.
     */
    public final AtomicReference errorRef;
    public final CountDownLatch latch;
    public final boolean logRequests;
    /**
     * Passed with each request URL to GenericTask when logging is on.
     */
    public final String tag;
    /**
     * When non-empty, this set alone decides pass-through; allowHost is consulted only when it is
     * empty.
     */
    public final Set allowList;
    public final String allowHost;
    public final Set matchList;
    public final AtomicReference urlRef;
    /**
     * requestCount is at least 1 when compared, so a value of 0 or less never completes the sniff
     * through interception.
     */
    public final int targetHits;
    public final AtomicReference headersRef;
    /**
     * Substring hit test used when matchList is empty; an empty keyword matches every URL.
     */
    public final String matchKeyword;
    public final String containerSelector;
    /**
     * Rises by one for every matching request, whether or not it is the target hit.
     */
    public int requestCount = 0;

    public SniffWebViewClient(String targetUrl,
                              AtomicReference errorRef,
                              CountDownLatch latch,
                              boolean logRequests,
                              String tag,
                              HashSet allowList,
                              String allowHost,
                              HashSet matchList,
                              AtomicReference urlRef,
                              int targetHits,
                              AtomicReference headersRef,
                              String matchKeyword,
                              String containerSelector) {
        this.targetUrl = targetUrl;
        this.errorRef = errorRef;
        this.latch = latch;
        this.logRequests = logRequests;
        this.tag = tag;
        this.allowList = allowList;
        this.allowHost = allowHost;
        this.matchList = matchList;
        this.urlRef = urlRef;
        this.targetHits = targetHits;
        this.headersRef = headersRef;
        this.matchKeyword = matchKeyword;
        this.containerSelector = containerSelector;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The overlay may already have been hidden, in which case no script is injected.
        super.onPageFinished(webView, url);
        if (SniffState.sniffView == null) {
            return;
        }
        ((ProgressBar) SniffState.sniffView.secondChild).setVisibility(View.GONE);
        // Loading a javascript: URL runs the script in the current page. Backslashes are escaped
        // before quotes so the selector stays inside its single-quoted literal. Each poll ticks
        // every 100 ms and stops after 51 ticks without a match, about five seconds. A matching
        // iframe is replaced by a full-width copy that calls onSimulate once loaded. A non-iframe
        // match is clicked on every tick while present, because only the iframe and not-found
        // branches clear that timer.
        String scriptSource = "javascript:(function() {"
                + "window.HTMLOUT.onHtml(document.documentElement.outerHTML);"
                + "var debug =  " + (logRequests ? "true": "false") + ";"
                + "var isContainer =  " + (!TextUtils.isEmpty(containerSelector) ? "true": "false") + ";"
                + "function playVideo(doc) {"
                + "   let count = 0;"
                + "   const timer = setInterval(() => {"
                + "       count++;"
                + "       var elements = doc.querySelectorAll('audio, video');"
                + "       if (elements.length > 0) {"
                + "           clearInterval(timer);"
                + "           elements.forEach(element => {"
                + "               element.muted = true;"
                + "               element.autoplay = true;"
                + "               element.play().catch(error => {"
                + "                   console.error('Failed to play the media:', error);"
                + "               });"
                + "           });"
                + "       } else if (count > 50) {"
                + "           clearInterval(timer);"
                + "       }"
                + "   }, 100);"
                + "}"
                + "function findContainer(selector) {"
                + "   let count = 0;"
                + "   const timer = setInterval(() => {"
                + "       count++;"
                + "       var elements = document.querySelectorAll(selector);"
                + "       if (elements.length > 0) {"
                + "           var element = elements[0];"
                + "           if (element instanceof HTMLIFrameElement) {"
                + "               clearInterval(timer);"
                + "               var newIframe = document.createElement('iframe');"
                + "               newIframe.style.width = '100%';"
                + "               newIframe.style.height = window.innerHeight + 'px';"
                + "               newIframe.src = element.src;"
                + "               newIframe.onload = function() {"
                + "                   window.HTMLOUT.onSimulate();"
                + "               };"
                + "               document.body.innerHTML = '';"
                + "               document.body.appendChild(newIframe);"
                + "            } else {"
                + "               centerClick(element);"
                + "            }"
                + "       } else if (count > 50) {"
                + "           clearInterval(timer);"
                + "           if(debug){"
                + "               alert('未找到元素！');"
                + "           }"
                + "       }"
                + "   }, 100);"
                + "}"
                + "function centerClick(element) {"
                + "   var rect = element.getBoundingClientRect();"
                + "   var centerX = rect.left + rect.width / 2;"
                + "   var centerY = rect.top + rect.height / 2;"
                + "   var clickEvent = new MouseEvent('click', {"
                + "       view: window,"
                + "       bubbles: true,"
                + "       cancelable: true,"
                + "       clientX: centerX,"
                + "       clientY: centerY"
                + "   });"
                + "   element.dispatchEvent(clickEvent);"
                + "}"
                + "function startPlay() {"
                + "   playVideo(document);"
                + "   let count = 0;"
                + "   const timer = setInterval(() => {"
                + "       count++;"
                + "       var elements = document.getElementsByTagName('iframe');"
                + "       if (elements.length > 0) {"
                + "           Array.from(elements).forEach(iframe => {"
                + "               playVideo(iframe.contentDocument || iframe.contentWindow.document);"
                + "           });"
                + "       } else if (count > 50) {"
                + "           clearInterval(timer);"
                + "       }"
                + "   }, 100);"
                + "}"
                + "startPlay();"
                + "if(isContainer){"
                + "   findContainer('" + (TextUtils.isEmpty(containerSelector) ? "" : containerSelector.replace("\\", "\\\\").replace("'", "\\'")) + "');"
                + "}"
                + "})()";
        // Runs after the progress bar is hidden, so the bar is gone even if the script fails.
        webView.loadUrl(scriptSource);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only a failure of the main page URL ends the wait; subresource failures are ignored.
        if (targetUrl.equals(failingUrl)) {
            errorRef.set(description);
            latch.countDown();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, so a page with an invalid certificate never
        // finishes.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Called on a WebView background thread for each request, which is why the counting below
        // is synchronized.
        String requestUrl = request.getUrl().toString();
        if (logRequests) {
            new Thread(new GenericTask(tag, requestUrl)).start();
        }
        if (requestUrl.contains(".m3u8")) {
            System.out.println(requestUrl);
        }
        // Allowed URLs return here and are never counted as hits. The allow set is tested with
        // ChannelFilter; when it is empty, a plain substring test on allowHost is used instead.
        if (!allowList.isEmpty()) {
            if (allowList.stream().anyMatch(new ChannelFilter(requestUrl, 1))) {
                return super.shouldInterceptRequest(webView, request);
            }
        } else if (!TextUtils.isEmpty(allowHost) && requestUrl.contains(allowHost)) {
            return super.shouldInterceptRequest(webView, request);
        }
        if (!matchList.isEmpty()) {
            if (matchList.stream().anyMatch(new ChannelFilter(requestUrl, 1))) {
                // Counting and comparing under one lock stops two concurrent matches from both
                // reaching or both missing the target. Example: with targetHits 2, the first match
                // only records its URL. The second also stores the request headers, releases the
                // latch and is answered with an empty text/plain response, so the WebView never
                // fetches it.
                synchronized (this) {
                    requestCount++;
                    urlRef.set(requestUrl);
                    if (targetHits == requestCount) {
                        headersRef.set(request.getRequestHeaders());
                        latch.countDown();
                        return new WebResourceResponse("text/plain", "UTF-8", null);
                    }
                }
            }
        } else if (requestUrl.contains(matchKeyword)) {
            // Same counting as above, but the hit test is a substring check on matchKeyword.
            synchronized (this) {
                requestCount++;
                urlRef.set(requestUrl);
                if (targetHits == requestCount) {
                    headersRef.set(request.getRequestHeaders());
                    latch.countDown();
                    return new WebResourceResponse("text/plain", "UTF-8", null);
                }
            }
        }
        // Every other request, including matches before the target hit, is loaded by the WebView
        // as usual.
        return super.shouldInterceptRequest(webView, request);
    }
}
