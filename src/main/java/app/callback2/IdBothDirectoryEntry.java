/*
 * Directory record from FileInfoType index 7. Besides name and next offset, it keeps the file id,
 * creation and last-access times, end of file and allocation size.
 */
package app.callback2;

import app.time.FileTime;

public final class IdBothDirectoryEntry extends DirectoryEntry {

    public final long allocationSize;
    public final FileTime creationTime;
    public final long endOfFile;
    public final long fileId;
    public final FileTime lastAccessTime;

    public IdBothDirectoryEntry(long nextOffset, long fileId, String name, FileTime creationTime, FileTime lastAccessTime,
                                long endOfFile, long allocationSize) {

        super(nextOffset, name);

        this.fileId = fileId;
        this.creationTime = creationTime;
        this.lastAccessTime = lastAccessTime;
        this.endOfFile = endOfFile;
        this.allocationSize = allocationSize;
    }
}
