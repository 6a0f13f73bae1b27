/*
 * Waits for the next global layout of the list it serves, then passes the view found at position
 * to the callback, with mode choosing the list. ChannelPanel registers it with mode 0, and
 * GroupPanel with modes 2 and 3. It has to be registered on the list its mode reads from, or the
 * removal in onGlobalLayout misses it and it keeps firing.
 */
package app.channel.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ViewCallback;
import app.callback2.JsonUtils;
import ui2.OptionMenu;

import chen.you.expandable.ExpandableRecyclerView;

// Hands the laid-out view at the given position to the callback, then unregisters itself.
public final class OnLayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Modes 0 and 1 read the channel list, 2 and 3 the group list, 4 the program list, and any
     * other value the option menu list.
     */
    public final int mode;

    public final int position;
    public final ViewCallback callback;

    public OnLayoutScrollListener(int position, ViewCallback callback, int mode) {
        this.mode = mode;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        switch (mode) {
            case 0:
                View channelView = ChannelPanel.layoutManager.findViewByPosition(position);
                if (channelView != null) {
                    callback.onView(channelView);
                }
                // Removal happens even when the row was not found, so a position not laid out on
                // this pass never reaches the callback.
                ChannelPanel.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            case 1:
                View selectedView = ChannelPanel.layoutManager.findViewByPosition(position);
                if (selectedView != null) {
                    callback.onView(selectedView);
                }
                ChannelPanel.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            case 2:
                View linearLayout = GroupPanel.layoutManager.findViewByPosition(position);
                if (linearLayout != null) {
                    callback.onView(linearLayout);
                }
                GroupPanel.getExpandableRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            case 3:
                View view = GroupPanel.layoutManager.findViewByPosition(position);
                if (view != null) {
                    // Mode 3 centers the row in the group list before the callback runs.
                    GroupPanel.scrollViewToCenter(view);
                    callback.onView(view);
                }
                GroupPanel.getExpandableRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            case 4:
                View epgView = ProgramPanel.layoutManager.findViewByPosition(position);
                if (epgView != null) {
                    callback.onView(epgView);
                }
                ((RecyclerView) ProgramPanel.panel.f).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            default:
                View optionMenuView = OptionMenu.layoutManager.findViewByPosition(position);
                if (optionMenuView != null) {
                    callback.onView(optionMenuView);
                }
                ((ExpandableRecyclerView) JsonUtils.optionBinding.optionList).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
        }
    }
}
