package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MenuPanelHolder;

/**
 * A row of the protocol table (Stalker portal); the adapter sets binding right after construction.
 */
public final class StalkerViewHolder extends RecyclerView.ViewHolder {
    public MenuPanelHolder binding;

    public StalkerViewHolder(View itemView) {
        super(itemView);
    }
}
