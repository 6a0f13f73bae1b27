/*
 * Bundles one LinearLayout and one TextView into a pair of final public fields, so callers can
 * pass both views around as a single object.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

// CaptionViews — simple holder pairing a layout with a text view.
public final class CaptionViews {
    public final LinearLayout iconLayout;
    public final TextView textView;


    public CaptionViews(LinearLayout iconLayout, TextView textView){
        this.iconLayout = iconLayout;
        this.textView = textView;
    }

    public CaptionViews(LinearLayout iconLayout, TextView captionTextView, TextView textView){
        this.iconLayout = iconLayout;
        this.textView = textView;

    }
}
