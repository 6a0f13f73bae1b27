/*
 * Layout listener that sizes a BrowserDialog's WebView to the part of its window that stays
 * visible, shrinking it while a soft keyboard covers the bottom.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BrowserDialog host;
    public final Window window;

    public KeyboardLayoutListener(BrowserDialog host, Window window) {
        this.host = host;
        this.window = window;
    }

    @Override
    public final void onGlobalLayout() {
        BrowserDialog host = this.host;
        // Throws NullPointerException at once if host is null.
        host.getClass();
        Rect rect = new Rect();
        Window window = this.window;
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        ViewGroup.LayoutParams params = host.webView.getLayoutParams();
        int rootHeight = decorView.getRootView().getHeight();
        int keyboardHeight = rootHeight - rect.bottom;
        // A gap larger than 15% of the root counts as a keyboard. For example, root 2000 and
        // visible bottom 1200 give 800 > 300, so the height is 1200; bottom 1950 gives 50, so the
        // height stays 2000.
        if (keyboardHeight > rootHeight * 0.15) {
            params.height = rootHeight - keyboardHeight;
        } else {
            params.height = rootHeight;
        }
        host.webView.setLayoutParams(params);
    }
}
