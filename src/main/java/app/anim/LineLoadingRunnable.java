/*
 * Runnable for LineLoadingView: mode 0 is a redraw loop, and any other mode starts a new thread
 * that runs the view's animationTask.
 */
package app.anim;

import android.graphics.RectF;

import com.player.torlanex.animation.LineLoadingView;

public final class LineLoadingRunnable implements Runnable {
	
	public final int mode;
	public final LineLoadingView view;
	
	public LineLoadingRunnable(LineLoadingView view, int mode) {
		this.mode = mode;
		this.view = view;
	}
	
	@Override
	public final void run() {
		LineLoadingView view = this.view;
		switch (mode) {
		
		default:
			new Thread(view.animationTask).start();
			break;
		
		case 0:
			// Loops while view.running is true, resetting the line to span 0 to lineWidth and
			// redrawing through postInvalidate, which may be called off the UI thread. frameRate
			// must be positive; for example, 25 gives a 40 ms sleep.
			while (view.running) {
				RectF rect = view.lineRect;
				rect.left = 0f;
				rect.right = (float) view.lineWidth;
				view.postInvalidate();
				try {
					Thread.sleep(1000L / (long) view.frameRate);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
}
