/*
 * Row holder for ProtocolAdapter; binding is set right after construction in onCreateViewHolder.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.SevenViews;
import androidx.recyclerview.widget.RecyclerView;

public final class ProtocolViewHolder extends RecyclerView.ViewHolder {
    public SevenViews binding;

    public ProtocolViewHolder(View view) {
        super(view);
    }
}
