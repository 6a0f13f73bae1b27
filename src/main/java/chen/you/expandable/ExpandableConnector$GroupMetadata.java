/*
 * Describes one expanded group: its group index, the adapter row of the group itself, and the row
 * of its last child, so the child count is the difference of the two rows. offset moves both rows
 * when rows before the group are inserted or removed. The three ints are parcelled in that order.
 */
package chen.you.expandable;

import android.os.Parcel;
import android.os.Parcelable;

class ExpandableConnector$GroupMetadata implements Parcelable {

    int index;
    int position;
    int lastChildPosition;

    public ExpandableConnector$GroupMetadata(int index, int position, int lastChildPosition) {
        this.index = index;
        this.position = position;
        this.lastChildPosition = lastChildPosition;
    }

    public int childCount() {
        // A group at row 5 with its last child at row 7 has 2 children.
        return this.lastChildPosition - this.position;
    }

    public void offset(int offset) {
        this.position += offset;
        this.lastChildPosition += offset;
    }

    public void offsetChild(int offset) {
        this.lastChildPosition += offset;
    }

    public void offsetIndex(int offset) {
        this.index += offset;
    }

    /**
     * Reads the ints in the same order that writeToParcel writes them.
     */
    public ExpandableConnector$GroupMetadata(Parcel in) {
        this.index = in.readInt();
        this.position = in.readInt();
        this.lastChildPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.position);
        dest.writeInt(this.lastChildPosition);
    }

    public static final Creator<ExpandableConnector$GroupMetadata> CREATOR = new GroupMetadataCreator();
}
