/*
 * Shows or hides the seek-time layout that sits with the seek bar: kind 0 positions it through
 * LivePanel, and any other kind hides it, makes the thumb fully transparent and clears the bar's
 * focus.
 */
package app.panel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class SeekBarHider implements Runnable {
    public final int kind;
    public final LinearLayout layout;

    public final SeekBar bar;
    public SeekBarHider(LinearLayout layout,SeekBar bar,int kind) {
        this.kind = kind;
        this.layout=layout;
        this.bar = bar;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LivePanel.positionPanel(layout,bar);
                break;
            default:
                layout.setVisibility(View.GONE);
                // Alpha 0 leaves the thumb in the layout but invisible, so the bar keeps its size.
                bar.getThumb().setAlpha(0);
                bar.clearFocus();
                break;

        }

    }
}
