/*
 * Rebuilds ExpandableRecyclerView.ChildInfo objects from a Parcel by handing the whole parcel to
 * ChildInfo's Parcel constructor, and allocates typed arrays for Parcelable unmarshalling; the int
 * constructor ignores its argument.
 */
package com.player.torlanex.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public final class ChildInfoCreator implements Parcelable.Creator<ExpandableRecyclerView.ChildInfo> {

    @Override
    public final ExpandableRecyclerView.ChildInfo createFromParcel(Parcel in) {
        return new ExpandableRecyclerView.ChildInfo(in);
    }

    @Override
    public final ExpandableRecyclerView.ChildInfo[] newArray(int size) {
        return new ExpandableRecyclerView.ChildInfo[size];
    }

    public ChildInfoCreator() {}

    public ChildInfoCreator(int i) {}
}
