/*
 * Serves as the Parcelable creator for GroupMetadata, rebuilding entries from a Parcel and
 * creating arrays of them.
 */
package chen.you.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public final class GroupMetadataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new ExpandableConnector$GroupMetadata(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ExpandableConnector$GroupMetadata[size];
    }
}
