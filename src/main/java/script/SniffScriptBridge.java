/*
 * Receives callbacks from page script through the HTMLOUT JavaScript interface. In debug mode,
 * onHtml hands the page HTML to a background UiTask. Otherwise it opens a VerifyDialog when the
 * HTML contains the challenge link or the keyword. onSimulate taps the centre of the WebView by
 * posting a down touch event and then an up event.
 */
package script;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.player.torlanex.MainActivity;

import app.channel.UiTask;

import app.dialog.VerifyDialog;

public final class SniffScriptBridge {

    public final boolean debugEnabled;
    public final String keyword;
    public final String verifyMessage;
    public final WebView webView;

    public SniffScriptBridge(boolean debugEnabled, String keyword, String verifyMessage, WebView webView) {
        this.debugEnabled = debugEnabled;
        this.keyword = keyword;
        this.verifyMessage = verifyMessage;
        this.webView = webView;
    }

    @android.webkit.JavascriptInterface
    public void onHtml(String htmlContent) {
        // Debug mode only passes the HTML on and returns, so the dialog is never shown while
        // debugging.
        if (debugEnabled){
            new Thread(new UiTask(htmlContent,19)).start();
        }
        if (debugEnabled){
            return;
        }
        // An empty or null keyword disables the keyword test. JavascriptInterface methods are
        // called on a WebView background thread rather than the UI thread.
        if (htmlContent.contains("https://www.cloudflare.com?utm_source=challenge") || (!TextUtils.isEmpty(keyword) && htmlContent.contains(keyword))) {
            VerifyDialog verifyDialog = new VerifyDialog(verifyMessage);
            verifyDialog.show(MainActivity.instance.getSupportFragmentManager(), "VerifyDialog");
        }
    }

    @android.webkit.JavascriptInterface
    public void onSimulate() {
        float xCenter = webView.getWidth() / 2.0f;
        float yCenter = webView.getHeight() / 2.0f;
        long longValue = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, and the up is stamped about one second after
        // the down. Posting to the view makes dispatchTouchEvent run on the UI thread in that
        // order.
        MotionEvent actionDown = MotionEvent.obtain(longValue, eventTime + 100, 0, xCenter, yCenter, 0);
        webView.post(() -> webView.dispatchTouchEvent(actionDown));
        MotionEvent actionUp = MotionEvent.obtain(longValue + 1000, eventTime + 1100, 1, xCenter, yCenter, 0);
        webView.post(() -> webView.dispatchTouchEvent(actionUp));

    }
}
