/*
 * Holds one group's flat position, the flat position of its last child and its group position, and
 * writes these to a Parcel as three ints.
 */
package com.player.torlanex.expandable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable position data kept for one group.
 */
class ExpandableConnector$GroupMetadata implements Parcelable {
    public int flatPosition;

    public int lastChildFlatPosition;

    public int groupPosition;
    
    public static final Parcelable.Creator<ExpandableConnector$GroupMetadata> CREATOR 
            = new GroupMetadataCreator(0);

    public ExpandableConnector$GroupMetadata() {}

    public ExpandableConnector$GroupMetadata(int i) {}

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes in the order flat position, last child flat position, group position.
     * GroupMetadataCreator reads them back in this same order, so both methods have to change
     * together.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flatPosition);
        dest.writeInt(lastChildFlatPosition);
        dest.writeInt(groupPosition);
    }

}
