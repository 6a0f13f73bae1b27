/*
 * Keeps the VideoView's video size and sample aspect ratio in step with the player and, once both
 * dimensions are non-zero, posts layout work to the UI thread.
 */
package app.player;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

    public final VideoView videoView;

    public VideoSizeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i2, int i3, int i4) {
        final VideoView videoView = this.videoView;
        // Values come from the player's getters; the callback's own four numbers are not used.
        int newWidth = iMediaPlayer.getVideoWidth();
        videoView.videoWidth = newWidth;
        videoView.videoHeight = iMediaPlayer.getVideoHeight();
        videoView.videoSarNum = iMediaPlayer.getVideoSarNum();
        videoView.videoSarDen = iMediaPlayer.getVideoSarDen();
        int width = videoView.videoWidth;
        // A width or height of 0 stores the zeros but posts no layout work.
        if (width != 0) {
            int height = videoView.videoHeight;
            if (height != 0) {
                if (videoView.renderView != null) {
                    // Kind 0 is posted before kind 1, so the render view has the new size before
                    // the view lays out again.
                    Runnable layoutRunnable = new LayoutTask(this, 0);
                    MainActivity.instance.runOnUiThread(layoutRunnable);
                }

                Runnable requestLayoutRunnable = new LayoutTask(this, 1);
                MainActivity.instance.runOnUiThread(requestLayoutRunnable);
            }
        }
    }
}
