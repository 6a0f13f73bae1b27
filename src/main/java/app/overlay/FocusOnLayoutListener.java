/*
 * Moves focus to the RecyclerView's first attached child on the next global layout, then
 * unregisters itself, so each registration acts once.
 */
package app.overlay;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final int mode;
	public final RecyclerView recyclerView;

	public FocusOnLayoutListener(RecyclerView view, int mode) {
		this.mode = mode;
		this.recyclerView = view;
	}

	@Override
	public final void onGlobalLayout() {
		RecyclerView recyclerView;

		switch (this.mode) {
			case 0: {
				recyclerView = this.recyclerView;
				// getChildAt returns null when no child is attached yet. Focus then stays where it
				// is, but the listener is still removed.
				View childAt = recyclerView.getChildAt(0);
				if (childAt != null) {
					childAt.requestFocus();
				}
				// Removing inside the callback stops later layout passes from pulling focus back
				// to the first child.
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				break;
			}
			default: {
				recyclerView = this.recyclerView;
				View childAt = recyclerView.getChildAt(0);
				if (childAt != null) {
					childAt.requestFocus();
				}
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				break;
			}
		}
	}
}
