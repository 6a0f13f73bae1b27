/*
 * Drives the channel list. It loads a group's channels into the shared static adapter, scrolls a
 * row near the vertical middle and hands its view to a callback, decides where focus goes when the
 * default group is shown, and restyles rows or refreshes EPG data for the visible ones. adapter
 * and layoutManager are set elsewhere and shared by every method here: the refresh methods return
 * quietly while they are null, but scrollToItem and loadChannels use them directly. Scrolling
 * works in two steps, first registering a one-shot global-layout listener and then requesting the
 * scroll, so the listener sees the row after the next layout places it.
 */
package app.channel.ui;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainLayoutBinding;
import app.callback.ViewCallback;
import app.callback2.ViewUtils;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.TaskRunner;
import app.epg2.ChannelAdapter;
import app.focus.MainRunnable;

import chen.you.expandable.ExpandableRecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.RecyclerViewLinearLayoutManager;
import com.player.torlanex.protobuf.ChannelData.Channel;
import com.player.torlanex.protobuf.ChannelData.Group;
import com.player.torlanex.protobuf.UI.UIConfig;

import java.util.List;

public abstract class ChannelPanel {

    public static ChannelAdapter adapter;

    public static RecyclerViewLinearLayoutManager layoutManager;

    /**
     * This is set after the first focusDefaultGroup call. With model setting 0, it stops later
     * calls from loading the channels again.
     */
    public static boolean groupLoaded;

    public static boolean ready;

    public static void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public static RecyclerView getRecyclerView() {
        return ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).channelList;
    }

    public static void scrollToItem(int position, ViewCallback callback) {
        getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutScrollListener(position, callback, 0));
        boolean isSearchEnabled = MainActivity.settings.getBoolean("search", false);
        float dimension = ViewUtils.getDimension(R.dimen.dp_45);
        // The offset is half of the screen height left after one dp_45 bar, or after two when
        // search is on. With a 1080 px screen and dp_45 at 60 px, that gives (1080 - 60) / 2 = 510
        // px, or 480 px with search on.
        int offset = (int) ((MainActivity.screenHeight - (isSearchEnabled ? dimension * 2 : dimension)) / 2.0f);
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    public static void focusDefaultGroup() {
        Group group = ChannelStore.getGroup(1);
        if (group.hasType()) {
            NetdiskManager.initNetdisk(group);
        } else {
            List<Channel> channels = group.getChannelsList();
            int position = channels.isEmpty() ? 0 : ChannelStore.getChannelIndex();
            // The model setting defaults to 1. Only model 0 loads the channels just while
            // groupLoaded is still false; any other value reloads them on every call.
            if (MainActivity.settings.getInt(1, "model") == 0) {
                if (!groupLoaded) {
                    loadChannels(group, new androidx.media3.common.LockedGroupLayoutCallback(group, 12));
                }
            } else {
                loadChannels(group, new androidx.media3.common.LockedGroupLayoutCallback(group, 12));
            }
            // An empty group moves focus to the group list instead: to the group row, or to the
            // stored child row's flat position when the group has children. If that row is not
            // attached, no focus is requested.
            if (channels.isEmpty()) {
                int groupIndex = ChannelStore.getGroupIndex(1);
                int childIndex = ChannelStore.getChildIndex(groupIndex, 1);
                int selectGroup = groupIndex;
                if (group.getChildCount() > 0) {
                    ExpandableRecyclerView.ChildInfo childInfo = GroupPanel.getExpandableRecyclerView().getChildInfo(groupIndex, childIndex);
                    if (childInfo != null) {
                        selectGroup = childInfo.flatPosition;
                    }
                }
                // The row is looked up by adapter position. It is null when that row is not
                // attached, and then no focus is requested.
                RecyclerView.ViewHolder holder = GroupPanel.getExpandableRecyclerView().findViewHolderForAdapterPosition(selectGroup);
                View linearLayout = holder == null ? null : holder.itemView;
                if (linearLayout != null) {
                    linearLayout.requestFocus();
                }
            } else {
                // A locked group whose hashCode is not in PlayerPanel.unlockedKeys sends focus to
                // the unlock view instead of scrolling to the saved channel.
                if (group.hasCrypto() && !PlayerPanel.unlockedKeys.contains(group.hashCode())) {
                    ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).unlockView.requestFocus();
                } else {
                    scrollToItem(position, new androidx.media3.extractor.amr.a_2(21));
                }
            }
        }
        // This is set on every path, including the netdisk one.
        groupLoaded = true;
    }

    public static void loadChannels(Group group, ViewCallback callback) {
        MainActivity.instance.runOnUiThread(new TaskRunner(16));
        RecyclerView recyclerView = getRecyclerView();
        List<Channel> channels = group.getChannelsList();
        if (channels.isEmpty()) {
            MainActivity.instance.runOnUiThread(new LayoutUpdateTask(recyclerView, 0));
        } else {
            MainActivity.instance.runOnUiThread(new androidx.appcompat.app.s_2(group, recyclerView, 16));
            // The saved channel index is used only when getGroupIndex(0) equals getGroupIndex(1)
            // and, for a group with children, getChildIndex gives the same value for 0 and 1.
            // Otherwise position stays 0 and the list starts at its first row.
            int groupIndex = ChannelStore.getGroupIndex(0);
            int position = 0;
            if (groupIndex == ChannelStore.getGroupIndex(1)) {
                if (ChannelUtils.hasChildGroups(groupIndex)) {
                    if (ChannelStore.getChildIndex(groupIndex, 0) == ChannelStore.getChildIndex(groupIndex, 1)) {
                        position = ChannelStore.getChannelIndex();
                    }
                } else {
                    position = ChannelStore.getChannelIndex();
                }
            }
            adapter.differ.submitList(channels, new MainRunnable(position, callback, 1));
        }
    }

    public static void updateChannelLogoWidth(UIConfig.Builder builder) {
        if (adapter != null) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the logo width is turned from dp into
            // pixels; for example, 40 at density 2.0 gives 80. notifyDataSetChanged then rebinds
            // every row with the new width.
            adapter.setUi(builder, (int) TypedValue.applyDimension(1, builder.getChannelLogoWidth(), MainActivity.instance.getResources().getDisplayMetrics()));
            adapter.notifyDataSetChanged();
        }
        if (GroupPanel.groupAdapter != null) {
            GroupPanel.groupAdapter.setUi(builder);
        }
    }

    public static void refreshEpg() {
        if (layoutManager == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<Channel> metaChannels = adapter.differ.getCurrentList();
        if (metaChannels.isEmpty()) {
            return;
        }
        // globalEPG defaults to 1, and a value of 0 turns the refresh off. The epg value defaults
        // to 0 and goes to EpgRefreshTask together with the visible row range and the current
        // list.
        int globalEpg = MainActivity.settings.getInt(1, "globalEPG");
        int epg = MainActivity.settings.getInt(0, "epg");
        if (globalEpg == 0) return;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        new Thread(new EpgRefreshTask(firstVisibleItem, lastVisibleItem, epg, metaChannels)).start();
    }

}
