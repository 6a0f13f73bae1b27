/*
 * Keeps a row's root layout and its spinner together, so callers reach both through one holder
 * object.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.Spinner;

public final class SpinnerRowBinding {
    public final LinearLayout rootView;

    public final Spinner spinner;

    public SpinnerRowBinding(LinearLayout rootView, Spinner spinner, LinearLayout layout) {
        this.rootView = rootView;
        this.spinner = spinner;
    }
}
