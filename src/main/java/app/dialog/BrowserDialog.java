/*
 * Shows a full-screen, title-less dialog holding a WebView that loads the url given to the
 * constructor. onCreate picks the style, and onCreateView inflates the layout and configures the
 * WebView. It then attaches a file-choosing chrome client, a keyboard layout listener and a
 * LoadingWebViewClient that hides the progress bar when a page finishes, and onStart installs the
 * key listener. The ValueCallback fields and the result launcher are public so those helpers can
 * reach them through this dialog. Dismissing the dialog starts a background task except on
 * television devices.
 */
package app.dialog;

import android.view.ViewGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import app.callback2.FieldElement;
import app.callback2.ViewUtils;
import app.channel.TaskRunner;
import app.compat.CompatHelper;
import app.core.TypedHolder;
import com.player.torlanex.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BrowserDialog extends DialogFragment {
    public final String url;

    public WebView webView;

    public ValueCallback uploadCallback;

    public ValueCallback filePathCallback;

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the fragment reaches the created state; results go to a TypedHolder built with this dialog.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TypedHolder(this, 28));

    public BrowserDialog(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (!FieldElement.isTelevision()) {
            // A one-thread pool runs TaskRunner(9) off the main thread; shutdown() refuses new
            // work but lets the already submitted task run to completion.
            ExecutorService service = Executors.newFixedThreadPool(1);
            service.execute(new TaskRunner(9));
            service.shutdown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        // 32 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the soft keyboard opens
        // instead of panning the content.
        window.setSoftInputMode(32);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout viewInflater = (RelativeLayout) inflater.inflate(R.layout.dialog_browser_layout, null,
                false);
        // missingId always holds the id of the lookup in progress, so if a view is absent the
        // thrown exception names exactly that view.
        int missingId = R.id.browserWebView;
        WebView view = (WebView) CompatHelper.findViewInChildren(viewInflater, R.id.browserWebView);
        if (view != null) {
            missingId = R.id.progressBar;
            ProgressBar bar = (ProgressBar) CompatHelper.findViewInChildren(viewInflater, R.id.progressBar);
            if (bar != null) {
                TypedHolder binding = new TypedHolder(
                        viewInflater, view, bar);
                this.webView = view;
                view.requestFocus();
                this.webView.setFocusable(true);
                this.webView.setFocusableInTouchMode(true);
                WebSettings settings = this.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setAllowFileAccess(true);
                settings.setDomStorageEnabled(true);
                // HTTPS pages may not load HTTP subresources, and pages loaded from file URLs get
                // no cross-origin access.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setTextZoom(100);
                this.webView.setWebChromeClient(new FileChooserClient(this));
                this.webView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, window));
                this.webView
                        .setWebViewClient(new LoadingWebViewClient(binding, 0));
                // Loading starts only after both clients are attached, so the first page's finish
                // event already reaches LoadingWebViewClient and hides the bar.
                this.webView.loadUrl(this.url);
                ViewUtils.animateIn(viewInflater);
                return viewInflater;
            }
        }
        throw new NullPointerException("Missing required view with ID: " +
                viewInflater.getResources().getResourceName(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getDialog().setOnKeyListener(new DialogKeyListener(this, 1));
    }
}
