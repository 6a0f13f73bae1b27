/*
 * Toggles a group row when it is clicked. Clicks less than 500 ms after the last accepted one are
 * ignored. The row is resolved through the adapter's getItemAtPosition, then collapsed with
 * removeGroup or expanded with addGroup, depending on holder.expanded. Only when the adapter
 * reports the change as done does it update holder.expanded and call onGroupExpandChanged.
 */
package chen.you.expandable;

import android.os.SystemClock;
import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {

    public final ExpandableAdapter adapter;
    public final GroupViewHolder holder;

    public long lastClickTime;

    public ExpandClickListener(ExpandableAdapter adapter, GroupViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        final long now = SystemClock.uptimeMillis();
        // lastClickTime moves only on accepted clicks, so with clicks at 1000 and 1300 ms the
        // second is ignored.
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        final GroupViewHolder holder = this.holder;
        final int adapterPosition = holder.getBindingAdapterPosition();
        final ExpandableAdapter adapter = this.adapter;
        FlatPosition info = adapter.getItemAtPosition(adapterPosition);
        // read before expanding/collapsing, which clears the cached position info
        final int itemIndex = info.itemIndex;
        boolean expand = holder.expanded;
        boolean performed;
        if (expand) {
            adapter.getClass();
            performed = info.isGroup() && adapter.removeGroup(info.groupPosition);
            expand = false;
        } else {
            expand = true;
            performed = adapter.addGroup(info);
        }
        if (!performed) {
            return;
        }
        holder.expanded = expand;
        adapter.callbacks.onGroupExpandChanged(holder, itemIndex, expand);
    }
}
