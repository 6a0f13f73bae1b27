/*
 * Feeds an expandable list of channel groups and their child groups straight from
 * ChannelRepository.groups, binding each row's name, crypto icon, count text and highlight. A row
 * is highlighted when it matches the current group and child reported by ChannelStore, and
 * focusColor overrides selectedColor while a row has focus. Focusing or expanding a row leads to
 * selectGroup or selectChild, which save clickGroup and clickChild in settings, start loading
 * channels and call notifyGroupChanged on both the old and new group so their rows rebind. setUi
 * must run before any row is bound, since ui is null until then and applyUiConfig reads it.
 */
package app.epg2;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;
import app.binding.MainLayoutBinding;
import app.callback2.FieldElement;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;
import app.compat.CompatHelper;
import app.dialog.CommonHelpers;
import app.overlay.OverlayUtils;

import chen.you.expandable.ExpandableRecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.UI;

import app.childitem.AnimationHolder;
import app.groupitem.GroupBinding;

/**
 * Adapter for the expandable group list, read directly from ChannelRepository.groups, where each group
 * may hold child groups. selectedGroup is the open group, or -1 when none is open.
 */
public final class ChannelAdapter2 extends chen.you.expandable.ExpandableCallbacks {
    /**
     * Names from the R.array.netdisk resource, indexed by a protocol's type when a netdisk group's
     * count text is bound.
     */
    public final String[] netdiskNames;
    /**
     * Background of the current row while it is not focused; setUi replaces the built-in default.
     */
    public int selectedColor;
    /**
     * Index of the expanded group with child groups; onGroupExpandChanged toggles the previous one
     * when another opens, so only one is tracked as open.
     */
    public int selectedGroup;
    /**
     * Background of a focused row, taking precedence over selectedColor in both bind methods and
     * in EpgFocusListener.
     */
    public int focusColor;
    /** The saved look of config/app_ui.dat (see setUi). */
    public UI.UIConfig.Builder ui;
    /**
     * The two colours here are fallbacks until setUi runs; ui itself stays null until then.
     */
    public ChannelAdapter2() {
        this.selectedGroup = -1;
        this.selectedColor = Color.parseColor("#F39932");
        this.focusColor = Color.parseColor("#23A7F2");
        this.netdiskNames = MainActivity.context.getResources().getStringArray(R.array.netdisk);
    }

    @Override
    public final int getChildCount(int i) {
        // Clamps an out-of-range group index to the last group, e.g. index 7 with 5 groups reads
        // group 4.
        int groupCount = ChannelRepository.groups.size();
        if (i >= groupCount) {
            i = groupCount - 1;
        }
        return ((ChannelData.Group) ChannelRepository.groups.get(i)).getChildCount();
    }

    @Override
    public final int getGroupCount() {
        return ChannelRepository.groups.size();
    }

