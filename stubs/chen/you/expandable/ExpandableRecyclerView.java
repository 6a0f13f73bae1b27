// Stand-in for the expandable RecyclerView library's chen.you.expandable.ExpandableRecyclerView (served
// only from JitPack; the tree holds the library's ExpandableAdapter, FlatPosition and group metadata
// but not this class): a RecyclerView showing ExpandableCallbacks through the tree's ExpandableAdapter,
// with the members the app calls (expand/collapse a group, group and child positions, the Parcelable
// GroupInfo/ChildInfo/SavedState the tree's creators build).
package chen.you.expandable;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ExpandableRecyclerView extends RecyclerView {
    /** The flat-list adapter in front of the callbacks given to setAdapter(ExpandableCallbacks). */
    public ExpandableAdapter connector;

    public ExpandableRecyclerView(Context context) {
        super(context);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ExpandableCallbacks callbacks) {
        ExpandableAdapter adapter = callbacks == null ? null : new ExpandableAdapter(callbacks);
        if (callbacks != null) callbacks.adapter = adapter;
        connector = adapter;
        super.setAdapter(adapter);
    }

    public ExpandableCallbacks getExpandableAdapter() {
        return connector == null ? null : connector.callbacks;
    }

    /** Expands a group; false when it is already expanded or does not exist. */
    public boolean expandGroup(int groupIndex) {
        if (!hasGroup(groupIndex)) return false;
        return connector.addGroup(connector.getItemAtGroupIndex(groupIndex));
    }

    /** Collapses a group; false when it is not expanded. */
    public boolean collapseGroup(int groupIndex) {
        if (!hasGroup(groupIndex)) return false;
        return connector.removeGroup(connector.findGroupIndex(groupIndex));
    }

    public boolean isGroupExpanded(int groupIndex) {
        return hasGroup(groupIndex) && connector.findGroupIndex(groupIndex) >= 0;
    }

    /** The rows of a group, or null when the group does not exist. */
    public GroupInfo getGroupInfo(int groupIndex) {
        if (!hasGroup(groupIndex)) return null;
        FlatPosition info = connector.getItemAtGroupIndex(groupIndex);
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.groupPosition = groupIndex;
        groupInfo.flatPosition = info.flatPosition;
        groupInfo.expanded = info.isExpanded();
        groupInfo.lastChildFlatPosition = info.isExpanded() ? info.group.lastChildPosition : info.flatPosition;
        return groupInfo;
    }

    /** The row of a child, or null when its group is not expanded or has no such child. */
    public ChildInfo getChildInfo(int groupIndex, int childIndex) {
        if (!hasGroup(groupIndex)) return null;
        int groupPosition = connector.findGroupIndex(groupIndex);
        if (groupPosition < 0) return null;
        ExpandableConnector$GroupMetadata group = (ExpandableConnector$GroupMetadata) connector.groups.get(groupPosition);
        if (childIndex < 0 || childIndex >= group.childCount()) return null;
        return childInfo(group, childIndex, group.position + 1 + childIndex);
    }

    /** The number of child rows shown, that is the children of the expanded groups. */
    public int getCurrentTotalChildCount() {
        return connector == null ? 0 : connector.extraCount;
    }

    private boolean hasGroup(int groupIndex) {
        return connector != null && groupIndex >= 0 && groupIndex < connector.callbacks.getGroupCount();
    }

    static ChildInfo childInfo(ExpandableConnector$GroupMetadata group, int childIndex, int flatPosition) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.groupPosition = group.index;
        groupInfo.flatPosition = group.position;
        groupInfo.lastChildFlatPosition = group.lastChildPosition;
        groupInfo.expanded = true;
        ChildInfo info = new ChildInfo();
        info.group = groupInfo;
        info.childPosition = childIndex;
        info.flatPosition = flatPosition;
        info.isLastChild = childIndex == group.childCount() - 1;
        return info;
    }

    /** A group's index and rows. */
    public static class GroupInfo implements Parcelable {
        public int groupPosition = -1;
        public int flatPosition = -1;
        public int lastChildFlatPosition = -1;
        public boolean expanded;

        public GroupInfo() {
        }

        public GroupInfo(int unused) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(flatPosition);
            dest.writeInt(lastChildFlatPosition);
            dest.writeByte((byte) (expanded ? 1 : 0));
        }
    }

    /** A child's group, index in the group, row, and whether it is its group's last child. */
    public static class ChildInfo implements Parcelable {
        public GroupInfo group;
        public int childPosition = -1;
        public int flatPosition = -1;
        public boolean isLastChild;

        public ChildInfo() {
        }

        public ChildInfo(Parcel in) {
            group = new GroupInfo();
            group.flatPosition = in.readInt();
            group.lastChildFlatPosition = in.readInt();
            group.expanded = in.readByte() != 0;
            childPosition = in.readInt();
            flatPosition = in.readInt();
            isLastChild = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            GroupInfo g = group == null ? new GroupInfo() : group;
            g.writeToParcel(dest, flags);
            dest.writeInt(childPosition);
            dest.writeInt(flatPosition);
            dest.writeByte((byte) (isLastChild ? 1 : 0));
        }
    }

    /** The view's saved state: the expanded groups' metadata after the RecyclerView state. */
    public static class SavedState implements Parcelable {
        public final Parcelable superState;
        public ArrayList groupMetadata;

        public SavedState(Parcelable superState, ArrayList groupMetadata) {
            this.superState = superState;
            this.groupMetadata = groupMetadata;
        }

        public SavedState(Parcel in) {
            superState = in.readParcelable(RecyclerView.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
            dest.writeList(groupMetadata);
        }
    }
}
