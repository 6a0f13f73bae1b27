/*
 * Record type returned by FileInfoType index 6; holds name and next offset.
 */
package app.callback2;

public final class FullDirectoryEntry extends DirectoryEntry {

    public FullDirectoryEntry(long nextOffset, String name) {

        super(nextOffset, name);
    }
}
