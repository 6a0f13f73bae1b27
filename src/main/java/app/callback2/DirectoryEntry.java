/*
 * Base directory record: decoded name plus offset to the next record, relative to this one.
 */
package app.callback2;

public abstract class DirectoryEntry implements FieldOps {

    public final String name;
    public final long nextOffset;

    public DirectoryEntry(long offset, String name) {

        this.nextOffset = offset;
        this.name = name;
    }
}
