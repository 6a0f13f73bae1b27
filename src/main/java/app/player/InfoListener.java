/*
 * Handles info events from the media player for a VideoView: event 10001 records the rotation and
 * hands it to the render view, event 4 refreshes a visible track dialog, and every event returns
 * true.
 */
package app.player;


import app.callback2.JsonUtils;
import app.dialog.TrackDialogFragment;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import render.RenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class InfoListener implements IMediaPlayer.OnInfoListener {

    public final VideoView videoView;

    public InfoListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i2) {
        int what = i;
        final VideoView videoView = this.videoView;
        if (what != 4) {
            if (what == 10001) {
                // Stored before the null check, so the value is kept even when no render view
                // exists yet.
                videoView.videoRotation = i2;
                RenderView render = videoView.renderView;
                if (render != null)
                    render.setVideoRotation(i2);
            }
        } else {
            // Code 4 refreshes the open dialog's track list on the UI thread, but only if a dialog
            // exists and it is visible.
            TrackDialogFragment fragment = JsonUtils.currentFragment();
            if (fragment != null && fragment.isVisible()) {
                // GenericTask kind 1 reads the track list back through this listener's videoView
                // field.
                MainActivity.instance.runOnUiThread(new GenericTask(this, fragment, 1));
            }
        }

        return true;
    }
}