    @Override
    public final void bindChildViewHolder(chen.you.expandable.ChildViewHolder holder, int i, int i2) {
        // selected and activated always end up equal: both are true only for the child at the
        // stored current group and child index.
        boolean selected;
        boolean activated = true;
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        int groupCount = ChannelRepository.groups.size();
        // With no groups, or no children in the group below, there is nothing to read, so the row
        // is left as it is.
        if (groupCount == 0) {
            return;
        }
        if (i >= groupCount) {
            i = groupCount - 1;
        }
        ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(i);
        int childCount = group.getChildCount();
        if (childCount == 0) {
            return;
        }
        // An out-of-range child index is clamped to the last child, e.g. 4 with 3 children reads
        // child 2.
        if (i2 >= childCount) {
            if (childCount <= 1) {
                i2 = 0;
            } else {
                i2 = childCount - 1;
            }
        }
        ChannelData.Group child = group.getChild(i2);
        applyUiConfig(childViewHolder.itemView, childViewHolder.binding.nameText, childViewHolder.binding.countText);
        ((TextView) childViewHolder.binding.nameText).setText(child.getName());
        ((ImageView) childViewHolder.binding.cryptoIcon).setVisibility(child.hasCrypto() ? View.VISIBLE : View.GONE);
        // The channel count line is shown unless the channelCount setting is turned off.
        if (MainActivity.settings.getBoolean("channelCount", true)) {
            ((TextView) childViewHolder.binding.countText).setText(String.format(MainActivity.context.getString(R.string.GroupAdapter_channel_count), child.getChannelsCount()));
            ((TextView) childViewHolder.binding.countText).setVisibility(View.VISIBLE);
        } else {
            ((TextView) childViewHolder.binding.countText).setVisibility(View.GONE);
        }
        // The current child is looked up within this row's group, so at most one child row across
        // the list matches once currentGroup equals i.
        int currentGroup = ChannelStore.getGroupIndex(0);
        int currentChild = ChannelStore.getChildIndex(group, 0);
        if (currentGroup == i && currentChild == i2) {
            selected = true;
        } else {
            selected = false;
            activated = false;
        }
        childViewHolder.itemView.setSelected(selected);
        childViewHolder.itemView.setActivated(activated);
        // i is reused to hold the unfocused colour; the group index isn't needed past this point.
        if (activated) {
            i = selectedColor;
        } else {
            i = Color.parseColor("#80253542");
        }
        View view = childViewHolder.itemView;
        // A focused row keeps focusColor even when rebound, so a notifyGroupChanged during focus
        // doesn't wipe the focus highlight.
        view.setBackgroundColor(view.isFocused() ? focusColor : i);
    }

    @Override
    public final void bindGroupViewHolder(chen.you.expandable.GroupViewHolder holder, int i, boolean z) {
        int i2;
        boolean selected = true;
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        int groupCount = ChannelRepository.groups.size();
        if (groupCount == 0) {
            return;
        }
        if (i >= groupCount) {
            i = groupCount - 1;
        }
        ChannelData.Group group;
        // Any exception from the lookup ends binding without touching the row.
        try {
            group = (ChannelData.Group) ChannelRepository.groups.get(i);
        } catch (Exception e) {
            return;
        }
        int childCount = group.getChildCount();
        applyUiConfig(groupViewHolder.itemView, groupViewHolder.binding.nameText, groupViewHolder.binding.countText);
        ((TextView) groupViewHolder.binding.nameText).setText(group.getName());
        ((ImageView) groupViewHolder.binding.arrowIcon).setVisibility(group.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        ((ImageView) groupViewHolder.binding.arrowIcon).setRotation(z ? 90.0f : 0.0f);
        ((ImageView) groupViewHolder.binding.cryptoIcon).setVisibility(group.hasCrypto() ? View.VISIBLE : View.GONE);
        // A group with child groups shows its group count, any other shows its channel count;
        // typed groups show a netdisk name instead (below).
        if (MainActivity.settings.getBoolean("channelCount", true)) {
            // The group's netdisk index picks a protocol from the loaded list, and that protocol's
            // type indexes netdiskNames; on any failure the trace is printed and the text is left
            // unchanged.
            if (group.hasType()) {
                try {
                    ChannelData.Protocol protocol = (ChannelData.Protocol) ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3)).get(group.getNetdisk());
                    ((TextView) groupViewHolder.binding.countText).setText(this.netdiskNames[protocol.getType()]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((TextView) groupViewHolder.binding.countText).setText(childCount > 0 ? String.format(MainActivity.context.getString(R.string.GroupAdapter_group_count), childCount) : String.format(MainActivity.context.getString(R.string.GroupAdapter_channel_count), group.getChannelsCount()));
            }
            ((TextView) groupViewHolder.binding.countText).setVisibility(View.VISIBLE);
        } else {
            ((TextView) groupViewHolder.binding.countText).setVisibility(View.GONE);
        }
        // A group is highlighted only when it is current and has no child groups; for a parent
        // group the matching child row carries the highlight instead.
        if (ChannelStore.getGroupIndex(0) == i && group.getChildCount() == 0) {
            selected = true;
        } else {
            selected = false;
        }
        boolean activated = selected;
        groupViewHolder.itemView.setSelected(selected);
        groupViewHolder.itemView.setActivated(activated);
        if (selected) {
            i2 = selectedColor;
        } else {
            // Unlike child rows, which fall back to a fixed dark colour, an unselected group row
            // is transparent.
            i2 = 0;
        }
        View view = groupViewHolder.itemView;
        view.setBackgroundColor(view.isFocused() ? focusColor : i2);
    }

    /**
     * Takes the saved look: each save on the theme page and ChannelPanel.updateChannelLogoWidth (at
     * start and after a reset) hand it on; the rows show it once the list is bound again.
     */
    public void setUi(UI.UIConfig.Builder ui) {
        this.ui = ui;
        this.selectedColor = ui.getSelectedBackground();
        this.focusColor = ui.getFocusBackground();
    }

    /** Gives a bound row the saved look: the group list's width and the name and count sizes. */
    private void applyUiConfig(View row, TextView name, TextView count) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the saved width is in dp; e.g. 180 dp at
        // density 2.0 gives 360 px.
        row.getLayoutParams().width = (int) TypedValue.applyDimension(1, ui.getGroupWidth(), row.getResources().getDisplayMetrics());
        name.setTextSize(ui.getGroupNameSize());
        count.setTextSize(ui.getGroupCountSize());
    }

