/*
 * Record type returned by FileInfoType index 9; holds name and next offset.
 */
package app.callback2;

public final class NamesEntry extends DirectoryEntry {

    public NamesEntry(long nextOffset, String name) {

        super(nextOffset, name);
    }
}
