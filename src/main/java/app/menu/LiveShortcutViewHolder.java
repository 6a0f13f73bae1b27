/*
 * Row holder for LiveShortcutMenuAdapter; its binding pairs the name and value text views and is
 * set at creation.
 */
package app.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairViews;

public final class LiveShortcutViewHolder extends RecyclerView.ViewHolder {
    public TextPairViews binding;

    public LiveShortcutViewHolder(View itemView) {
        super(itemView);
    }
}
