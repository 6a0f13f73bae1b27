package app.panel;

import android.widget.SeekBar;

/**
 * Applies the time-shift bar's range (max), the furthest reachable time (limit, as secondary
 * progress) and the shown time (progress) of day date.
 */
public final class BackKeyListener implements Runnable {
    public final SeekBar seekBar;
    public final int max;
    public final int limit;
    public final int progress;
    public final String date;

    public BackKeyListener(SeekBar seekBar, int max, int limit, int progress, String date) {
        this.seekBar = seekBar;
        this.max = max;
        this.limit = limit;
        this.progress = progress;
        this.date = date;
    }

    @Override
    public void run() {
        seekBar.setMax(max);
        seekBar.setSecondaryProgress(limit);
        seekBar.setProgress(progress);
    }
}
