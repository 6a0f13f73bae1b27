/*
 * One focus listener serves three row kinds chosen by type: 0 for DateAdapter's date rows, 1 for
 * ChannelAdapter2's child rows and any other value for its group rows. Gaining focus paints the
 * focus colour and makes that row the current choice, loading its programme guide, child group or
 * group. Losing focus returns the row to its selected or activated colour. Every branch cancels
 * message 8 on the main handler and posts it again 10 seconds later.
 */
package app.epg2;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.ui.GroupPanel;
import app.channel.ui.ProgramPanel;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;

public final class EpgFocusListener implements View.OnFocusChangeListener {
    public final RecyclerView.ViewHolder holder;
    public final int type;
    public final ConstraintLayout layout;
    /**
     * owner is cast to DateAdapter or ChannelAdapter2 according to type, so type must match the
     * adapter that created the listener.
     */
    public final Object owner;

    public EpgFocusListener(Object obj, RecyclerView.ViewHolder viewHolder, ConstraintLayout constraintLayout, int i) {
        this.type = i;
        this.owner = obj;
        this.holder = viewHolder;
        this.layout = constraintLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.type) {
            case 0:
                DateAdapter dateAdapter = (DateAdapter) this.owner;
                MainActivity.handler.removeMessages(8);
                View view2 = this.layout;
                if (z) {
                    DateViewHolder dateViewHolder = (DateViewHolder) this.holder;
                    int position = dateViewHolder.getLayoutPosition();
                    JSONObject jSONObject = dateAdapter.dates.getJSONObject(position);

                    // Focusing a date saves it as clickDate and loads the current channel's
                    // programme guide for that date.
                    MainActivity.settings.putInt(position, "clickDate");
                    ProgramPanel.loadChannelEpg(ChannelStore.currentChannel, jSONObject.getString("date"));
                    // Rebinds every date row so the clickDate highlight moves to this one.
                    dateAdapter.notifyDataSetChanged();

                    view2.post(new androidx.activity.b(view2, 24));
                } else if (view2.isSelected()) {
                    // A row that lost focus but is still the clicked date stays orange;
                    // DateAdapter sets selected only on that row.
                    view2.setBackgroundColor(Color.parseColor("#F39932"));
                } else {
                    view2.setBackgroundColor(0);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;
            case 1:
                ChannelAdapter2 channelAdapter2 = (ChannelAdapter2) this.owner;
                MainActivity.handler.removeMessages(8);
                View view3 = this.layout;
                if (z) {
                    // A child is selected as soon as it gains focus, so moving through children
                    // loads each in turn; selectChild returns early when it is already current.
                    view.setBackgroundColor(channelAdapter2.focusColor);
                    ExpandableRecyclerView.ChildInfo childInfo = ((ChildViewHolder) this.holder).getChildInfo();
                    if (childInfo != null) {
                        try {
                            channelAdapter2.selectChild(childInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupPanel.scrollViewToCenter(view);
                    view3.setSelected(true);
                } else {
                    // On blur, the current child (activated in bindChildViewHolder) returns to
                    // selectedColor and every other child becomes transparent.
                    view3.setBackgroundColor(view3.isActivated() ? channelAdapter2.selectedColor : Color.TRANSPARENT);
                    view3.setSelected(false);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;
            default:
                ChannelAdapter2 groupAdapter = (ChannelAdapter2) this.owner;
                MainActivity.handler.removeMessages(8);
                View view4 = this.layout;
                if (z) {
                    view.setBackgroundColor(groupAdapter.focusColor);
                    GroupViewHolder groupViewHolder = (GroupViewHolder) this.holder;
                    ExpandableRecyclerView.GroupInfo groupInfo = null;
                    // The group index is rebuilt from the adapter position through the list's
                    // connector, since flat positions count shown children; e.g. with group 0 open
                    // showing 2 children, flat position 3 is group 1.
                    int i = groupViewHolder.getBindingAdapterPosition();
                    if (i >= 0) {
                        android.view.ViewParent recyclerView = groupViewHolder.itemView.getParent();
                        if (recyclerView instanceof ExpandableRecyclerView) {
                            ExpandableRecyclerView expandableRecyclerView = (ExpandableRecyclerView) recyclerView;
                            chen.you.expandable.ExpandableAdapter expandableAdapter = expandableRecyclerView.connector;
                            if (expandableAdapter != null && i >= 0 && i < expandableAdapter.getItemCount()) {
                                chen.you.expandable.FlatPosition flatPosition = expandableRecyclerView.connector.getItemAtPosition(i);
                                // Only a flat position that is a group yields groupInfo; otherwise
                                // it stays null and no group is selected.
                                if (flatPosition.isGroup()) {
                                    groupInfo = new ExpandableRecyclerView.GroupInfo();
                                    groupInfo.groupPosition = flatPosition.itemIndex;
                                    groupInfo.flatPosition = flatPosition.flatPosition;
                                    groupInfo.expanded = flatPosition.isExpanded();
                                }
                            }
                        }
                    }
                    if (groupInfo != null) {
                        int groupPosition = groupInfo.groupPosition;
                        // Groups with child groups aren't selected on focus; onGroupExpandChanged
                        // handles them when they are toggled.
                        if (!ChannelUtils.hasChildGroups(groupPosition)) {
                            try {
                                groupAdapter.selectGroup(groupPosition);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    GroupPanel.scrollViewToCenter(view);
                    view4.setSelected(true);
                } else {
                    view4.setBackgroundColor(view4.isActivated() ? groupAdapter.selectedColor : Color.TRANSPARENT);
                    view4.setSelected(false);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                break;
        }
    }
}
