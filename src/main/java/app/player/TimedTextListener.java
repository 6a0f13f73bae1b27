/*
 * Shows each timed-text line the player delivers in the VideoView's message view, replacing the
 * previous text.
 */
package app.player;

import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public final class TimedTextListener implements IMediaPlayer.OnTimedTextListener {

    public final VideoView videoView;

    public TimedTextListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
        // A null text object is ignored, leaving the last line on screen.
        if (ijkTimedText != null) {
            String text = ijkTimedText.getText();
            videoView.messageView.setText(text);
        }
    }
}
