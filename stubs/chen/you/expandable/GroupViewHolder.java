// Stand-in for the expandable RecyclerView library's group row holder (served only from JitPack):
// the tree's ExpandableAdapter keeps the row's expanded flag here.
package chen.you.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {
    public boolean expanded;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
