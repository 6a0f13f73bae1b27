/*
 * A SurfaceView that shows video and takes its size from video dimensions. sizeState and callbacks
 * must be assigned before any sizing, measuring or callback method is used, since each of those
 * reads them directly. The setters record values in sizeState and request layout, and onMeasure
 * then has sizeState turn the measure specs into final dimensions. callbacks keeps the registered
 * PlayerBinder listeners along with the current surface holder, a ready flag and the video size.
 */
package com.player.torlanex.media.render;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.app.z_2;

import app.player.PlayerBinder;

import render.RenderHolder;
import render.RenderView;
import render.RenderViewHolder;

public class SurfaceRenderView extends SurfaceView implements RenderView {
    public RenderViewHolder sizeState;
    public RenderHolder callbacks;

    public SurfaceRenderView(Context context) {
        super(context);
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
        RenderHolder holder = callbacks;
        // Keyed by the callback itself, so adding the same callback twice leaves a single entry.
        holder.listeners.put(callback, callback);

        z_2 surfaceHolder = null;
        // A listener added after a surface exists is bound to it at once instead of staying
        // unbound.
        if (holder.surfaceHolder != null) {
            surfaceHolder = new z_2((SurfaceRenderView) holder.viewRef.get(), 28, holder.surfaceHolder, false);
            callback.bindRenderer(surfaceHolder);
        }

        // When ready, the listener also gets the stored video size, reusing the wrapper built
        // above if there is one.
        if (holder.ready) {
            if (surfaceHolder == null) {
                surfaceHolder = new z_2((SurfaceRenderView) holder.viewRef.get(), 28, holder.surfaceHolder, false);
            }
            callback.updateVideoSize(surfaceHolder, holder.videoWidth, holder.videoHeight);
        }
    }

    @Override
    public final void removeRenderCallback(PlayerBinder callback) {
        RenderHolder holder = callbacks;
        // Only drops the listener from the map and does not unbind it from the surface.
        holder.listeners.remove(callback);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        RenderViewHolder holder = sizeState;
        // Stored in sizeState, and it takes effect only when onMeasure runs after requestLayout.
        holder.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degrees) {}

    @Override
    public final void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            RenderViewHolder holder = sizeState;
            holder.videoWidth = videoWidth;
            holder.videoHeight = videoHeight;
            // Sets the surface buffer to the video's pixel size, while layout decides how big the
            // view is on screen.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public final void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Zero or negative parts are ignored, so a 4:3 ratio is only recorded as sarNum 4 and
        // sarDen 3.
        if (videoSarNum > 0 && videoSarDen > 0) {
            RenderViewHolder holder = sizeState;
            holder.sarNum = videoSarNum;
            holder.sarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RenderViewHolder holder = sizeState;
        // measure fills measuredWidth and measuredHeight from the specs and the stored video size,
        // ratio and aspect mode, and those two values are then applied.
        holder.measure(widthMeasureSpec, heightMeasureSpec);
        RenderViewHolder holder2 = sizeState;
        setMeasuredDimension(holder2.measuredWidth, holder2.measuredHeight);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SurfaceRenderView.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SurfaceRenderView.class.getName());
    }
}
