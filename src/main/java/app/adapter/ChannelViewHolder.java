package app.adapter;

import android.view.View;

import androidx.appcompat.app.z_2;
import androidx.recyclerview.widget.b2_2;

public final class ChannelViewHolder extends b2_2
{
    /**
     * Not set by the constructor; stays null until it is assigned.
     */
    public z_2 binding;
    
    public ChannelViewHolder(final View view) {
        super(view);
    }
}
