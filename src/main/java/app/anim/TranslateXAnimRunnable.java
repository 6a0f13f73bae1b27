/*
 * Moves the view horizontally from 0 to distance pixels. Mode 0 plays this once in 200 ms and
 * hands the end to ExitAnimationListener. Any other mode loops it in 600 ms cycles with
 * AnimEndListener(1) attached.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class TranslateXAnimRunnable implements Runnable {
	
	public final int mode;
	public final View view;
	public final int distance;
	
	public TranslateXAnimRunnable(View view, int distance, int mode) {
		this.mode = mode;
		this.view = view;
		this.distance = distance;
	}
	
	@Override
	public final void run() {
		int distance = this.distance;
		View view = this.view;
		switch (mode) {
		
		default:
			// The hardware layer lets each frame move a cached layer instead of redrawing the
			// view's contents.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ObjectAnimator repeatAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, (float) distance);
			repeatAnimator.setDuration(600);
			// INFINITE with RESTART jumps back to 0 at each cycle, so the AnimEndListener(1)
			// cleanup runs only if this animator is ended or cancelled.
			repeatAnimator.setRepeatCount(ValueAnimator.INFINITE);
			repeatAnimator.setRepeatMode(ValueAnimator.RESTART);
			repeatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			repeatAnimator.addListener(new AnimEndListener(1));
			repeatAnimator.start();
			break;
		
		case 0:
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, (float) distance);
			slideAnimator.setDuration(200);
			slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			slideAnimator.addListener(new androidx.appcompat.widget.ExitAnimationListener(view, 2));
			slideAnimator.start();
			break;
		}
	}
	
}
