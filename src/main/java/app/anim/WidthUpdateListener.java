/*
 * Animator update listener that copies each animated value into the target view's layout width.
 * Because setLayoutParams requests a new layout, the view is resized on every frame.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	public final int mode;
	public final Object target;
	
	public WidthUpdateListener(View view, int mode) {
		this.mode = mode;
		this.target = view;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		switch (mode) {
		
		// Modes 0 and 1 behave the same, and other modes do nothing. The animator must produce
		// Integer values, as ValueAnimator.ofInt does, or the cast throws ClassCastException.
		case 1:
			View item = (View) this.target;
			ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
			layoutParams.width = (Integer) animator.getAnimatedValue();
			item.setLayoutParams(layoutParams);
			break;
		
		case 0:
			View view = (View) this.target;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = (Integer) animator.getAnimatedValue();
			view.setLayoutParams(params);
			break;
		}
	}
	
}
