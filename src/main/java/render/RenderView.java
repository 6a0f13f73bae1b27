package render;

import android.view.View;

import app.player.PlayerBinder;

/**
 * A view the player draws into (surface or texture). VideoView holds one at a time and registers its
 * PlayerBinder on it.
 */
public interface RenderView {
    View getView();

    boolean shouldWaitForResize();

    void addRenderCallback(PlayerBinder callback);

    void removeRenderCallback(PlayerBinder callback);

    void setVideoRotation(int degrees);

    void setAspectRatio(int aspectRatio);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);
}
