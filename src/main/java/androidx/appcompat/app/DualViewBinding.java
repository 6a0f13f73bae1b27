package androidx.appcompat.app;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's holder for a row with two views: item_pagination (12: card, text) and
 * item_protocol_group (13: count text, check box). Callers cast the fields.
 */
public final class DualViewBinding {
    public final LinearLayout root;

    public final View firstView;

    public final View secondView;

    public final int variant;

    public DualViewBinding(LinearLayout root, View firstView, View secondView, int variant) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.variant = variant;
    }
}
