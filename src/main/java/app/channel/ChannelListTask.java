/*
 * Either loads a group's channels from one source type or moves focus after a channel list is
 * shown, selected by action. Actions 0 to 2 pass the list and group position to
 * ChannelRepository.loadM3uProtocol, each with a different callback. Action 3 goes to loadPortal
 * and action 4 to loadXtream. Any other action treats list as the displayed channel list and only
 * adjusts visibility and focus. The list is raw-typed and passed on unchecked.
 */
package app.channel;

import android.view.View;

import com.player.torlanex.MainActivity;

import app.binding.MainLayoutBinding;
import app.callback2.ClassFileFilter;
import app.callback2.ChannelNameCursorFactory;
import app.callback2.TvbusListener;
import app.callback2.UpdateCallback;
import app.channel.edit.ProtocolTaskCallback;
import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListTask implements Runnable {
    public final List list;

    public final int action;

    public final int position;

    /**
     * The constructor argument order differs from the field order: the group position comes second
     * and the action last.
     */
    public ChannelListTask(ArrayList channelList, int groupPosition, int action) {
        this.action = action;
        this.list = channelList;
        this.position = groupPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (action) {
            case 0:
                ClassFileFilter callback = new ClassFileFilter(3);
                ChannelRepository.loadM3uProtocol(list, position, callback);
                break;
            case 1:
                UpdateCallback callback2 = new UpdateCallback(3);
                ChannelRepository.loadM3uProtocol(list, position, callback2);
                break;
            case 2:
                TvbusListener callback3 = new TvbusListener(6, (byte) 0);
                ChannelRepository.loadM3uProtocol(list, position, callback3);
                break;
            case 3:
                ProtocolTaskCallback callback4 = new ProtocolTaskCallback(0);
                ChannelRepository.loadPortal(list, position, callback4);
                break;
            case 4:
                ChannelNameCursorFactory callback5 = new ChannelNameCursorFactory(0);
                ChannelRepository.loadXtream(list, position, callback5);
                break;
            default:
                // With no channels, the channel list is hidden, the empty view is shown and focus
                // goes to the first attached group row, if there is one.
                if (list.isEmpty()) {
                    ChannelPanel.getRecyclerView().setVisibility(View.GONE);
                    ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).emptyView.setVisibility(View.VISIBLE);
                    View view = GroupPanel.getExpandableRecyclerView().getChildAt(0);
                    if (view != null) {
                        view.requestFocus();
                    }
                } else {
                    // Position is treated as one-based here: 3 focuses child 2, while 0 and 1 both
                    // focus child 0. getChildAt counts only attached child views, so a position
                    // past them returns null and focus stays where it was.
                    int childPosition = position != 0 ? position - 1 : 0;
                    View view = ChannelPanel.getRecyclerView().getChildAt(childPosition);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                break;
        }
    }
}
