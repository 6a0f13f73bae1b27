/*
 * One-shot layout listener that waits until the view is laid out and its width is known, then
 * slides a visible view in horizontally from one edge to its resting position.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class SlideInLayoutListener implements View.OnLayoutChangeListener {
	
	public final boolean fromRight;
	
	public SlideInLayoutListener(boolean fromRight) {
		this.fromRight = fromRight;
	}
	
	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Removed first so that later layout passes do not restart the slide.
		view.removeOnLayoutChangeListener(this);
		if (view.getVisibility() == View.VISIBLE) {
			// The start offset is the full width. A 300 px wide view starts at +300 when fromRight
			// and at -300 otherwise, then animates to 0 over 200 ms.
			float translationX = fromRight ? view.getWidth() : Math.negateExact(view.getWidth());
			float currentTranslationX = translationX;
			if (currentTranslationX != view.getTranslationX()) {
				view.setTranslationX(currentTranslationX);
			}
			view.setLayerType(2, null);
			view.setX(currentTranslationX);
			view.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", currentTranslationX, 0f);
			animator.setDuration(200);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addListener(new AnimEndListener(2));
			animator.start();
		}
	}
	
}
