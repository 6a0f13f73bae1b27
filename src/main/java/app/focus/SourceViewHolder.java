/*
 * Row holder for SourceAdapter; the adapter sets its binding right after construction.
 */
package app.focus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.DataHolder;

public final class SourceViewHolder extends RecyclerView.ViewHolder {
    public DataHolder binding;

    public SourceViewHolder(View itemView) {
        super(itemView);
    }

}
