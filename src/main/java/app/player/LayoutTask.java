/*
 * Runs on the UI thread when posted by VideoSizeListener or PreparedListener. Kind 0 pushes the
 * view's video size, sample aspect ratio and aspect mode into the render view, and for decoder
 * types 6 and 7 also passes the surface size to the mpv player; any other kind only asks the view
 * to lay itself out again.
 */
package app.player;

import com.player.torlanex.media.VideoView;

import is.xyz.mpv.MpvMediaPlayer;

import render.RenderView;

public final class LayoutTask implements Runnable {

    public final VideoSizeListener owner;
    public final int kind;

    public LayoutTask(VideoSizeListener ownerRef, int type) {
        this.kind = type;
        this.owner = ownerRef;
    }

    @Override
    public final void run() {
        VideoView videoView = owner.videoView;
        switch (kind) {
            case 0:
                // Kind 0 expects renderView to be non-null; both callers check it before posting
                // this kind.
                RenderView render1 = videoView.renderView;
                render1.setVideoSize(videoView.videoWidth, videoView.videoHeight);
                RenderView render2 = videoView.renderView;
                render2.setVideoSampleAspectRatio(videoView.videoSarNum, videoView.videoSarDen);

                RenderView targetRef = videoView.renderView;
                targetRef.setAspectRatio(videoView.aspectMode);
                int mode = videoView.decoderType;
                if (mode == 6 || mode == 7) {
                    MpvMediaPlayer mp = videoView.mpvPlayer;
                    if (mp != null) {
                        String opt = "android-surface-size";
                        // A 1920 by 1080 video gives the option value "1920x1080".
                        String widHei = videoView.videoWidth + "x" + videoView.videoHeight;
                        mp.setOptionString(opt, widHei);
                    }
                }

                break;
            default:
                videoView.requestLayout();
                break;
        }
    }
}
