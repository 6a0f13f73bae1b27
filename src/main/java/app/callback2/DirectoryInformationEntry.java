/*
 * Record type returned by FileInfoType index 5; holds name and next offset.
 */
package app.callback2;

public final class DirectoryInformationEntry extends DirectoryEntry {

    public DirectoryInformationEntry(long nextOffset, String name) {

        super(nextOffset, name);
    }
}
