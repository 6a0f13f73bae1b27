/*
 * Gives the seek panel's background view a new gradient, then queues on the UI thread a horizontal
 * slide of that view by start minus end with mode 1.
 */
package app.panel;

import android.graphics.drawable.GradientDrawable;

import com.player.torlanex.MainActivity;

import app.anim.TranslateXAnimRunnable;
import app.binding.ContentPanelHolder;

public final class BackgroundUpdater implements Runnable {
    public final GradientDrawable drawable;

    public final float start,end;
    public BackgroundUpdater(GradientDrawable drawable, float start, float end) {
        this.drawable = drawable;
        this.start = start;
        this.end=end;
    }

    @Override
    public final void run() {
        ((ContentPanelHolder) MainActivity.binding.seekHolder).backgroundView.setBackground(drawable);
        // The distance is truncated to an int after subtracting, so start 300.5 and end 100 give
        // 200.
        MainActivity.instance.runOnUiThread(new TranslateXAnimRunnable(((ContentPanelHolder) MainActivity.binding.seekHolder).backgroundView, (int) (start - end),1));

    }
}
