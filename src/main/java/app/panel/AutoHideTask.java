/*
 * Watches for playback to resume after a VOD seek. SeekListener posts it with the seek target, the
 * start time and a timeout in seconds. It then reposts itself on that same Handler every 500 ms
 * until progress is seen or the time runs out.
 */
package app.panel;

import android.os.Handler;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import java.util.HashSet;

import app.channel.ChannelStore;
import app.overlay.LoadingManager;

public final class AutoHideTask implements Runnable {
    public final int startPosition;
    public final long startTime;
    public final int timeoutSeconds;
    public final Handler handler;

    public AutoHideTask(int startPosition, long startTime, int timeoutSeconds, Handler handler) {
        this.startPosition = startPosition;
        this.startTime = startTime;
        this.timeoutSeconds = timeoutSeconds;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HashSet channels = ChannelStore.channels;
        // Polls until playback moves past the seek target or the timeout elapses.
        if (((VideoView) MainActivity.binding.videoHolder).getCurrentPosition() - startPosition > 1) {
            LoadingManager.hideLoadingBar();
            MainActivity.handler.sendEmptyMessageDelayed(2, 5000);
        } else if (System.currentTimeMillis() - startTime < timeoutSeconds * 1000L) {
            handler.postDelayed(this, 500);
        } else {
            MainActivity.handler.sendEmptyMessage(5);
        }
    }
}
