/*
 * Record type returned by FileInfoType index 4; holds name and next offset.
 */
package app.callback2;

public final class BothDirectoryEntry extends DirectoryEntry {

    public BothDirectoryEntry(long nextOffset, String name) {

        super(nextOffset, name);
    }
}
