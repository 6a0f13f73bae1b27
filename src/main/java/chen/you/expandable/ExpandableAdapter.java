/*
 * Flattens groups, plus the children of expanded groups, into one RecyclerView list. Only expanded
 * groups get a GroupMetadata entry in groups, kept sorted by group index, holding the group's row
 * and its last child's row. Collapsed groups sit between these entries, so any row or group index
 * is resolved by binary search plus arithmetic from the nearest expanded entry. Lookups return
 * FlatPosition objects reused from a small cache keyed by flat position & cacheMask, and every
 * layout change must call clearCache so stale entries stop matching. Expand and collapse update
 * the entries, extraCount and the RecyclerView notifications together.
 */
package chen.you.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ExpandableCallbacks callbacks;
    /**
     * Metadata of expanded groups only, sorted by group index; an entry's index in this list is
     * what FlatPosition.groupPosition refers to.
     */
    public final ArrayList groups;
    /**
     * Reusable lookup results indexed by flat position & cacheMask. Rows that differ by a multiple
     * of the size share a slot, so a returned object can be overwritten by a later lookup.
     */
    public final FlatPosition[] cache;
    public final int cacheMask;
    /**
     * Identity marker sent as the notifyItemChanged payload on expand and collapse;
     * onBindViewHolder compares against it by reference to do only a light rebind.
     */
    public final Object lock;
    /**
     * Total children of all expanded groups; getItemCount adds it to the group count.
     */
    public int extraCount;

    public ExpandableAdapter(ExpandableCallbacks callbacks) {
        Object lock = new Object();
        this.groups = new ArrayList();
        this.lock = lock;
        this.callbacks = callbacks;

        final int capacity = 15;
        // cache size: smallest power of two above capacity, at most 64
        final int bits = -1 >>> Integer.numberOfLeadingZeros(capacity);
        final int size = bits < 0 ? 1 : (bits < 64 ? bits + 1 : 64);
        this.cache = new FlatPosition[size];
        this.cacheMask = size - 1;
    }

    /**
     * Collapses the entry at groupPosition, which is its index in groups, not the group index;
     * negative input returns false. Later entries move up by the removed child count. Example:
     * with entries at rows 0 (last 3) and 5 (last 7), removing the first gives removeCount 3,
     * moves the second to rows 2..4 and reports rows 1..3 removed.
     */
    public final boolean removeGroup(int groupPosition) {
        ExpandableConnector$GroupMetadata md;
        if (groupPosition < 0) {
            return false;
        } else {
            md = (ExpandableConnector$GroupMetadata) this.groups.remove(groupPosition);
        }
        int removeCount = md.childCount();
        for (int i = groupPosition; i < this.groups.size(); ++i) {
            ((ExpandableConnector$GroupMetadata) this.groups.get(i)).offset(-removeCount);
        }
        this.extraCount -= removeCount;
        // The group row itself stays, and the lock payload makes its rebind only refresh the
        // expanded flag.
        this.notifyItemChanged(md.position, this.lock);
        this.clearCache();
        // An expanded group with no children has removeCount 0, so only the row change is
        // reported.
        if (removeCount > 0) {
            this.notifyItemRangeRemoved(md.position + 1, removeCount);
        }
        return true;
    }

    /**
     * Expands the collapsed group described by info, whose groupPosition must be the insertion
     * index in groups that keeps it sorted, as the lookup methods compute. Returns false if info
     * already has metadata. Example: a collapsed group at row 4 with 3 children becomes an entry
     * with position 4 and last 7, and rows 5..7 are reported inserted.
     */
    public final boolean addGroup(FlatPosition info) {
        if (info.isExpanded()) {
            return false;
        } else {
            int childCount = this.callbacks.getChildCount(info.itemIndex);
            ExpandableConnector$GroupMetadata md = new ExpandableConnector$GroupMetadata(info.itemIndex, info.flatPosition, info.flatPosition + childCount);
            this.groups.add(info.groupPosition, md);
            // Only entries after the inserted one shift; earlier groups keep their rows.
            for (int i = info.groupPosition + 1; i < this.groups.size(); ++i) {
                ((ExpandableConnector$GroupMetadata) this.groups.get(i)).offset(childCount);
            }
            this.extraCount += childCount;
            this.notifyItemChanged(md.position, this.lock);
            this.clearCache();
            if (childCount > 0) {
                this.notifyItemRangeInserted(md.position + 1, childCount);
            }
            return true;
        }
    }

    /**
     * Binary search over the sorted entries by group index; returns the list index of that group's
     * entry, or -1 if the group is collapsed or nothing is expanded.
     */
    public final int findGroupIndex(int index) {
        if (this.groups.isEmpty()) {
            return -1;
        } else {
            int m = 0;
            int n = this.groups.size() - 1;

            while (m <= n) {
                int mid = m + (n - m) / 2;
                int groupIndex = ((ExpandableConnector$GroupMetadata) this.groups.get(mid)).index;
                if (index > groupIndex) {
                    m = mid + 1;
                } else {
                    if (index >= groupIndex) {
                        return mid;
                    }
                    n = mid - 1;
                }
            }

            return -1;
        }
    }

    /**
     * Maps a group index to its row. An expanded group returns a cached entry carrying its
     * metadata. A collapsed group gets a metadata-free group entry whose groupPosition is where it
     * would be inserted into groups.
     */
    public final FlatPosition getItemAtGroupIndex(int groupIndex) {
        final ArrayList groups = this.groups;
        // no group expanded: flat position equals group index
        if (groups.isEmpty()) {
            return obtainPositionInfo(groupIndex, groupIndex, 0);
        }
        final int groupSize = groups.size();
        int low = 0;
        int high = groupSize - 1;
        // binary search for the target group
        int r = low;
        while (low <= high) {
            r = low + ((high - low) / 2);
            ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) groups.get(r);
            int m = metadata.index;
            if (groupIndex > m) {
                low = r + 1;
            } else {
                if (groupIndex < m) {
                    high = r - 1;
                } else {
                    // target item is an expanded group
                    final int cumulative = metadata.position;
                    int slot = cumulative & cacheMask;
                    FlatPosition cached = cache[slot];
                    // update cached value
                    if (cached == null || cached.flatPosition != cumulative || !cached.isGroup()) {
                        if (cached == null) {
                            cached = new FlatPosition();
                        }
                        cached.type = FlatPosition.GROUP;
                        cached.itemIndex = metadata.index;
                        cached.flatPosition = metadata.position;
                        cached.group = metadata;
                        cached.groupPosition = r;
                        cache[slot] = cached;
                    }
                    return cached;
                }
            }
        }
        // target group is collapsed: position it relative to the nearest expanded group
        if (low > r) {
            final ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) groups.get(low - 1);
            return obtainPositionInfo(groupIndex, groupIndex - metadata.index + metadata.lastChildPosition, low);
        }
        // Otherwise the entry at high + 1 is the nearest expanded group after this one, and the
        // collapsed groups in between sit right before its row: an entry with index 2 at row 5
        // puts group 1 at row 4.
        final int groupPosition = high + 1;
        final ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) groups.get(groupPosition);
        return obtainPositionInfo(groupIndex, metadata.position - (metadata.index - groupIndex), groupPosition);
    }

    /**
     * Maps an adapter row to a group or child description, checking the cache slot first. The
     * cache hit compares only flatPosition, which clearCache sets to -1, so it relies on
     * clearCache running after each layout change.
     */
    public final FlatPosition getItemAtPosition(int position) {
        FlatPosition cached;

        final int slot = position & cacheMask;

        cached = cache[slot];

        // check cache
        if (cached != null && cached.flatPosition == position) {
            return cached;
        }
        final ArrayList groups = this.groups;
        // if no group is expanded, every item is a group
        if (groups.isEmpty()) {
            cached = FlatPosition.obtain(cached, position, position, 0);
            // update cached
            cache[slot] = cached;
            return cached;
        }
        int low = 0;
        final int groupSize = groups.size();
        int high = groupSize - 1;
        // binary search for the target group
        int r = low;
        while (low <= high) {
            r = low + ((high - low) / 2);
            ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) groups.get(r);
            final int flatPosition = metadata.position;
            if (position == flatPosition) {
                // target item is group
                if (cached == null) {
                    cached = new FlatPosition();
                }
                cached.type = FlatPosition.GROUP;
                cached.itemIndex = metadata.index;
                cached.flatPosition = flatPosition;
                cached.group = metadata;
                cached.groupPosition = r;
                // update cached value
                cache[slot] = cached;
                return cached;
            }
            // Rows up to this group's row lie in earlier entries and rows past lastChildPosition
            // lie after it; anything in between is one of its children.
            if (position <= flatPosition) {
                high = r - 1;
            } else {
                if (position > metadata.lastChildPosition) {
                    low = r + 1;
                } else {
                    // target is child
                    final int lower = flatPosition + 1;
                    // Child rows start right after the group row: for a group at row 5, row 7
                    // gives child index 1.
                    final int index = position - lower;
                    if (cached == null) {
                        cached = new FlatPosition();
                    } else {
                        // Children have no place in groups, so a reused object gets groupPosition
                        // -1, as a new FlatPosition already has.
                        cached.groupPosition = -1;
                    }
                    cached.type = FlatPosition.CHILD;
                    cached.group = metadata;
                    cached.itemIndex = index;
                    cached.flatPosition = position;
                    // update cached value
                    cache[slot] = cached;
                    return cached;
                }
            }
        }
        // target is a collapsed group: derive its index from the nearest expanded group
        if (low > r) {
            ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) groups.get(low - 1);
            // Inverse of getItemAtGroupIndex: row 8, after an entry with index 2 and last child
            // row 7, is group 8 - 7 + 2 = 3.
            cached = FlatPosition.obtain(cached, position - metadata.lastChildPosition + metadata.index, position, low);
        } else {
            // Row 4, before an entry with index 2 at row 5, is group 2 - (5 - 4) = 1.
            int groupPosition = high + 1;
            ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) groups.get(groupPosition);
            cached = FlatPosition.obtain(cached, metadata.index - (metadata.position - position), position, groupPosition);
        }
        // update cached
        cache[slot] = cached;
        return cached;
    }

    /**
     * Returns the slot's object unchanged if it already describes a group at flatPosition;
     * otherwise it reuses it through FlatPosition.obtain as a collapsed group entry.
     */
    public final FlatPosition obtainPositionInfo(int index, int flatPosition, int groupPosition) {
        int slot = flatPosition & this.cacheMask;
        FlatPosition cachedInfo = this.cache[slot];
        if (cachedInfo == null || cachedInfo.flatPosition != flatPosition || !cachedInfo.isGroup()) {
            cachedInfo = FlatPosition.obtain(cachedInfo, index, flatPosition, groupPosition);
            this.cache[slot] = cachedInfo;
        }
        return cachedInfo;
    }

    /**
     * Rebuilds the layout after the group data changed, keeping expanded entries by group index.
     * Entries whose index is no longer below the group count are dropped. Each kept entry is
     * placed from the previous one, or at its own index if it comes first. Example: a previous
     * entry with index 2 and last 7, followed by index 5 with 4 children, gives rows 10 to 14.
     * Relies on groups staying sorted by index.
     */
    public final void refreshGroups() {
        ExpandableCallbacks callbacks = this.callbacks;
        int groupCount = callbacks.getGroupCount();
        int childTotal = 0;
        ExpandableConnector$GroupMetadata before = null;
        Iterator iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            ExpandableConnector$GroupMetadata metadata = (ExpandableConnector$GroupMetadata) iterator.next();
            int index = metadata.index;
            if (index >= groupCount) {
                iterator.remove();
            } else {
                int itemCount = callbacks.getChildCount(index);
                int position;
                if (before == null) {
                    position = metadata.index;
                } else {
                    position = before.lastChildPosition + (metadata.index - before.index);
                }
                metadata.position = position;
                metadata.lastChildPosition = position + itemCount;
                childTotal += itemCount;
                before = metadata;
            }
        }
        // extraCount is recomputed from the current child counts, so getItemCount is already
        // correct when notifyDataSetChanged runs.
        extraCount = childTotal;
        clearCache();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Each group contributes one row, and each expanded group also contributes its children.
        return this.callbacks.getGroupCount() + this.extraCount;
    }

    @Override
    public final long getItemId(int position) {
        FlatPosition info = this.getItemAtPosition(position);
        ExpandableCallbacks callbacks = this.callbacks;
        // Children take their ids from their group's index and their own index within that group.
        return info.isGroup() ? callbacks.getGroupId(info.itemIndex) : callbacks.getChildId(info.group.index, info.itemIndex);
    }

    @Override
    public final int getItemViewType(int position) {
        FlatPosition info = this.getItemAtPosition(position);
        // group view types carry 0x5555 in the upper 16 bits
        return info.isGroup() ? 1431633920 : 0;
    }

    /**
     * Invalidates entries in place rather than dropping them, so the objects stay reusable.
     * flatPosition -1 never equals a real row, and type 0 is neither GROUP nor CHILD. FlatPosition
     * objects already handed out are changed too.
     */
    public final void clearCache() {
        for (FlatPosition info : this.cache) {
            if (info != null) {
                info.group = null;
                info.type = 0;
                info.itemIndex = -1;
                info.flatPosition = -1;
                info.groupPosition = -1;
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView view) {
        // The cast requires the host to be an ExpandableRecyclerView; any other RecyclerView
        // throws ClassCastException.
        ExpandableRecyclerView recyclerView = (ExpandableRecyclerView) view;
        callbacks.getClass();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        ExpandableCallbacks callbacks = this.callbacks;
        // Matches the marker that getItemViewType gives group rows; any other type is a child.
        if (viewType >>> 16 == 21845) {
            GroupViewHolder groupHolder = callbacks.createGroupViewHolder(parent);
            // Each group holder gets its own listener, so the click debounce is per holder.
            groupHolder.itemView.setOnClickListener(new ExpandClickListener(this, groupHolder));
            holder = groupHolder;
        } else {
            holder = callbacks.createChildViewHolder(parent);
        }
        return holder;
    }


    @Override
    public final void onDetachedFromRecyclerView(RecyclerView view) {
        ExpandableRecyclerView recyclerView = (ExpandableRecyclerView) view;
        callbacks.getClass();
        // Drops every cached object, so later lookups allocate new ones.
        Arrays.fill(cache, null);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        final ExpandableCallbacks callbacks = this.callbacks;
        if (holder instanceof GroupViewHolder) {
            callbacks.getClass();
        } else {
            if (holder instanceof ChildViewHolder) {
                callbacks.getClass();
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        final ExpandableCallbacks callbacks = this.callbacks;
        if (holder instanceof GroupViewHolder) {
            callbacks.getClass();
        } else {
            if (holder instanceof ChildViewHolder) {
                callbacks.getClass();
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        final ExpandableCallbacks callbacks = this.callbacks;
        if (holder instanceof GroupViewHolder) {
            callbacks.getClass();
        } else {
            if (holder instanceof ChildViewHolder) {
                callbacks.getClass();
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // No payload, or a first payload other than lock, means a full bind. The lock payload from
        // addGroup or removeGroup only syncs the expanded flag.
        if (payloads.isEmpty() || payloads.get(0) != lock) {
            final FlatPosition info = this.getItemAtPosition(position);
            final ExpandableCallbacks callbacks = this.callbacks;
            if (info.isGroup()) {
                ((GroupViewHolder) holder).expanded = info.isExpanded();
                callbacks.bindGroupViewHolder((GroupViewHolder) holder, info.itemIndex, info.isExpanded());
            } else {
                ChildViewHolder childHolder = (ChildViewHolder) holder;
                int groupIndex = info.group.index;
                int groupPosition = info.itemIndex;
                if (info.group != null) {
                    int lastChildPosition = info.group.lastChildPosition;
                    int flatPosition = info.flatPosition;
                }
                // A child entry's itemIndex is its index inside the group, passed here as the
                // third argument.
                callbacks.bindChildViewHolder(childHolder, groupIndex, groupPosition);
            }
        } else {
            FlatPosition info = this.getItemAtPosition(position);
            if (info.isGroup()) {
                GroupViewHolder viewHolder = (GroupViewHolder) holder;
                viewHolder.expanded = info.isExpanded();
            }
        }
    }
}
