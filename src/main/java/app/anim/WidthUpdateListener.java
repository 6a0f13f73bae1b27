package app.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.u0_2;

import app.core.TypedHolder;

public final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	public final int mode;
	public final Object target;
	
	public WidthUpdateListener(View view, int mode) {
		this.mode = mode;
		this.target = view;
	}
	
	/**
	 * The view argument is not stored. This form always uses mode 2.
	 */
	public WidthUpdateListener(TypedHolder holder, View view) {
		mode = 2;
		target = holder;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		switch (mode) {
		
		// Modes 0 and 1 behave the same. The animator must produce Integer values, as ofInt does,
		// or the cast fails.
		case 1:
			View item = (View) this.target;
			ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
			layoutParams.width = (Integer) animator.getAnimatedValue();
			// Reassigning the params requests a new layout on every frame.
			item.setLayoutParams(layoutParams);
			break;
		
		case 0:
			View view = (View) this.target;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = (Integer) animator.getAnimatedValue();
			view.setLayoutParams(params);
			break;
		
		default:
			((View) ((u0_2) ((TypedHolder) this.target).value).d_3.getParent()).invalidate();
			break;
		}
	}
	
}
