/*
 * Animates the VOD panel's controls layout and bottom bar in after the panel root's first layout
 * pass. It unregisters itself first so later layout passes don't replay the animation, and it does
 * nothing more if the view isn't visible. VodPanel.showVodPanel adds it only when animation is on.
 */
package app.panel;

import android.view.View;
import android.widget.LinearLayout;

import com.player.torlanex.MainActivity;

import app.anim.AnimEndListener;
import app.binding.PlayerViews;
import app.callback2.ViewUtils;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.removeOnLayoutChangeListener(this);
        if (view.getVisibility() == View.VISIBLE) {
            ViewUtils.animateIn((LinearLayout) ((PlayerViews) MainActivity.binding.parentHolder).controlsLayout, false, new AnimEndListener(22));
            ViewUtils.animateIn(((PlayerViews) MainActivity.binding.parentHolder).bottomBar, true, new AnimEndListener(23));
        }
    }
}
