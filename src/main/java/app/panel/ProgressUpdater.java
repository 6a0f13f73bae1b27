/*
 * Copies one progress snapshot onto the VOD panel on the UI thread. VodPanel.updateProgress reads
 * the buffered amount, duration, position and decoder label from the player and posts this
 * runnable each cycle.
 */
package app.panel;

import android.widget.SeekBar;
import android.widget.TextView;

import com.player.torlanex.MainActivity;

import app.callback2.FieldElement;

import app.date.DateTimeUtils;

import app.binding.PlayerViews;

public final class ProgressUpdater implements Runnable {
    public final long buffered;
    public final long duration;
    public final long position;
    public final String label;

    public ProgressUpdater(long buffered, long duration, long position, String label) {
        this.buffered = buffered;
        this.duration = duration;
        this.position = position;
        this.label = label;
    }

    @Override
    public final void run() {
        // Max is set before progress because SeekBar clamps progress to the current max. The longs
        // are narrowed to int only for the SeekBar, while the time texts format the full values.
        PlayerViews views = (PlayerViews) MainActivity.binding.parentHolder;
        ((SeekBar) views.seekHolder).setSecondaryProgress((int) buffered);
        ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).setMax((int) duration);
        ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).setProgress((int) position);
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).subtitleHolder).setText(DateTimeUtils.formatDuration(position));
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).viewPagerHolder).setText(DateTimeUtils.formatDuration(duration));
        ((PlayerViews) MainActivity.binding.parentHolder).timeText.setText(FieldElement.getStringByName(label));
    }
}
