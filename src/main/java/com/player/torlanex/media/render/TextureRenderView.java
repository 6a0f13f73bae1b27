/*
 * A TextureView serving as a RenderView. Size, rotation, aspect and sample-aspect changes are
 * stored in the shared RenderViewHolder or on the view, then applied through requestLayout;
 * onMeasure then asks that holder for the final dimensions. Player registration goes through the
 * TextureRenderCallback. Adding a PlayerBinder records it in the callback's map and, if a texture
 * already exists, binds it at once, so a binder added late still gets the current texture and,
 * once known, its size.
 */
package com.player.torlanex.media.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import androidx.appcompat.app.z_2;

import app.player.PlayerBinder;

import render.MediaDisplayBinder;
import render.RenderView;
import render.RenderViewHolder;
import render.TextureRenderCallback;

/**
 * Sizing state lives in sizeState and surface-texture callbacks in callbacks; both must be set
 * before use.
 */
public class TextureRenderView extends TextureView implements RenderView {
    public RenderViewHolder sizeState;
    public TextureRenderCallback callbacks;

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public final boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    public MediaDisplayBinder getSurfaceHolder() {
        // Builds a new z_2 on every call from this view and the texture currently held by
        // callbacks, which is null before the texture is available and after it is destroyed.
        return new z_2(this, 28, callbacks.surfaceTexture, false);
    }

    @Override
    public final void addRenderCallback(PlayerBinder callback) {
        TextureRenderCallback holder = callbacks;
        holder.callbackMap.put(callback, callback);

        // Replays events a late registrant missed: it binds only while a texture exists, and it
        // reports a size only after onSurfaceTextureSizeChanged has set ready.
        if (holder.surfaceTexture != null) {
            z_2 binder = holder.binder();
            callback.bindRenderer(binder);
            if (holder.ready) {
                callback.updateVideoSize(binder, holder.videoWidth, holder.videoHeight);
            }
        }
    }

    @Override
    public final void removeRenderCallback(PlayerBinder callback) {
        callbacks.callbackMap.remove(callback);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        sizeState.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degrees) {
        // Comparing with the current rotation means a repeated call with the same angle causes no
        // relayout.
        if (degrees != getRotation()) {
            super.setRotation(degrees);
            requestLayout();
        }
    }

    @Override
    public final void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes are ignored and the last valid size is kept; for example (0, 720)
        // leaves the holder unchanged and triggers no layout.
        if (videoWidth > 0 && videoHeight > 0) {
            sizeState.videoWidth = videoWidth;
            sizeState.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public final void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Same rule as for the size: a zero or negative numerator or denominator is dropped, so
        // the holder never stores a ratio it would divide by zero.
        if (videoSarNum > 0 && videoSarDen > 0) {
            sizeState.sarNum = videoSarNum;
            sizeState.sarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        sizeState.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(sizeState.measuredWidth, sizeState.measuredHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // detachingFromWindow is set before super.onDetachedFromWindow() and detachedFromWindow
        // after it. A texture callback fired during the detach therefore sees only the first flag
        // set.
        callbacks.detachingFromWindow = true;
        super.onDetachedFromWindow();
        callbacks.detachedFromWindow = true;
    }
}
