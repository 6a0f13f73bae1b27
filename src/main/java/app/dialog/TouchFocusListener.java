/*
 * Touch handler with two modes: mode 0 clears the activity's current focus when a finger lifts,
 * and any other mode posts UiTask 29 to the main handler and shows the live panel's progress bar.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.overlay.UiTask;
import app.panel.LivePanel;
import com.player.torlanex.MainActivity;

public final class TouchFocusListener implements View.OnTouchListener {
    public final int mode;

    public TouchFocusListener(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                if (event.getAction() == 1) {
                    View currentFocus = MainActivity.instance.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
                // Returning false leaves the touch unconsumed, so the view still handles it.
                return false;
            default:
                MainActivity.handler.post(new UiTask(29));
                LivePanel.showProgressBar();
                return false;
        }
    }
}
