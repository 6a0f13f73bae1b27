/*
 * Animates the seek panel's content into view after the first layout pass of the owner's root, and
 * only if the changed view is visible.
 */
package app.panel;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.player.torlanex.MainActivity;

import app.binding.ContentPanelHolder;
import app.callback2.ViewUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ContentPanelHolder owner;

    public final GradientDrawable drawable;

    public LayoutChangeListener(ContentPanelHolder owner, GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener removes itself first, so later layout passes never start the animation
        // again.
        this.owner.root.removeOnLayoutChangeListener(this);
        if (view.getVisibility() == View.VISIBLE) {
            // The animation's end listener receives this instance with code 26.
            ViewUtils.animateIn(((ContentPanelHolder) MainActivity.binding.seekHolder).panelContent, true, new androidx.appcompat.widget.ExitAnimationListener(this, 26));
        }
    }
}
