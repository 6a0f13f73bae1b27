/*
 * Slides the view vertically by offsetY pixels in 200 ms and reports to the caller's listener.
 * Mode 0 moves the view from its place out to offsetY. Any other mode makes it visible and brings
 * it in from offsetY to 0. Positive offsets lie below the view's place and negative ones above.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class TranslateYAnimRunnable implements Runnable {
	
	public final int mode;
	public final View view;
	public final int offsetY;
	/**
	 * A new animator is built on each run, so posting this runnable twice attaches this same
	 * listener to two animators.
	 */
	public final Animator.AnimatorListener listener;
	
	public TranslateYAnimRunnable(int offsetY, int mode, AnimatorListenerAdapter listener, View view) {
		this.mode = mode;
		this.view = view;
		this.offsetY = offsetY;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		Animator.AnimatorListener listener = this.listener;
		int offsetY = this.offsetY;
		View view = this.view;
		switch (mode) {
		
		default:
			// The view is moved to the start offset before it is made visible, so its first drawn
			// frame is already displaced. For example, with offsetY 400 it appears 400 px below
			// its place and slides up to 0.
			float translationY = view.getTranslationY();
			float currentY = (float) offsetY;
			if (translationY != currentY) {
				view.setTranslationY(currentY);
			}
			view.setVisibility(View.VISIBLE);
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(view, "translationY", currentY, 0f);
			slideUpAnimator.setDuration(200);
			slideUpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			slideUpAnimator.addListener(listener);
			slideUpAnimator.start();
			break;
		
		case 0:
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ObjectAnimator slideDownAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, (float) offsetY);
			slideDownAnimator.setDuration(200);
			slideDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			slideDownAnimator.addListener(listener);
			slideDownAnimator.start();
			break;
		}
	}
	
}
