/*
 * Renders a list of ChannelData.Source entries as a one-line option menu whose meaning menuType
 * chooses: 0 speed, 1 decoder, 2 channel source, 3 aspect. Each bind compares the row with the
 * stored setting for that type. A focused row gets the focus color, a matching row the highlight
 * color, and any other row no color, and setSelected mirrors the match. Focus, click and key
 * listeners are attached to each row when it is created.
 */
package app.menu;

import app.adapter.ItemFocusListener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;

import app.binding.PathItemBinding;

import app.channel.ChannelStore;

import app.compat.CompatHelper;

import app.callback2.FieldElement;

import app.dialog.CommonHelpers;

import java.util.List;

public final class ShortcutMenuAdapter extends RecyclerView.Adapter {

    /**
     * Option rows for the current menu; null is allowed and counts as an empty list.
     */
    public List<ChannelData.Source> sources;
    public final int highlightColor = Color.parseColor("#F39932");
    public final int focusColor = Color.parseColor("#23A7F2");
    /**
     * Selects a bind branch; values outside 0 to 3 leave the row's text and background unchanged.
     */
    public int menuType;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShortcutViewHolder holder = (ShortcutViewHolder) viewHolder;
        ChannelData.Source source = sources.get(position);
        boolean isFocused = holder.itemView.hasFocus();
        boolean isSelected;
        switch (menuType) {
            case 0:
                holder.binding.secondText.setText(source.getName());
                // Speed rows match by exact float equality with "setSpeed" in the "AppConfig"
                // preferences, which defaults to 1, so a source with speed 1.5 is highlighted only
                // when the stored value is exactly 1.5.
                float current = MainActivity.settings.context.getSharedPreferences("AppConfig", 0)
                        .getFloat("setSpeed", 1);
                isSelected = source.getSpeed() == current;
                holder.itemView.setBackgroundColor(isFocused ? focusColor :
                        isSelected ? highlightColor : 0);
                holder.itemView.setSelected(isSelected);
                break;
            case 1:
                holder.binding.secondText.setText(FieldElement.getStringByName(source.getName()));
                // stored decoder index is one-based relative to the list position
                int decoder = ChannelStore.getInt(2, "decoder");
                // For example, a stored decoder of 2 highlights the row at position 1.
                holder.itemView.setBackgroundColor(isFocused ? focusColor :
                        decoder == position + 1 ? highlightColor : 0);
                holder.itemView.setSelected(decoder == position + 1);
                break;
            case 2:
                // An unnamed source gets a numbered label built from position + 1, so the first
                // row, if unnamed, is formatted with 1.
                String sourceName = source.hasName() ? source.getName() : String.format(
                        MainActivity.instance.getString(R.string.FastMenuAdapter_source), position + 1);
                holder.binding.secondText.setText(sourceName);
                holder.itemView.setBackgroundColor(isFocused ? focusColor :
                        position == ChannelStore.getActiveIndex() ? highlightColor : 0);
                holder.itemView.setSelected(position == ChannelStore.getActiveIndex());
                break;
            case 3:
                holder.binding.secondText.setText(
                        FieldElement.getStringByName(source.getName()));
                // Aspect is compared zero-based, matching the index LiveShortcutMenuAdapter uses
                // for the same setting.
                int aspect = ChannelStore.getInt(0, "aspect");
                holder.itemView.setBackgroundColor(isFocused ? focusColor :
                        aspect == position ? highlightColor : 0);
                holder.itemView.setSelected(aspect == position);
                break;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = CommonHelpers.inflateView(parent, R.layout.shortcut_menu_item, parent, false);
        // Only popupOptionName is required; if it is missing, the exception gives its resource
        // name.
        TextView nameTextView = (TextView) CompatHelper.findViewInChildren(root, R.id.popupOptionName);
        if (nameTextView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + root.getResources()
                            .getResourceName(R.id.popupOptionName));
        }
        LinearLayout layout = (LinearLayout) root;
        PathItemBinding binding = new PathItemBinding(layout, nameTextView, 1);
        ShortcutViewHolder holder = new ShortcutViewHolder(layout);
        holder.binding = binding;
        layout.setOnFocusChangeListener(new ItemFocusListener(this, layout, 1));
        layout.setOnClickListener(new ClickListener(this, holder, 16));
        layout.setOnKeyListener(new DpadKeyListener(this, holder, 6));
        return holder;
    }
}
