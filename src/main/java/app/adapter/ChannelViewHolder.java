/*
 * RecyclerView holder whose DualViewBinding is left null by the constructor and must be assigned
 * by the caller.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.DualViewBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder
{
    public DualViewBinding binding;
    
    public ChannelViewHolder(final View view) {
        super(view);
    }
}
