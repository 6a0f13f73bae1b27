package binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Binding of layout_sniff_browser (variant 5): root, close row, progress bar and web view.
 * Callers cast the fields.
 */
public final class GroupBinding {
    public final View root;

    public final View firstChild;

    public final View secondChild;

    public final View webView;

    public final int variant;

    public GroupBinding(LinearLayout root, LinearLayout close, ProgressBar progressBar, WebView webView, int variant) {
        this.root = root;
        this.firstChild = close;
        this.secondChild = progressBar;
        this.webView = webView;
        this.variant = variant;
    }
}
