/*
 * RecyclerView holder for ProtocolItemBinding rows, whose binding callers assign right after
 * construction.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ProtocolItemBinding;

public final class XtreamCodesViewHolder extends RecyclerView.ViewHolder
{
    public ProtocolItemBinding binding;
    
    public XtreamCodesViewHolder(final View view) {
        super(view);
    }
}
