/*
 * Draws only one rectangle with the view's paint. onSizeChanged stretches the rectangle over the
 * full height and stores the width as the target length. Left and right stay at the RectF default
 * of 0 until the runnable moves them.
 */
package com.player.torlanex.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.anim.LineLoadingRunnable;

/**
 * The "now playing" line of a channel row: app.anim.LineLoadingRunnable(view, 0) stretches
 * lineRect to lineWidth frameRate times a second while running is set; onDraw paints it.
 */
public class LineLoadingView extends View {
    public boolean running;
    public final RectF lineRect = new RectF();
    public int lineWidth;
    public int frameRate = 60;
    /**
     * Built during field initialisation with this, so the runnable already holds the view before
     * the constructor body sets the paint colour.
     */
    public final Runnable animationTask = new LineLoadingRunnable(this, 0);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineLoadingView(Context context) {
        this(context, null);
    }

    public LineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineWidth = w;
        lineRect.top = 0f;
        lineRect.bottom = (float) h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(lineRect, paint);
    }
}
