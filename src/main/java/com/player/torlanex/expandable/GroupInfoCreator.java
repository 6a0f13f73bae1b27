/*
 * Restores ExpandableRecyclerView.GroupInfo from a Parcel by reading two ints, the flat position
 * and the last child flat position, and then one byte for the expanded flag.
 */
package com.player.torlanex.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public final class GroupInfoCreator implements Parcelable.Creator<ExpandableRecyclerView.GroupInfo> {
    @Override
    public final ExpandableRecyclerView.GroupInfo createFromParcel(Parcel in) {
        ExpandableRecyclerView.GroupInfo groupInfo = new ExpandableRecyclerView.GroupInfo(0);
        groupInfo.flatPosition = -1;
        groupInfo.lastChildFlatPosition = -1;
        groupInfo.expanded = false;
        groupInfo.flatPosition = in.readInt();
        groupInfo.lastChildFlatPosition = in.readInt();
        // Any nonzero byte counts as expanded, so 1 gives true and 0 gives false.
        groupInfo.expanded = in.readByte() != 0;
        return groupInfo;
    }

    @Override
    public final ExpandableRecyclerView.GroupInfo[] newArray(int size) {
        return new ExpandableRecyclerView.GroupInfo[size];
    }

    public GroupInfoCreator() {}

    public GroupInfoCreator(int i) {}
}
