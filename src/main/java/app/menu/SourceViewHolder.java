/*
 * Holds a row view with a PathItemBinding that callers assign after construction.
 */
package app.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PathItemBinding;

public final class SourceViewHolder extends RecyclerView.ViewHolder {
    public PathItemBinding binding;

    public SourceViewHolder(View itemView) {
        super(itemView);
    }
}
