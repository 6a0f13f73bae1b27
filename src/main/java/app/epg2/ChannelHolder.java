package app.epg2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChannelItemBinding;

/**
 * Holds a channel row of the channel panel. binding is assigned by ChannelAdapter right after
 * construction.
 */
public final class ChannelHolder extends RecyclerView.ViewHolder {
    public ChannelItemBinding binding;

    public ChannelHolder(View view) {
        super(view);
    }
}
