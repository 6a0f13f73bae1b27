/*
 * Record type returned by FileInfoType index 8; holds name and next offset.
 */
package app.callback2;

public final class IdFullDirectoryEntry extends DirectoryEntry {

    public IdFullDirectoryEntry(long nextOffset, String name) {

        super(nextOffset, name);
    }
}
