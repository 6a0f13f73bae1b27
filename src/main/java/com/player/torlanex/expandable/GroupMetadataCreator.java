/*
 * Rebuilds ExpandableConnector$GroupMetadata from a Parcel by reading three ints into its public
 * fields.
 */
package com.player.torlanex.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public final class GroupMetadataCreator implements Parcelable.Creator<ExpandableConnector$GroupMetadata> {

    @Override
    public final ExpandableConnector$GroupMetadata createFromParcel(Parcel in) {
        ExpandableConnector$GroupMetadata gm = new ExpandableConnector$GroupMetadata(0);
        // The reads follow writeToParcel's order: flat position, last child flat position, then
        // group position. Swapping any two reads would silently mix up the values, because all
        // three are plain ints.
        gm.flatPosition = in.readInt();
        gm.lastChildFlatPosition = in.readInt();
        gm.groupPosition = in.readInt();
        return gm;
    }

    @Override
    public final ExpandableConnector$GroupMetadata[] newArray(int size) {
        return new ExpandableConnector$GroupMetadata[size];
    }

    public GroupMetadataCreator() {}

    public GroupMetadataCreator(int i) {}
}
