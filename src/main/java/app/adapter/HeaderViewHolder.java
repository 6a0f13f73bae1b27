/*
 * RecyclerView holder holding a TextPairViews binding, which callers assign after construction
 * because the constructor only stores the view.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairViews;

public final class HeaderViewHolder extends RecyclerView.ViewHolder
{
    public TextPairViews binding;
    
    public HeaderViewHolder(final View view) {
        super(view);
    }
}
