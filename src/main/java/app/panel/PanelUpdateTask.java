package app.panel;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Mode 1 (GlobalHandler message 4, after a time-shift seek): shows the live panel's channel row again
 * and lays the panel content out anew for the position being loaded.
 */
public final class PanelUpdateTask implements Runnable {
    public final LinearLayout panelLayout;
    public final View panelContent;
    public final int mode;

    public PanelUpdateTask(LinearLayout panelLayout, View panelContent, int mode) {
        this.panelLayout = panelLayout;
        this.panelContent = panelContent;
        this.mode = mode;
    }

    @Override
    public void run() {
        panelLayout.setVisibility(View.VISIBLE);
        panelContent.requestLayout();
    }
}
