/*
 * Moves focus and scroll position in the channel, group and program panels to match the selection
 * held in ChannelStore and MainActivity.settings. The methods keep no state of their own. Each
 * reads the store and settings when it is called, so those must be updated first.
 */
package app.callback;

import android.view.View;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.PlaybackUtils;

import app.binding.MainLayoutBinding;
import app.binding.ChannelTabViewHolder;

import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.channel.ui.ProgramPanel;
import app.channel.ui.PlayerPanel;

import app.compat.CompatHelper;

import app.date.DateTimeUtils;

import kotlin.text.u_2;

/** 频道关联操作 */
public abstract class ChannelActions {

    /**
     * Checks run in order: a typed group focuses the netdisk list, an encrypted group whose
     * hashCode is not in PlayerPanel.unlockedKeys focuses the unlock view, and only otherwise is
     * the channel list scrolled.
     */
    public static void focusChannel() {  /* 焦点频道 */
        ChannelData.Group group = ChannelStore.getGroup(0);
        // Without group 0 a dialog is shown and focus stays where it was.
        if (group == null) {
            CompatHelper.showDialogWithCode(2, "未获取到组数据！");
            return;
        }  /*焦点处理 */
        if (group.hasType()) {
            ChannelTabViewHolder listBinding = PlayerPanel.listBinding;
            if (listBinding != null) {
                listBinding.netdiskRecyclerView.requestFocus();
            }
        }
        else if (group.hasCrypto() && !PlayerPanel.unlockedKeys.contains(group.hashCode())) {
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).unlockView.requestFocus();
        } else if (MainActivity.settings.getInt(1, "model") == 1) {
            // In model 1 the saved channel index is kept only when both group indices match and,
            // for groups with children, both child indices match too. For example, indices 3 and 3
            // with no children give getChannelIndex(), while 3 and 5 give 0.
            int size = ChannelStore.getGroupIndex(0), group0 = ChannelStore.getGroupIndex(1);
            int currentChannel;
            if (size == group0) {
                if (ChannelUtils.hasChildGroups(size)) {
                    if (ChannelStore.getChildIndex(group0, 0) == ChannelStore.getChildIndex(group0, 1)) {
                        currentChannel = ChannelStore.getChannelIndex();
                    } else {
                        currentChannel = 0;
                    }
                } else currentChannel = ChannelStore.getChannelIndex();
            } else currentChannel = 0;
            ChannelPanel.scrollToItem(currentChannel, new androidx.media3.extractor.amr.a_2(20));
        } else ChannelPanel.scrollToItem(ChannelStore.getChannelIndex(), new androidx.media3.extractor.amr.a_2(20));
    }

    public static void focusDate() {
        int selectedDate = MainActivity.settings.getInt(6, "clickDate");
        // getChildAt counts only attached rows, so a date row that is off screen or out of range
        // yields null and nothing is focused.
        View child = ProgramPanel.getRecyclerView().getChildAt(selectedDate);
        if (child != null) {
            child.requestFocus();
        }
    }

    public static void refreshGroups() {  /* 刷新分组列表 */
        // Every group is collapsed first so that only the selected group ends up expanded.
        for (int epg_loading = 0; epg_loading < ChannelRepository.groups.size(); epg_loading++) {
        	GroupPanel.getExpandableRecyclerView().collapseGroup(epg_loading);
        }
        int selectedChannel = ChannelStore.getGroupIndex(0), indexLocateGroup = selectedChannel;
        if (ChannelUtils.hasChildGroups(selectedChannel)) {
        	GroupPanel.getExpandableRecyclerView().expandGroup(selectedChannel);
            GroupPanel.groupAdapter.selectedGroup = selectedChannel;
            int selectedChild = ChannelStore.getChildIndex(selectedChannel, 0);
            // A selected child's flat position replaces the group index as the scroll target; a
            // null lookup keeps the group index.
            ExpandableRecyclerView.ChildInfo linkedCell = GroupPanel.getExpandableRecyclerView().getChildInfo(selectedChannel, selectedChild);
            if (linkedCell != null) {
                indexLocateGroup = linkedCell.flatPosition;
            }
        }
        GroupPanel.scrollToGroup(indexLocateGroup, new androidx.media3.extractor.amr.a_2(19));
    }

    public static void updatePlaybackDate() {  /* 定位节目位置 */
        // clickDate defaults to 6 and indexes the day list returned by u_2.buildDateList().
        int epg_dateLayoutCell = MainActivity.settings.getInt(6, "clickDate");
        var ordinalDay = u_2.buildDateList();
        JSONObject dailyChannels = ordinalDay.getJSONObject(epg_dateLayoutCell);
        boolean dailyEpg = dailyChannels.getBooleanValue("today");
        int todayEpg = dailyEpg ? MainActivity.settings.getInt(0, "playing") : 0;
        int activePlaybackCell;
        // Playback mode uses the playbacking row only when the playback clock's date equals this
        // day's date. A day that is neither today nor the playback day scrolls to row 0.
        if (ChannelStore.playbackMode && DateTimeUtils.dateFormat.format(Long.valueOf(PlaybackUtils.currentTimeMillis())).equals(dailyChannels.getString("date"))) {
            activePlaybackCell = MainActivity.settings.getInt(0, "playbacking");
        } else activePlaybackCell = todayEpg;
        ProgramPanel.scrollToPosition(activePlaybackCell, new org.apache.commons.net.ftp.a_2(8));
    }

}
