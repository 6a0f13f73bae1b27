/*
 * Computes measuredWidth and measuredHeight from the video size, the sample aspect ratio and the
 * aspect mode; the view's onMeasure then passes them to setMeasuredDimension. Callers set the
 * fields first, call measure, then read the two results.
 */
package render;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Measures a render view for the video size, sample aspect and aspect mode (the menu's aspect
 * values: 0 fit, 1 fill, 2 zoom, 3 16:9, 4 4:3, 5 original size).
 */
public final class RenderViewHolder {
    public final WeakReference<View> viewRef;
    public int aspectRatio;
    public int videoWidth;
    public int videoHeight;
    public int sarNum;
    public int sarDen;
    public int measuredWidth;
    public int measuredHeight;

    public RenderViewHolder(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        if (aspectRatio == 1) {
            // Stretched over the whole area.
            measuredWidth = width;
            measuredHeight = height;
            return;
        }

        // Without a known video size there is no aspect to keep, so the view takes the default
        // size from the specs.
        if (videoWidth <= 0 || videoHeight <= 0) {
            measuredWidth = width;
            measuredHeight = height;
            return;
        }

        int areaWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int areaHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        float displayAspect;
        switch (aspectRatio) {
            case 3:
                displayAspect = 16.0f / 9.0f;
                break;
            case 4:
                displayAspect = 4.0f / 3.0f;
                break;
            default:
                displayAspect = (float) videoWidth / videoHeight;
                // Non-square pixels correct the frame shape: 720x576 with SAR 16:15 gives 1.25 *
                // 16 / 15, about 1.333.
                if (sarNum > 0 && sarDen > 0) {
                    displayAspect = displayAspect * sarNum / sarDen;
                }
        }

        if (aspectRatio == 5) {
            // Original size, shrunk only when it does not fit.
            width = (int) (videoHeight * displayAspect);
            height = videoHeight;
            // Example: a 1280x720 frame in a 960x540 area exceeds the width, so scale is min(0.75,
            // 0.75) and the result is 960x540; a frame that fits keeps its own size.
            if (width > areaWidth || height > areaHeight) {
                float scale = Math.min((float) areaWidth / width, (float) areaHeight / height);
                width = (int) (width * scale);
                height = (int) (height * scale);
            }
        } else {
            // Fit: a frame wider than the area takes the full width. For example, 16:9 video in a
            // 1000x1000 area gives 1000 by (int)(1000 / 1.778) = 562.
            boolean wider = displayAspect > (float) areaWidth / areaHeight;
            if (aspectRatio == 2) {
                // Zoom: fills the area, cropping the overflow.
                wider = !wider;
            }
            // Zoom inverts the choice, so the same 16:9 frame in 1000x1000 becomes 1777x1000,
            // larger than the area on one side.
            if (wider) {
                width = areaWidth;
                height = (int) (areaWidth / displayAspect);
            } else {
                height = areaHeight;
                width = (int) (areaHeight * displayAspect);
            }
        }

        measuredWidth = width;
        measuredHeight = height;
    }
}
