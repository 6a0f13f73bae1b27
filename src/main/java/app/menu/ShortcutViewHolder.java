/*
 * Row holder for ShortcutMenuAdapter, whose binding is set right after construction and read on
 * each bind.
 */
package app.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PathItemBinding;

public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
    public PathItemBinding binding;

    public ShortcutViewHolder(View itemView) {
        super(itemView);
    }
}
