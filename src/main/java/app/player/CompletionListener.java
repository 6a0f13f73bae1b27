/*
 * On end of playback marks the VideoView finished and, unless ChannelStore.playbackMode is set,
 * may move to another channel according to the saved "switchChannel" setting.
 */
package app.player;

import app.channel.ChannelStore;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class CompletionListener implements IMediaPlayer.OnCompletionListener {

    public final VideoView videoView;

    public CompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        final VideoView player = this.videoView;
        // Both states become 5; ErrorListener uses -1 for the same pair.
        player.playerState = 5;
        player.currentState = 5;
        // A set flag is only cleared here, so that completion switches nothing.
        if (ChannelStore.playbackMode) {
            ChannelStore.setPlaybackMode(false);
        } else {
            String key = "switchChannel";
            int defaultVal = 0;
            int switchValue = MainActivity.settings.getInt(defaultVal, key);
            // Setting 0 leaves the channel alone; 2 passes 1 to switchChannel, and every other
            // non-zero value passes 0, then a notice dialog is shown.
            if (switchValue != 0) {
                ChannelStore.switchChannel(switchValue == 2 ? 1 : 0);
                String message = MainActivity.instance.getString(R.string.VideoView_switched_new_channel);
                CompatHelper.showDialogWithCode(0, message);
            }
        }
    }
}
