// Stand-in for the expandable RecyclerView library's child row holder (served only from JitPack):
// getChildInfo() tells which group and child the row shows.
package chen.you.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    /** The group and child of the bound row, or null when the row is not bound to a child. */
    public ExpandableRecyclerView.ChildInfo getChildInfo() {
        int position = getBindingAdapterPosition();
        RecyclerView.Adapter<?> bound = getBindingAdapter();
        if (position < 0 || !(bound instanceof ExpandableAdapter)) return null;
        ExpandableAdapter adapter = (ExpandableAdapter) bound;
        if (position >= adapter.getItemCount()) return null;
        FlatPosition info = adapter.getItemAtPosition(position);
        if (info.isGroup() || info.group == null) return null;
        return ExpandableRecyclerView.childInfo(info.group, info.itemIndex, info.flatPosition);
    }
}
