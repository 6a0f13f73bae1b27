/*
 * Describes one adapter row as a group or a child. For a group, itemIndex is the group index; for
 * a child, it is the index within the group referenced by group. group is null for a collapsed
 * group. The adapter reuses instances from its cache and overwrites them in place.
 */
package chen.you.expandable;

public final class FlatPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int type;
    public int itemIndex;
    public ExpandableConnector$GroupMetadata group;

    /**
     * {@link androidx.recyclerview.widget.RecyclerView.Adapter} item position
     */
    public int flatPosition;
    // index into the adapter's list of expanded groups
    public int groupPosition;

    public FlatPosition() {
        this.itemIndex = -1;
        this.flatPosition = -1;
        this.groupPosition = -1;
    }

    public final boolean isGroup() {
        return this.type == GROUP;
    }

    public final boolean isExpanded() {
        return this.group != null;
    }

    /**
     * Reuses info when given and clears group, so the result always describes a collapsed group.
     */
    public static FlatPosition obtain(
            FlatPosition info,
            int index,
            int position,
            int groupPosition
    ) {
        if (info == null) {
            info = new FlatPosition();
        } else {
            info.group = null;
        }
        info.type = GROUP;
        info.itemIndex = index;
        info.flatPosition = position;
        info.groupPosition = groupPosition;
        return info;
    }
}
