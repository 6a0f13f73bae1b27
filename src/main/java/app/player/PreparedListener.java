/*
 * Runs when the player has opened a stream: starts playback, hides the loading bar, resets the
 * failure counters and, if enabled, toasts how long loading took. It then removes handler message
 * 5, queues message 2 for five seconds later, shows live media info or VOD progress, applies any
 * pending seek and pushes the video size to the render view, starting again when the display is
 * ready.
 */
package app.player;


import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.overlay.DebugInfoPanel;
import app.overlay.LoadingManager;
import app.overlay.UiTask;
import app.panel.LivePanel;
import app.panel.VodPanel;
import render.RenderView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PreparedListener implements IMediaPlayer.OnPreparedListener {

    public final VideoView videoView;

    public PreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        final VideoView player = this.videoView;
        player.start();
        LoadingManager.hideLoadingBar();
        MainActivity.instance.runOnUiThread(new UiTask(17));
        ChannelStore.videoPrepared = true;
        // The counters used after failures go back to their starting values: reconnect to 1,
        // errors to 0.
        player.reconnectCount = 1;
        player.errorCount = 0;
        player.switchEnabled = true;

        // A startTime of 0 means no measurement is pending; it is cleared afterwards, so the toast
        // shows at most once per open.
        final long time = player.startTime;
        if (time != 0L) {
            final long now = System.currentTimeMillis();
            boolean enabled = MainActivity.settings.getBoolean("loadTime", Boolean.FALSE);
            if (enabled) {
                int label = R.string.MessageLayout_load_time_second;
                // Under one second the raw milliseconds are shown, otherwise seconds: 350 ms gives
                // 350.0 with the millisecond text, 2500 ms gives 2.5 with the second text.
                long diff = now - time;
                if (diff < 1000) {
                    label = R.string.MessageLayout_load_time_millisecond;
                }

                double duration;
                if (diff >= 1000)
                    duration = (float) diff / 1000.0;
                else
                    duration = (float) diff;

                int titleId = label;
                double number = duration;
                String title = MainActivity.instance.getString(titleId);
                CompatHelper.showToast(String.format(title, number));
            }

            player.startTime = 0L;
        }

        // Message 5 is the one ErrorListener also removes; message 2 runs after 5000 ms.
        MainActivity.handler.removeMessages(5);
        MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
        // State 2 marks the player prepared; completion sets 5 and errors set -1.
        player.playerState = 2;
        MainActivity.instance.runOnUiThread(new UiTask(23));

        if (ChannelStore.isLive()) {
            LivePanel.showMediaInfo(((VideoView) MainActivity.binding.videoHolder).getMediaInfo());
        } else {
            VodPanel.updateProgress();
        }

        // Debug info refreshes only when its panel layout exists and debugMode is off.
        if (DebugInfoPanel.layerBinding != null && !DebugInfoPanel.debugMode)
            DebugInfoPanel.showMediaInfo();

        // Size is taken from the player itself here, not from a VideoSizeListener callback.
        player.videoWidth = iMediaPlayer.getVideoWidth();
        player.videoHeight = iMediaPlayer.getVideoHeight();
        int seekTime = player.pendingSeek;
        if (seekTime != 0)
            player.seekTo(seekTime);

        // A zero width or height skips the render setup; the view still starts if currentState is
        // 3.
        if (player.videoWidth == 0 || player.videoHeight == 0) {
            final int state = player.currentState;
            if (state == 3)
                player.start();
        } else if (player.renderView != null) {
            MainActivity.instance.runOnUiThread(new LayoutTask(player.videoSizeListener, 0));
            RenderView render = player.renderView;
            // Same readiness test as PlayerBinder.updateVideoSize, comparing the cached display
            // size against the video size.
            boolean hasRenderer = !render.shouldWaitForResize()
                    || (player.cachedWidth == player.videoWidth && player.cachedHeight == player.videoHeight);
            if (hasRenderer) {
                final int currentState = player.currentState;
                if (currentState == 3) {
                    player.start();
                } else if (!player.isPlaying() && seekTime == 0) {
                    player.getCurrentPosition();
                }
            }
        }
    }
}
