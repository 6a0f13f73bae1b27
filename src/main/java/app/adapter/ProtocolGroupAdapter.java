/*
 * Lists protocol groups from ChannelData.Classify entries. Each row shows the group's name and
 * checked state on a checkbox, a formatted channel count, and a count colour that depends on
 * whether the group has a config. Checkbox changes go to CheckChangeListener, which uses this
 * adapter's kind to pick the shared list it updates. Clicks on the count text go to ClickListener
 * kind 1.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.DualViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.CompatHelper;
import app.dialog.CommonHelpers;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.List;

public final class ProtocolGroupAdapter extends RecyclerView.Adapter {

    public List classifies;
    /**
     * Read by CheckChangeListener to choose which shared classify list receives checkbox changes.
     */
    public final int kind;

    public ProtocolGroupAdapter(List classifies, int kind) {
        this.classifies = classifies;
        this.kind = kind;
    }

    /**
     * Replaces the list and redraws every row, since notifyDataSetChanged reports no positions.
     */
    public final void setClassifies(List classifies) {
        this.classifies = classifies;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonHelpers.inflateView(parent, R.layout.item_protocol_group, parent, false);
        // Tracks which view is being looked up, so the exception names the first one the layout
        // lacks.
        int missingId = R.id.channelCount;
        TextView countView = (TextView) CompatHelper.findViewInChildren(view, R.id.channelCount);
        if (countView != null) {
            missingId = R.id.checkbox;
            CheckBox checkBox = (CheckBox) CompatHelper.findViewInChildren(view, R.id.checkbox);
            if (checkBox != null) {
                LinearLayout root = (LinearLayout) view;
                DualViewBinding binding = new DualViewBinding(root, countView, checkBox, 13);
                GroupViewHolder viewHolder = new GroupViewHolder(root);
                viewHolder.binding = binding;
                checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, viewHolder, 0));
                countView.setOnClickListener(new ClickListener(this, viewHolder, 1));
                return viewHolder;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder holder1 = (GroupViewHolder) holder;
        // A CheckBox calls its change listener only when its state actually changes, so rebinding
        // a recycled holder to a group with a different checked flag also runs the
        // CheckChangeListener attached at creation.
        final ChannelData.Classify classify = (ChannelData.Classify) classifies.get(position);
        ((CheckBox) holder1.binding.secondView).setText(classify.getName());
        ((CheckBox) holder1.binding.secondView).setChecked(classify.getChecked());
        int ownLength = classify.getCount();
        // The string resource is used as a format pattern with the count as its one argument.
        String count = MainActivity.instance.getString(R.string.ProtocolGroupAdapter_channel_count);
        ((TextView) holder1.binding.firstView).setText(String.format(count, ownLength));
        // The count text gets one colour for groups with a config and another for the rest.
        String color = "#C0C4CC";
        if (classify.hasConfig()) {
            color = "#67C23A";
        }
        ((TextView) holder1.binding.firstView).setTextColor(Color.parseColor(color));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return classifies.size();
    }
}
