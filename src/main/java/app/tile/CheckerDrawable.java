/*
 * Fills its canvas with a two-color checkerboard through a repeating bitmap shader on one Paint.
 * Callers must set paint, tileSize, colorA and colorB, then call buildShader before drawing; draw
 * only paints with whatever shader has been set.
 */
package app.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CheckerDrawable extends Drawable {
	
	public Paint paint;
	public int tileSize;
	public int colorA;
	public int colorB;
	
	// Draws a 2x2 checkerboard tile and repeats it as the paint's shader
	public final void buildShader() {
		final int size = tileSize;
		// The tile is two squares wide: tileSize 8 gives a 16x16 bitmap. A tileSize of 0 or less
		// makes createBitmap throw.
		final Bitmap checkerboardBitmap = Bitmap.createBitmap((size << 1), (size << 1), Bitmap.Config.ARGB_8888);
		final Canvas checkerboardCanvas = new Canvas(checkerboardBitmap);
		final Rect squareRect = new Rect(0, 0, size, size);
		final Paint squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		squarePaint.setStyle(Paint.Style.FILL);
		squarePaint.setColor(colorA);
		squareRect.offset(0, 0);
		checkerboardCanvas.drawRect(squareRect, squarePaint);
		// One rect is moved by offsets: colorA fills (0,0) and (size,size), then colorB fills
		// (0,size) and (size,0).
		squareRect.offset(size, size);
		checkerboardCanvas.drawRect(squareRect, squarePaint);
		squarePaint.setColor(colorB);
		squareRect.offset(-size, 0);
		checkerboardCanvas.drawRect(squareRect, squarePaint);
		squareRect.offset(size, -size);
		checkerboardCanvas.drawRect(squareRect, squarePaint);
		BitmapShader shader = new BitmapShader(
			checkerboardBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
        );
		paint.setShader(shader);
	}
	
	@Override
	public void  draw(Canvas canvas) {
		canvas.drawPaint(paint);
	}
	
	@Override
	public int getOpacity() {
		// Reported as opaque whatever alpha or colors are set.
		return PixelFormat.OPAQUE;
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}
}
