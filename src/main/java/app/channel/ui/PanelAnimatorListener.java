package app.channel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.binding.MainLayoutBinding;

import com.player.torlanex.MainActivity;

/**
 * Ends the program panel's width animation: after closing, the channel list gets its width back
 * and the panel root is removed and dropped, as closePanel does without animation.
 */
public final class PanelAnimatorListener extends AnimatorListenerAdapter {

    public final boolean entering;

    public PanelAnimatorListener(boolean entering) {
        this.entering = entering;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (entering) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ProgramPanel.collapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList.setLayoutParams(params);
        if (ProgramPanel.panel != null) {
            LinearLayout root = (LinearLayout) ProgramPanel.panel.a;
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView(root);
            ProgramPanel.panel = null;
        }
    }
}
