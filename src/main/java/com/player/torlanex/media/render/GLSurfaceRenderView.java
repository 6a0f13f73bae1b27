/*
 * A GLSurfaceView that implements RenderView but supports only a few calls. It returns itself from
 * getView, always asks callers to wait for resize and ignores rotation. Accessibility data reports
 * this class's name.
 */
package com.player.torlanex.media.render;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.player.PlayerBinder;

import render.RenderView;

// Rendering and sizing operations of this view are not implemented and always throw.
public class GLSurfaceRenderView extends GLSurfaceView implements RenderView {
    /**
     * Hands GLSurfaceView a null Context, and the constructor is protected, so it can only be
     * reached from this package or a subclass.
     */
    protected GLSurfaceRenderView() {
        super(null);
    }

    @Override
    public final boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void addRenderCallback(PlayerBinder callback) {
        // throw null raises a NullPointerException at this point.
        throw null;
    }

    @Override
    public void setVideoRotation(int degrees) {}

    @Override
    public void setAspectRatio(int aspectRatio) {
        throw null;
    }

    @Override
    public final void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes return quietly, so only a real size reaches the throw.
        if (videoWidth > 0 && videoHeight > 0) {
            throw null;
        }
    }

    @Override
    public final void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Like setVideoSize, a zero or negative ratio part returns without throwing.
        if (videoSarNum > 0 && videoSarDen > 0) {
            throw null;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw null;
    }

    @Override
    public final void removeRenderCallback(PlayerBinder callback) {
        throw null;
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name rather than GLSurfaceView's to accessibility services.
        event.setClassName(GLSurfaceRenderView.class.getName());

    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(GLSurfaceRenderView.class.getName());
    }
}
