/*
 * Drives seeking from the VOD seek bar. Moving the thumb updates the elapsed-time text, and
 * touching it cancels any pending main-handler message 2. Releasing it refreshes the loading
 * state, seeks the player and starts an AutoHideTask.
 */
package app.panel;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import app.date.DateTimeUtils;
import app.binding.PlayerViews;
import app.overlay.LoadingManager;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).subtitleHolder).setText(DateTimeUtils.formatDuration(progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        MainActivity.handler.removeMessages(2);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        LoadingManager.refreshLoadingState();
        int progress = seekBar.getProgress();
        ((VideoView) MainActivity.binding.videoHolder).seekTo(progress);
        long startTime = System.currentTimeMillis();
        // AutoHideTask reposts itself on this main-looper Handler; the timeout setting is in
        // seconds and defaults to 60.
        Handler handler = new Handler(Looper.getMainLooper());
        int timeoutSeconds = MainActivity.settings.getInt(60, "timeout");
        handler.post(new AutoHideTask(progress, startTime, timeoutSeconds, handler));
    }
}
