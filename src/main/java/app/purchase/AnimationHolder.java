/*
 * Holds the root, close layout and close image of the purchase layout as View fields, set once by
 * the constructor.
 */
package app.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Binding of layout_buy. Callers cast the fields.
 */
public final class AnimationHolder {
    public final View container;

    public final View closeButton;

    public final View closeImage;

    public AnimationHolder(LinearLayout root, LinearLayout close, ImageView closeImage) {
        this.container = root;
        this.closeButton = close;
        this.closeImage = closeImage;
    }
}
