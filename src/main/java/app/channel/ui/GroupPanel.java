/*
 * Controls the expandable group list. It collapses groups, re-expands and scrolls back to the
 * stored group and child, and centers a row on screen. layoutManager and groupAdapter are static
 * and set elsewhere. Scroll requests register a one-shot OnLayoutScrollListener before asking for
 * the scroll, so the target row is passed on after the next layout, and scrollToGroup also centers
 * it.
 */
package app.channel.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainLayoutBinding;
import app.callback.ViewCallback;
import app.callback2.ViewUtils;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.epg2.ChannelAdapter2;
import app.epg2.GroupViewHolder;

import chen.you.expandable.ExpandableRecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.RecyclerViewLinearLayoutManager;

public abstract class GroupPanel {

    public static RecyclerViewLinearLayoutManager layoutManager;

    public static ChannelAdapter2 groupAdapter;

    /**
     * The group is always collapsed. If its row is on screen, its arrow icon rotates back to 0
     * over 100 ms. Otherwise the adapter is told the group changed, so the row redraws when it is
     * bound. A null GroupInfo ends the call after the collapse.
     */
    public static void toggleGroup(int groupIndex) {
        ExpandableRecyclerView recyclerView = getExpandableRecyclerView();
        recyclerView.collapseGroup(groupIndex);
        ExpandableRecyclerView.GroupInfo info = recyclerView.getGroupInfo(groupIndex);
        if (info == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(info.flatPosition);
        if (holder instanceof GroupViewHolder) {
            ObjectAnimator.ofFloat((ImageView) ((GroupViewHolder) holder).binding.arrowIcon, View.ROTATION, 0F).setDuration(100L).start();
        } else {
            ChannelAdapter2 adapter = (ChannelAdapter2) recyclerView.getExpandableAdapter();
            adapter.notifyGroupChanged(groupIndex, false);
        }
    }

    public static void restoreSelection() {
        // Nothing happens when the model setting, which defaults to 1, is 0.
        if (MainActivity.settings.getInt(1, "model") == 0) return;
        int groupId = ChannelStore.getGroupIndex(0);
        int groupPos = ChannelStore.getGroupIndex(1);
        int selected = groupId;
        // When the two stored group indices differ, index 1 wins and is written to clickGroup.
        // Children follow the same rule with clickChild.
        if (groupId != groupPos) {
            MainActivity.settings.putInt(groupPos, "clickGroup");
            selected = groupPos;
        }
        try {
            getExpandableRecyclerView().expandGroup(selected);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        groupAdapter.selectedGroup = selected;
        if (ChannelUtils.hasChildGroups(selected)) {
            int childId = ChannelStore.getChildIndex(selected, 0);
            int childPos = ChannelStore.getChildIndex(selected, 1);
            if (childId != childPos) {
                MainActivity.settings.putInt(childPos, "clickChild");
                childId = childPos;
            }
            // For a group with children, selected becomes the child's flat list position, so the
            // scroll targets the child row. It keeps the group index when getChildInfo returns
            // null.
            ExpandableRecyclerView.ChildInfo childInfo = getExpandableRecyclerView().getChildInfo(selected, childId);
            if (childInfo != null)
                selected = childInfo.flatPosition;
        }
        // Both the old and the new group are notified, so both rows redraw.
        if (groupAdapter != null)
            groupAdapter.notifyGroupChanged(groupId);
        if (groupAdapter != null)
            groupAdapter.notifyGroupChanged(groupPos);
        scrollToGroup(selected, new org.apache.commons.net.ftp.a_2(9));
    }

    public static ExpandableRecyclerView getExpandableRecyclerView() {
        return ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).groupList;
    }

    public static void scrollToGroup(int position, ViewCallback callback) {
        // Mode 3 centers the row before the callback runs. scrollToChild uses mode 2, which only
        // passes the row on.
        getExpandableRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutScrollListener(position, callback, 3));
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public static void scrollToChild(int position, ViewCallback callback) {
        getExpandableRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutScrollListener(position, callback, 2));
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    // Scrolls the group list so the view sits in the vertical middle, leaving out the search bar height when shown.
    public static void scrollViewToCenter(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        boolean isSearchEnabled = MainActivity.settings.getBoolean("search", false);
        int headerHeight = (int) ViewUtils.getDimension(R.dimen.dp_45);
        // For example, take a 1080 px screen with search off and a view whose top is at 900 with a
        // height of 100. Then 900 + 50 - 540 = 410, so the list scrolls down 410 px. With search
        // on and a 60 px header, 900 + 50 - 60 - 510 = 380.
        int scrollDistance = iArr[1] + (view.getHeight() / 2) - (isSearchEnabled ? headerHeight : 0) - ((MainActivity.screenHeight - (isSearchEnabled ? headerHeight : 0)) / 2);
        getExpandableRecyclerView().scrollBy(0, scrollDistance);
    }
}
