package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

import app.binding.ProtocolItemBinding;

public final class XtreamCodesViewHolder extends b2_2
{
    /**
     * Not set by the constructor; stays null until the adapter assigns it.
     */
    public ProtocolItemBinding binding;
    
    public XtreamCodesViewHolder(final View view) {
        super(view);
    }
}
