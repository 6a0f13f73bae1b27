/*
 * Connects a render view's display events to the VideoView: bindRenderer attaches a display to the
 * current player or opens a new one, and updateVideoSize starts playback once the display matches
 * the video. Both ignore callbacks from a render view that is no longer the view's current one.
 */
package app.player;

import com.player.torlanex.media.VideoView;

import render.MediaDisplayBinder;
import render.RenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerBinder {

    public final VideoView videoView;

    public PlayerBinder(VideoView videoView) {
        this.videoView = videoView;
    }

    public final void updateVideoSize(MediaDisplayBinder launcher, int width, int height) {
        RenderView renderView = launcher.getRenderView();
        final VideoView view = this.videoView;
        if (renderView != view.renderView)
            return;

        // Cached before the checks, so PreparedListener can compare the display size with the
        // video size later.
        view.cachedWidth = width;
        view.cachedHeight = height;
        boolean playing = view.currentState == 3;
        // Ready when the render view does not wait for resize, or when the display already equals
        // the video size, for example 1280x720 on both.
        boolean hasRenderer = !view.renderView.shouldWaitForResize()
                || (view.videoWidth == width && view.videoHeight == height);
        if (view.mediaPlayer != null && playing && hasRenderer) {
            // A non-zero pendingSeek is applied before start.
            final int position = view.pendingSeek;
            if (position != 0)
                view.seekTo(position);

            view.start();
        }
    }

    public final void bindRenderer(MediaDisplayBinder launcher) {
        RenderView holder = launcher.getRenderView();
        final VideoView player = this.videoView;
        if (holder != player.renderView)
            return;

        player.displayBinder = launcher;
        final IMediaPlayer media = player.mediaPlayer;
        if (media != null) {
            launcher.bindToMediaPlayer(media);
            return;
        }

        // With no player yet the view opens one; displayBinder has been stored before this call.
        player.prepareMediaPlayer();
    }
}
