/*
 * Copies each buffering-progress value the media player reports into the VideoView it was built
 * with.
 */
package app.player;

import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {

    public final VideoView videoView;

    public BufferingListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        // Stored as given, with no clamping; the latest callback wins.
        videoView.bufferPercentage = i;
    }
}
