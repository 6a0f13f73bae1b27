/*
 * Shows a web page for the given url in a dialog with close, refresh and completed controls plus a
 * progress bar. onCreateView checks that all seven child views exist and bundles them with the
 * root in one DataHolder. That holder is shared by the refresh click handler, the two icon focus
 * listeners and the LoadingWebViewClient. The WebView is then configured and loads the url. Close
 * only dismisses the dialog; the completed card dismisses it and may load a channel script through
 * VerifyDialogClickListener. onStart attaches a key listener with mode 20.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import app.adapter.ClickListener;
import app.adapter.FocusChangeListener;
import app.auth.DataHolder;
import app.compat.CompatHelper;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import app.callback2.ViewUtils;

public final class VerifyDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Loaded once, when the view is created.
     */
    public final String url;

    public VerifyDialog(String url) {
        this.url = url;
    }

    /**
     * Animation counts as on when the preference is absent; with it off, dismiss() runs directly.
     */
    public final void dismissAnimated() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            final View decorView = getDialog().getWindow().getDecorView();
            ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 24));
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getWindow can return null, so the window call runs only when a window exists.
        final Window window = getDialog().getWindow();
        if (window != null) android.support.v4.media.c_2.y(window, 4098, 0);
        final View root = inflater.inflate(R.layout.dialog_verify_layout, null, false);
        // id always holds the last view looked up, so the throw below names whichever of the seven
        // views was missing.
        int id = R.id.browserWebView;
        final WebView browserView = (WebView) CompatHelper.findViewInChildren(root, id);
        if (browserView != null) {
            id = R.id.operationCompleted;
            final CardView completedCard = (CardView) CompatHelper.findViewInChildren(root, id);
            if (completedCard != null) {
                id = R.id.progressBar;
                final ProgressBar progressBar = (ProgressBar) CompatHelper.findViewInChildren(root, id);
                if (progressBar != null) {
                    id = R.id.verifyDialogClose;
                    final LinearLayout closeButton = (LinearLayout) CompatHelper.findViewInChildren(root, id);
                    if (closeButton != null) {
                        id = R.id.verifyDialogCloseImageView;
                        final ImageView closeIcon = (ImageView) CompatHelper.findViewInChildren(root, id);
                        if (closeIcon != null) {
                            id = R.id.verifyDialogRefresh;
                            final LinearLayout refreshButton = (LinearLayout) CompatHelper.findViewInChildren(root, id);
                            if (refreshButton != null) {
                                id = R.id.verifyDialogRefreshImageView;
                                final ImageView refreshIcon = (ImageView) CompatHelper.findViewInChildren(root, id);
                                if (refreshIcon != null) {
                                    // The holder keeps the root and all seven views;
                                    // IconFocusListener reads its aux and extra fields.
                                    final DataHolder viewHolder =
                                            new DataHolder((LinearLayout) root, browserView, completedCard, progressBar, closeButton, closeIcon, refreshButton, refreshIcon);
                                    browserView.requestFocus();
                                    // The WebView is made focusable in both key and touch modes,
                                    // so D-pad navigation and touch can both reach the page.
                                    browserView.setFocusable(true);
                                    browserView.setFocusableInTouchMode(true);
                                    closeButton.setOnClickListener(new VerifyDialogClickListener(this, 0));
                                    completedCard.setOnClickListener(new VerifyDialogClickListener(this, 1));
                                    // The refresh handler gets the shared holder and the WebView
                                    // itself, with mode 12.
                                    refreshButton.setOnClickListener(new ClickListener(viewHolder, browserView, 12));
                                    closeButton.setOnFocusChangeListener(new IconFocusListener(viewHolder, 0));
                                    refreshButton.setOnFocusChangeListener(new IconFocusListener(viewHolder, 1));
                                    completedCard.setOnFocusChangeListener(new FocusChangeListener(2));
                                    final WebSettings settings = browserView.getSettings();
                                    // JavaScript and DOM storage are on for scripted pages; file
                                    // access, file-URL access and universal access from file URLs
                                    // are all off.
                                    settings.setJavaScriptEnabled(true);
                                    settings.setUseWideViewPort(true);
                                    settings.setAllowFileAccess(false);
                                    settings.setDomStorageEnabled(true);
                                    // A secure page may not load plain http resources.
                                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                                    settings.setAllowFileAccessFromFileURLs(false);
                                    settings.setAllowUniversalAccessFromFileURLs(false);
                                    // A wide viewport together with overview mode fits the page
                                    // width to the view, and text zoom is fixed at 100 percent.
                                    settings.setLoadWithOverviewMode(true);
                                    settings.setTextZoom(100);
                                    // Media on the page may start without a user gesture.
                                    settings.setMediaPlaybackRequiresUserGesture(false);
                                    // setForceDark exists only from API 29, so the version check
                                    // guards the call.
                                    if (Build.VERSION.SDK_INT >= 29) settings.setForceDark(WebSettings.FORCE_DARK_OFF);
                                    // The client gets the same holder as the controls.
                                    browserView.setWebViewClient(new LoadingWebViewClient(viewHolder, 1));
                                    // The client is set before loading, so its callbacks apply to
                                    // this first load.
                                    browserView.loadUrl(url);
                                    ViewUtils.animateIn(root);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mode 20 selects this dialog's key handling and is set on each start.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 20));
    }
}
