/*
 * Margin layout params that add one flag, insetsHandled; each constructor only forwards to the
 * matching MarginLayoutParams constructor.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Starts false, and nothing in this class sets or reads it.
     */
    public boolean insetsHandled;

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayoutParams(int width, int height) {
        super(width, height);
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
