/*
 * Passes a single Android View back to the caller.
 */
package app.callback;

import android.view.View;

/** 视图回调 */
public interface ViewCallback {
    void onView(View view);
}
