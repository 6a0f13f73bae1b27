// Stand-in for the expandable RecyclerView library's group/child callbacks (the library is served only
// from JitPack), the class the app's OptionMenuAdapter and ChannelAdapter2 extend: the members the tree's
// ExpandableAdapter (the flat-list adapter that ExpandableRecyclerView.setAdapter puts in front of it)
// and the callers use.
package chen.you.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ExpandableCallbacks {
    /** The flat-list adapter showing these callbacks; set by ExpandableRecyclerView.setAdapter. */
    public ExpandableAdapter adapter;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupIndex);

    public long getGroupId(int groupIndex) {
        return RecyclerView.NO_ID;
    }

    public long getChildId(int groupIndex, int childIndex) {
        return RecyclerView.NO_ID;
    }

    public abstract GroupViewHolder createGroupViewHolder(ViewGroup parent);

    public abstract void bindGroupViewHolder(GroupViewHolder holder, int groupIndex, boolean expanded);

    public abstract ChildViewHolder createChildViewHolder(ViewGroup parent);

    public abstract void bindChildViewHolder(ChildViewHolder holder, int groupIndex, int childIndex);

    public void onGroupExpandChanged(GroupViewHolder holder, int groupIndex, boolean expanded) {
    }

    /** Groups or children changed: rebuilds the flat positions and rebinds every row. */
    public final void notifyDataSetChanged() {
        if (adapter != null) adapter.refreshGroups();
    }

    /** Rebinds the row of one group. */
    public final void notifyGroupChanged(int groupIndex) {
        if (adapter != null && groupIndex >= 0 && groupIndex < getGroupCount())
            adapter.notifyItemChanged(adapter.getItemAtGroupIndex(groupIndex).flatPosition);
    }

    /** Rebinds the row of one group with a payload. */
    public final void notifyGroupChanged(int groupIndex, Object payload) {
        if (adapter != null && groupIndex >= 0 && groupIndex < getGroupCount())
            adapter.notifyItemChanged(adapter.getItemAtGroupIndex(groupIndex).flatPosition, payload);
    }
}
