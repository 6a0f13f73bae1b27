/*
 * Reacts to page events for a WebView in one of two modes. Mode 0 expects a TypedHolder and any
 * other mode a DataHolder, and in both cases the holder's value must be the page's ProgressBar.
 */
package app.dialog;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.auth.DataHolder;
import app.core.TypedHolder;

public final class LoadingWebViewClient extends WebViewClient {
    public final int mode;

	/**
	 * Its type must match mode, otherwise the cast in onPageFinished throws ClassCastException.
	 */
	public final Object holder;

	public LoadingWebViewClient(Object obj, int mode) {
        this.mode = mode;
		this.holder = obj;
	}

	@Override
	public final void onPageFinished(WebView webView, String str) {
        switch (this.mode) {
            case 0:
                // When a page finishes, the bar is set to GONE (8); only mode 0 also runs the
                // default onPageFinished.
                super.onPageFinished(webView, str);
                ((ProgressBar) ((TypedHolder)this.holder).value).setVisibility(8);
                return;
            default:
                ((ProgressBar) ((DataHolder)this.holder).value).setVisibility(8);
                return;
        } 
	}

	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 0:
                // Both modes defer to the default handling, which cancels the load on a
                // certificate error.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
        } 
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest input) {
        switch (this.mode) {
            case 0:
                // Every navigation is loaded into this same WebView, and returning true tells the
                // WebView that the app has handled the URL itself.
                webView.loadUrl(input.getUrl().toString());
                return true;
            default:
                webView.loadUrl(input.getUrl().toString());
                return true;
        } 
	}
}
