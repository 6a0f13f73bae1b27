/*
 * Receives seek-complete callbacks for a VideoView; the handler only reads the clock and changes
 * no field of the view or player.
 */
package app.player;

import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

    public final VideoView videoView;

    public SeekCompleteListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
        System.currentTimeMillis();
    }
}
