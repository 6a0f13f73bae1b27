/*
 * Restores ExpandableRecyclerView.SavedState from a Parcel. The SavedState Parcel constructor
 * reads its part first, and the group metadata list is then read from the same parcel.
 */
package com.player.torlanex.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator<ExpandableRecyclerView.SavedState> {
    @Override
    public final ExpandableRecyclerView.SavedState createFromParcel(Parcel in) {
        ExpandableRecyclerView.SavedState state = new ExpandableRecyclerView.SavedState(in);
        // Passes GroupMetadata's class loader so that readArrayList can find its CREATOR when it
        // unpacks each element.
        state.groupMetadata = in.readArrayList(ExpandableConnector$GroupMetadata.class.getClassLoader());
        return state;
    }

    @Override
    public final ExpandableRecyclerView.SavedState[] newArray(int size) {
        return new ExpandableRecyclerView.SavedState[size];
    }

    public SavedStateCreator() {}

    public SavedStateCreator(int i) {}
}