    @Override
    public final chen.you.expandable.ChildViewHolder createChildViewHolder(ViewGroup viewGroup) {
        View inflate = CommonHelpers.inflateView(viewGroup, R.layout.item_child, viewGroup, false);

        // id always names the view being looked up, so the exception at the end reports the first
        // one missing from item_child.
        int id = R.id.ChildrenCount;
        TextView textView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.ChildrenCount);
        if (textView != null) {
            id = R.id.ChildrenCrypto;
            ImageView imageView = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.ChildrenCrypto);
            if (imageView != null) {
                id = R.id.ChildrenName;
                TextView nameView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.ChildrenName);
                if (nameView != null) {
                    id = R.id.guideline;
                    // The guideline is only checked for presence; it is not kept in the binding.
                    if ((Guideline) CompatHelper.findViewInChildren(inflate, R.id.guideline) != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                        AnimationHolder binding = new AnimationHolder();
                        binding.countText = textView;
                        binding.cryptoIcon = imageView;
                        binding.nameText = nameView;
                        ChildViewHolder childViewHolder = new ChildViewHolder(constraintLayout);
                        childViewHolder.binding = binding;
                        OverlayUtils.buildUiConfig();
                        // Type 1 makes EpgFocusListener treat the row as a child, so focusing it
                        // selects that child.
                        constraintLayout.setOnFocusChangeListener(new EpgFocusListener(this, childViewHolder, constraintLayout, 1));
                        constraintLayout.setOnKeyListener(new DpadKeyListener(this, childViewHolder, 10));
                        constraintLayout.setOnClickListener(new ClickListener(this, childViewHolder, 20));
                        return childViewHolder;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full name of that
        // id.
        String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final chen.you.expandable.GroupViewHolder createGroupViewHolder(ViewGroup viewGroup) {
        View inflate = CommonHelpers.inflateView(viewGroup, R.layout.item_group, viewGroup, false);

        // Same lookup chain as for child rows, over item_group; group rows get no click listener
        // here.
        int id = R.id.GroupArrow;
        ImageView imageView = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.GroupArrow);
        if (imageView != null) {
            id = R.id.GroupCount;
            TextView textView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.GroupCount);
            if (textView != null) {
                id = R.id.GroupCrypto;
                ImageView cryptoView = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.GroupCrypto);
                if (cryptoView != null) {
                    id = R.id.GroupName;
                    TextView nameView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.GroupName);
                    if (nameView != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                        GroupBinding binding = new GroupBinding(constraintLayout, imageView, textView, cryptoView, nameView);
                        GroupViewHolder groupViewHolder = new GroupViewHolder(constraintLayout);
                        groupViewHolder.binding = binding;
                        OverlayUtils.buildUiConfig();
                        // Type 2 takes EpgFocusListener's default branch, which selects a group on
                        // focus only when it has no child groups.
                        constraintLayout.setOnFocusChangeListener(new EpgFocusListener(this, groupViewHolder, constraintLayout, 2));
                        constraintLayout.setOnKeyListener(new DpadKeyListener(this, groupViewHolder, 11));
                        return groupViewHolder;
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onGroupExpandChanged(chen.you.expandable.GroupViewHolder holder, int i, boolean z) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // Cancels pending message 8 on the main handler; on this path only selectGroup posts it
        // again.
        MainActivity.handler.removeMessages(8);
        // A group without child groups is selected rather than opened, skipping the arrow
        // animation and selectedGroup bookkeeping.
        if (!ChannelUtils.hasChildGroups(i)) {
            try {
                selectGroup(i);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        ImageView imageView = (ImageView) groupViewHolder.binding.arrowIcon;
        // Animates from the current angle to 90 degrees when opening or 0 when closing over 200
        // ms, the same end angles bindGroupViewHolder sets.
        ObjectAnimator.ofFloat(imageView, View.ROTATION, z ? 90.0f : 0.0f).setDuration(200L).start();

        int previousGroup = this.selectedGroup;
        // Toggles the previously open group when a different one changes, e.g. opening 3 while 1
        // is open toggles 1 first.
        if (!(previousGroup == -1 || previousGroup == i)) {
            GroupPanel.toggleGroup(previousGroup);
        }
        if (!z) {
            this.selectedGroup = -1;
        } else {
            // On television devices the row is centred on screen; otherwise the list scrolls to
            // group i.
            if (FieldElement.isTelevision()) {
                GroupPanel.scrollViewToCenter(groupViewHolder.itemView);
            } else {
                GroupPanel.scrollToChild(i, new org.apache.commons.net.ftp.a_2(9));
            }
            this.selectedGroup = i;
        }
        // Rebinds the group row so its count, arrow and highlight match the new state.
        notifyGroupChanged(i);
    }

    public final void selectChild(ExpandableRecyclerView.ChildInfo childInfo) {
        int childPosition = childInfo.childPosition;
        int groupPosition = childInfo.group.groupPosition;
        int currentGroup = ChannelStore.getGroupIndex(0);
        int clickedChild = MainActivity.settings.getInt(0, "clickChild");
        // Returns when the child is already current (same stored group and saved clickChild) or
        // the position is -1, so refocusing a row doesn't reload its channels.
        if (groupPosition == currentGroup && childPosition == clickedChild || childPosition == -1) {
            return;
        }
        // Both the previously current group and the chosen one are marked changed so the highlight
        // moves between their rows.
        notifyGroupChanged(currentGroup);
        notifyGroupChanged(groupPosition);
        ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(groupPosition);
        int childCount = group.getChildCount();
        // Clamps a stale child position to the group's last child.
        if (childPosition >= childCount) {
            childPosition = childCount - 1;
        }
        // The saved clickChild is what the early return above compares against on the next call.
        MainActivity.settings.putInt(groupPosition, "clickGroup");
        MainActivity.settings.putInt(childPosition, "clickChild");
        ChannelData.Group child = group.getChild(childPosition);

        PlayerPanel.applyGroupVisibility(groupPosition);

        ChannelPanel.loadChannels(child, new org.apache.commons.net.ftp.a_2(10));
    }

    public final void selectGroup(int i) {
        int currentGroup = ChannelStore.getGroupIndex(0);
        // Choosing the current group again does nothing, so repeated focus events don't reload it.
        if (i == currentGroup) {
            return;
        }

        MainActivity.settings.putInt(i, "clickGroup");

        ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(i);
        // Typed groups are opened through NetdiskManager; others show the loading view while their
        // channels load.
        if (group.hasType()) {
            NetdiskManager.initNetdisk(group);
        } else {
            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).loadingView.setVisibility(View.VISIBLE);

            ChannelPanel.loadChannels(group, new org.apache.commons.net.ftp.a_2(11));
        }

        PlayerPanel.applyGroupVisibility(i);
        // currentGroup still holds the index from before the switch, so the old group's row is
        // rebound without its highlight.
        notifyGroupChanged(currentGroup);
        notifyGroupChanged(i);
        // Typed groups return here, so message 8 is posted again after 10 seconds only for plain
        // groups.
        if (group.hasType()) {
            return;
        }
        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
    }
}
