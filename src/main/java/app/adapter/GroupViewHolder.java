/*
 * Row holder for the protocol group list; the adapter fills binding after construction with the
 * count text and checkbox views.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.DualViewBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {

    public DualViewBinding binding;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
