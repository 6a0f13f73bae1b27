/*
 * Keeps the seek bar's time label in step with the thumb and stops the thumb from passing the
 * reachable limit. Touch start posts UiTask(29) to the main handler, and touch end hands the bar
 * to LivePanel.showSeekPosition.
 */
package app.panel;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.player.torlanex.MainActivity;

import app.date.DateTimeUtils;
import app.overlay.UiTask;

public final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public final LinearLayout layout;

    public ProgressChangeListener(LinearLayout layout,TextView label) {
        this.label = label;
        this.layout=layout;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        MainActivity.handler.post(new UiTask(29));
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The secondary progress holds the reachable limit; when it equals the maximum, the whole
        // bar is reachable and no clamping applies.
        int skmax = seekBar.getSecondaryProgress();
        String startStr = DateTimeUtils.formatTimeOfDay(progress);
        this.label.setText(startStr);
        if (skmax != seekBar.getMax()) {
            // With the secondary progress at 36,000,000 and a drag to 40,000,000, the bar is reset
            // to 36,000,000, and that reset calls back in here with the clamped value.
            if (progress > skmax) {
                seekBar.setProgress(skmax);
                return;
            }
        }
        // Only unclamped positions reach this step, which starts a new thread with the formatted
        // time.
        new Thread(new androidx.media3.exoplayer.source.l_2(this, this.layout, seekBar, startStr,1)).start();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        LivePanel.showSeekPosition(seekBar);
    }
}
