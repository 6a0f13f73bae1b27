/*
 * Moves a panel between INVISIBLE and GONE. Action 0 finishes hiding: a panel that is still
 * INVISIBLE becomes GONE. Any other action, when groups exist and the panel is GONE, makes it
 * INVISIBLE so it takes layout space again. It then restores the group and channel selection and
 * posts an action-0 task on the view 400 ms later.
 */
package app.channel;

import android.view.View;
import android.widget.LinearLayout;

import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;

public final class PanelHideTask implements Runnable {
    public final LinearLayout view;

    public final int action;

    public PanelHideTask(LinearLayout view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Only an INVISIBLE panel is changed, so a panel made VISIBLE during the 400 ms
                // delay is left alone.
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.GONE);
                }
                break;
            default:
                if (!ChannelRepository.groups.isEmpty() && view.getVisibility() == View.GONE) {
                    view.setVisibility(View.INVISIBLE);
                    GroupPanel.restoreSelection();
                    ChannelPanel.focusDefaultGroup();
                    view.postDelayed(new PanelHideTask(view, 0), 400);
                }
                break;
        }
    }
}
