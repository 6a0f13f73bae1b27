/*
 * Binds the channel rows of a RecyclerView from the current list of an AsyncListDiffer, so new
 * lists are submitted to differ rather than changed in place. The icon, number and programme-line
 * switches are read from settings once in the constructor. setUi has to run before the first bind,
 * because onBindViewHolder reads ui without a null check. Each bind sets sizes, clears the
 * programme line, loads the logo through Picasso from a local file or the channel's URL, and
 * checks ChannelStore indexes to mark the playing row.
 */
package app.epg2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.UI.UIConfig;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;
import app.adapter.ItemFocusListener;
import app.binding.ChannelItemBinding;
import app.channel.ChannelStore;
import app.date.FileUtils;

/**
 * The channel list of the channel panel (ChannelPanel.adapter): number, logo, name, favourite
 * mark and the playing row. The programme line is filled later by EpgRefreshTask. Its list is
 * the AsyncListDiffer differ (ChannelPanel.loadChannels submits to it).
 */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {
    /**
     * Rows match by channel id and redraw when the channels differ by equals, so a renamed channel
     * updates its row in place instead of being removed and inserted.
     */
    public final AsyncListDiffer<ChannelData.Channel> differ;
    public int focusColor;
    public Drawable activatedBackground;
    /** The saved look of config/app_ui.dat and the logo width in pixels (see setUi). */
    public UIConfig.Builder ui;
    public int logoWidth;
    public boolean showIcon;
    public boolean showNumber;
    public int globalEpg;

    public ChannelAdapter() {
        this.differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<ChannelData.Channel>() {
            @Override
            public boolean areItemsTheSame(ChannelData.Channel oldItem, ChannelData.Channel newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(ChannelData.Channel oldItem, ChannelData.Channel newItem) {
                return oldItem.equals(newItem);
            }
        });
        // Read once here; binds use these fields and not the settings.
        this.showIcon = MainActivity.settings.getBoolean("channelIcon", Boolean.TRUE);
        this.showNumber = MainActivity.settings.getBoolean("channelNumber", Boolean.TRUE);
        // The first argument is the default, so with nothing stored globalEpg is 1 and the
        // programme line is shown.
        this.globalEpg = MainActivity.settings.getInt(1, "globalEPG");
    }

    /**
     * Takes the saved look (ChannelPanel.updateChannelLogoWidth hands it on): the focus and
     * playing-row backgrounds are made here, the widths and sizes are applied at bind.
     */
    public void setUi(UIConfig.Builder ui, int logoWidth) {
        this.ui = ui;
        this.logoWidth = logoWidth;
        this.focusColor = ui.getFocusBackground();
        // The playing row's background fades from the selected colour on the left to transparent
        // on the right.
        this.activatedBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ui.getSelectedBackground(), Color.TRANSPARENT});
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public long getItemId(int position) {
        // The channel id, the same key the differ uses for matching rows.
        return differ.getCurrentList().get(position).getId();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        ChannelHolder holder = new ChannelHolder(view);
        holder.binding = ChannelItemBinding.bind(view);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Listeners are created once per holder and serve every channel the row is later bound to.
        layout.setOnClickListener(new ClickListener(this, holder, 18));
        layout.setOnFocusChangeListener(new ItemFocusListener(this, layout, 2));
        layout.setOnKeyListener(new DpadKeyListener(this, holder, 8));
        return holder;
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        ChannelData.Channel channel = differ.getCurrentList().get(position);
        ChannelItemBinding binding = holder.binding;
        // The theme page's look: row (list) width, logo width, text sizes.
        holder.itemView.getLayoutParams().width = (int) TypedValue.applyDimension(1, ui.getChannelWidth(), holder.itemView.getResources().getDisplayMetrics());
        // The row width was converted from dp, since unit 1 of TypedValue is dip: 200 dp at
        // density 2.0 gives 400 px. logoWidth is already in pixels and is applied unchanged.
        binding.channelLogo.getLayoutParams().width = logoWidth;
        // The float form of setTextSize takes sp.
        binding.channelName.setTextSize(ui.getChannelNameSize());
        ((TextView) binding.channelProgram).setTextSize(ui.getChannelProgramSize());
        // The number shown is the channel id, not the row position.
        binding.channelName.setText(channel.getName());
        ((TextView) binding.channelNumber).setText(Long.toString(channel.getId()));
        binding.channelNumberLayout.setVisibility(showNumber ? View.VISIBLE : View.GONE);
        // The favourite mark needs the field both present and true.
        binding.channelLike.setVisibility(channel.hasFavorite() && channel.getFavorite() ? View.VISIBLE : View.GONE);
        // The programme line is queried again for rows without a tag (EpgRefreshTask).
        binding.channelProgram.setTag(null);
        ((TextView) binding.channelProgram).setText("");
        binding.channelProgram.setVisibility(globalEpg > 0 ? View.VISIBLE : View.GONE);
        ImageView logo = (ImageView) binding.channelLogo;
        if (showIcon) {
            logo.setVisibility(View.VISIBLE);
            // A local PNG named after the channel takes precedence over the channel's logo URL; an
            // empty prepared path skips the file check.
            String path = FileUtils.prepareFilePath("logo/" + channel.getName() + ".png");
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            if (file != null && file.exists()) {
                // The default logo is shown while loading and kept if loading fails.
                Picasso.get().load(file).noFade().error(R.drawable.icon_default_logo)
                        .placeholder(R.drawable.icon_default_logo).into(logo);
            } else if (channel.hasLogo() && !TextUtils.isEmpty(channel.getLogo())) {
                Picasso.get().load(channel.getLogo()).noFade().error(R.drawable.icon_default_logo)
                        .placeholder(R.drawable.icon_default_logo).into(logo);
            } else {
                logo.setImageResource(R.drawable.icon_default_logo);
            }
        } else {
            logo.setVisibility(View.GONE);
        }
        // The playing row: same group/child as the one playing and the playing channel index.
        int group = ChannelStore.getGroupIndex(0);
        // All three must match; for example, a channel index of 3 marks only the fourth row of the
        // matching group.
        boolean playing = group == ChannelStore.getGroupIndex(1)
                && ChannelStore.getChildIndex(group, 0) == ChannelStore.getChildIndex(group, 1)
                && position == ChannelStore.getChannelIndex();
        View row = holder.itemView;
        row.setActivated(playing);
        binding.channelPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
        // Every branch sets a background, so a recycled row never keeps an old one. Focus wins
        // over the playing gradient, and that gradient wins over transparent.
        if (row.isFocused()) {
            row.setBackgroundColor(focusColor);
        } else if (playing) {
            row.setBackground(activatedBackground);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
