/*
 * Applies a RelativeLayout.LayoutParams to one of two shared views. Modes 0 and 2 insert
 * ViewUtils.overlayView or u_2.overlayCard into the root layout, modes 1 and 3 update their
 * params, and any other mode updates the card only when it exists.
 */
package app.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.player.torlanex.MainActivity;

import app.callback2.ViewUtils;
import kotlin.text.u_2;

public final class LayoutParamsRunnable implements Runnable {
	public final int mode;
	public final RelativeLayout.LayoutParams layoutParams;

	public LayoutParamsRunnable(RelativeLayout.LayoutParams params, int mode) {
		this.mode = mode;
		this.layoutParams = params;
	}
	
	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				// Index 1 places the view right after the root's first child. addView throws if
				// the view already has a parent, so insertion modes suit a detached view and
				// update modes an attached one.
				MainActivity.binding.rootLayout.addView(ViewUtils.overlayView, 1, this.layoutParams);
				return;
			case 1:
				ViewUtils.overlayView.setLayoutParams(this.layoutParams);
				return;
			case 2:
				MainActivity.binding.rootLayout.addView(u_2.overlayCard, 1, this.layoutParams);
				return;
			case 3:
				u_2.overlayCard.setLayoutParams(this.layoutParams);
				return;
			default:
				// The null check lets this branch run safely before the card has been created.
				View overlayCardView = u_2.overlayCard;
				if (overlayCardView != null) {
					overlayCardView.setLayoutParams(this.layoutParams);
					break;
				}
				break;
		}
	}
}
