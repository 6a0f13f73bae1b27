/*
 * Shows and hides the channel panel and reacts to channel selection, all through static methods
 * over shared state such as the list binding and the set of unlocked group hashes. showPanel does
 * nothing without groups. Otherwise it sets container and search visibility from settings,
 * restores group and channel focus, picks the layout for the current group and schedules handler
 * message 8 ten seconds later. hidePanel cancels that message, hides the panel, drops the global
 * program panel and collapses groups in model 1. onChannelSelected stores the chosen indices,
 * expands the group and, unless it is locked, loads, scrolls, refreshes and plays.
 */
package app.channel.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.auth.DataHolder;
import app.binding.ChannelTabViewHolder;
import app.binding.MainLayoutBinding;
import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.epg2.ChannelAdapter2;
import app.overlay.OverlayUtils;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class PlayerPanel {

    /**
     * AdapterRefreshTask, ChannelTask and ClickHandler reach the netdisk views through this
     * binding, so it must be set before any of them run.
     */
    public static ChannelTabViewHolder listBinding;
    public static int lastGroupIndex = -1;
    public static List pendingItems = new ArrayList<>();
    public static final int accentColor = Color.parseColor("#23A7F2");
    public static final int darkColor = Color.parseColor("#253542");
    public static boolean panelBusy = false;
    /**
     * Holds the hashCode of each crypto group that may be opened; onChannelSelected looks groups
     * up by that hash, so groups with equal hashes share one unlock.
     */
    public static final HashSet unlockedKeys = new HashSet<>();

    public static void hidePanel() {
        MainActivity.handler.removeMessages(8);
        boolean shouldAnimate = MainActivity.settings.getBoolean("animation", Boolean.TRUE);
        View panelView = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).panelRoot;
        if (shouldAnimate) {
            ViewUtils.animateHide(panelView, false);
        } else {
            // Without animation the panel goes straight to GONE (8) and overlays are cleared at
            // once.
            panelView.setVisibility(8);
            OverlayUtils.clearOverlays();
        }
        if (MainActivity.settings.getInt(1, "globalEPG") == 1 && ProgramPanel.panel != null) {
            // On a television with a recorded collapsedWidth, the container is reset to that width
            // and full height, -1 being MATCH_PARENT.
            if (FieldElement.isTelevision() && ProgramPanel.collapsedWidth != 0) {
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).panelContainer.setLayoutParams(new LinearLayout.LayoutParams(ProgramPanel.collapsedWidth, -1));
            }
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView((LinearLayout) ProgramPanel.panel.a);
            ProgramPanel.panel = null;
        }
        // With no groups, focus goes to the button in JsonUtils.focusHolder when that holder is
        // set.
        if (ChannelRepository.groups.isEmpty()) {
            DataHolder holder = JsonUtils.focusHolder;
            if (holder != null) {
                ((Button) holder.aux).requestFocus();
            }
        }
        int mode = MainActivity.settings.getInt(1, "model");
        if (!FieldElement.isTelevision()) {
            if (FieldElement.getScreenRotation() == 3 || (FieldElement.getScreenRotation() == 1 && ProgramPanel.isPanelShown())) {
                FieldElement.checkDebugMode();
            }
            ChannelPanel.refreshEpg();
        }
        if (mode == 1) {
            if (!FieldElement.isTelevision()) {
                GroupPanel.getExpandableRecyclerView().clearFocus();
            }
            // A collapse that throws IllegalStateException ends the loop after logging, so any
            // groups after it stay expanded.
            try {
                for (int i = 0; i < ChannelRepository.groups.size(); i++) {
                    GroupPanel.getExpandableRecyclerView().collapseGroup(i);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyGroupVisibility(int groupIndex) {
        boolean searchActive = MainActivity.settings.getBoolean("search", Boolean.FALSE);
        // A group carrying a type is shown in the classify layout, hiding the group, content and
        // search views. Other groups get the group view back, and the search view if it is
        // enabled, and refresh the program panel. groupIndex must be a valid index into
        // ChannelRepository.groups.
        if (((ChannelData.Group) ChannelRepository.groups.get(groupIndex)).hasType()) {
            if (searchActive) {
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).searchLayout.setVisibility(8);
            }
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).groupLayout.setVisibility(8);
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.setVisibility(8);
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).classifyLayout.setVisibility(0);
        } else {
            if (searchActive) {
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).searchLayout.setVisibility(0);
            }
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).groupLayout.setVisibility(0);
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).classifyLayout.setVisibility(8);
            ProgramPanel.refreshPanel();
        }
    }

    public static boolean isPanelVisible() {
        return ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).panelRoot.getVisibility() == 0;
    }

    public static void showPanel() {
        if (ChannelRepository.groups.isEmpty()) {
            return;
        }
        MainActivity.handler.removeMessages(8);
        if (!FieldElement.isTelevision() && FieldElement.getScreenRotation() == 3) {
            FieldElement.runOnMainThread();
        }
        int mode = MainActivity.settings.getInt(1, "model");
        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).panelContainer.setVisibility(mode == 0 ? 8 : 0);
        boolean searchActive = MainActivity.settings.getBoolean("search", Boolean.FALSE);
        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).searchLayout.setVisibility(searchActive ? 0 : 8);
        GroupPanel.restoreSelection();
        ChannelPanel.focusDefaultGroup();
        ProgramPanel.refreshPanel();
        applyGroupVisibility(ChannelStore.getGroupIndex(0));
        View panelView = ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).panelRoot;
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateShow(panelView, false);
        } else {
            panelView.setVisibility(0);
            OverlayUtils.clearOverlays();
        }
        // Because message 8 was removed on entry, repeated calls restart the 10 000 ms delay
        // instead of queuing several messages.
        MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
    }

    public static void onChannelSelected(JSONObject positionData) {
        // The old group and channel are read before the settings are overwritten, so they can
        // still be collapsed and refreshed afterwards.
        int previousGroup = ChannelStore.getGroupIndex(1);
        int previousChannel = ChannelStore.getChannelIndex();
        // getIntValue gives 0 for a missing key, so an absent index selects the first group or
        // channel.
        int groupPosition = positionData.getIntValue("groupIndex");
        int channelPosition = positionData.getIntValue("channelIndex");
        
        GroupPanel.getExpandableRecyclerView().collapseGroup(previousGroup);
        GroupPanel.getExpandableRecyclerView().expandGroup(groupPosition);
        
        int targetGroup;
        if (positionData.containsKey("childIndex")) {
            GroupPanel.groupAdapter.selectedGroup = groupPosition;
            int childPosition = positionData.getIntValue("childIndex");
            MainActivity.settings.putInt(childPosition, "clickChild");
            MainActivity.settings.putInt(childPosition, "activeChild");
            ExpandableRecyclerView.ChildInfo childInfo = GroupPanel.getExpandableRecyclerView().getChildInfo(groupPosition, childPosition);
            // With childIndex, the scroll target is the child's flat position in the expandable
            // list, falling back to the group position when no child info is returned.
            targetGroup = childInfo != null ? childInfo.flatPosition : groupPosition;
        } else {
            targetGroup = groupPosition;
        }
        
        MainActivity.settings.putInt(groupPosition, "clickGroup");
        MainActivity.settings.putInt(groupPosition, "activeGroup");
        MainActivity.settings.putInt(channelPosition, "indexChannel");
        
        ChannelData.Group undergroup = ChannelStore.getGroup(1);
        // The settings and the expanded group are already updated when a locked group returns
        // here, so the selection is remembered though nothing is loaded or played.
        if (undergroup.hasCrypto() && !unlockedKeys.contains(undergroup.hashCode())) {
            CompatHelper.showDialogWithCode(1, "频道列表未解锁！");
            return;
        }
        
        ChannelPanel.loadChannels(undergroup, new androidx.media3.extractor.amr.a_2(26));
        GroupPanel.scrollToGroup(targetGroup, new androidx.media3.extractor.amr.a_2(26));
        ChannelPanel.scrollToItem(channelPosition, new androidx.media3.extractor.amr.a_2(27));
        
        ChannelAdapter2 groupCallback = GroupPanel.groupAdapter;
        if (groupCallback != null) groupCallback.notifyGroupChanged(groupPosition);
        ChannelAdapter2 childCallback = GroupPanel.groupAdapter;
        if (childCallback != null) childCallback.notifyGroupChanged(previousGroup);
        
        ChannelPanel.refreshItem(channelPosition);
        ChannelPanel.refreshItem(previousChannel);
        ChannelStore.playChannel();
    }

}
