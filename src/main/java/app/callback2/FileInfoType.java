/*
 * Decodes one kind of file-information record from a ReadContext, with the kind chosen by an
 * integer index. getInfoClass maps the index to its FileInformationClass constant, and readEntry
 * consumes that record's bytes in layout order and returns an object for it. Indices 4 to 9 yield
 * DirectoryEntry subclasses carrying a name and a next-record offset, which EntryIterator uses to
 * walk a chain. Most other indices read fields only to move past them and return a marker object.
 * FileInfoRegistry holds one instance per result class.
 */
package app.callback2;

import app.enums.DialogTouchListener;
import app.fileinfo.FileInformationClass;
import app.ranges.HashUtils;
import app.reader.ReadContext;
import app.reader.ReadException;
import app.time.FileTime;

import java.util.ArrayList;

public final class FileInfoType {

    /**
     * FileInfoRegistry uses 0 to 16. Both switches treat any value outside 0 to 15 as the
     * stream-information kind.
     */
    public final int index;

    public FileInfoType(int index) {

        this.index = index;
    }

    /**
     * Get actual enum instance corresponding to type.
     * 取相应类型的实际枚举实例。
     */
    public final FileInformationClass getInfoClass() {

        // The numbering here must match readEntry's cases and FileInfoRegistry's mapping, since
        // all three share it.
        switch (this.index) {

            case 0:
                return FileInformationClass.FileInternalInformation;

            case 1:
                return FileInformationClass.FileModeInformation;

            case 2:
                return FileInformationClass.FilePositionInformation;

            case 3:
                return FileInformationClass.FileStandardInformation;

            case 4:
                return FileInformationClass.FileBothDirectoryInformation;

            case 5:
                return FileInformationClass.FileDirectoryInformation;

            case 6:
                return FileInformationClass.FileFullDirectoryInformation;

            case 7:
                return FileInformationClass.FileIdBothDirectoryInformation;

            case 8:
                return FileInformationClass.FileIdFullDirectoryInformation;

            case 9:
                return FileInformationClass.FileNamesInformation;

            case 10:
                return FileInformationClass.FileAccessInformation;

            case 11:
                return FileInformationClass.FileAlignmentInformation;

            case 12:
                return FileInformationClass.FileAllInformation;

            case 13:
                return FileInformationClass.FileAllocationInformation;

            case 14:
                return FileInformationClass.FileBasicInformation;

            case 15:
                return FileInformationClass.FileEaInformation;

            default:
                return FileInformationClass.FileStreamInformation;
        }
    }

    /**
     * Read an entry of this type. Returned object may or may not implement
     * {@link DirectoryEntry}.
     *
     * 读取此类型的条目。返回的对象可能会或可能不会实现 {@link DirectoryEntry}。
     */
    public final FieldOps readEntry(ReadContext context)
            throws ReadException {

        // Every read advances the context, so each case must consume fields in exactly the stored
        // order even when the value is thrown away. Dropping one read would misalign every later
        // field. Read failures propagate as ReadException.
        final ReadContext reader = context;
        switch (this.index) {

            case 0:

                // Indices 0, 2 and 13 consume one field through skipField and return a marker,
                // while indices 1, 10, 11 and 15 consume one unsigned 32-bit value.
                reader.ops.skipField(reader);
                return new FileTaskHandler(0);

            case 1:

                reader.ops.readUInt32(reader);
                return new ClassFileFilter(0);

            case 2:

                reader.ops.skipField(reader);
                return new UpdateCallback(0);

            case 3:

                return FileInfoRegistry.readHeader(reader);

            case 4: { // FileBothDirectoryInformation
                // Offset to the next record, relative to this record's start; 0 marks the last
                // record, which EntryIterator relies on.
                long nextOffset = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                FileTime creationTime = HashUtils.readFileTime(reader);
                FileTime lastAccessTime = HashUtils.readFileTime(reader);
                FileTime lastWriteTime = HashUtils.readFileTime(reader);
                FileTime changeTime = HashUtils.readFileTime(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt32(reader);
                // Length of the long name in bytes, halved below into a character count.
                long nameLength = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                byte shortNameLength = reader.readByte();
                reader.readByte();

                // The 24-byte short-name area is always consumed in full, whatever its used
                // length, so the long name that follows starts at the right place.
                byte[] bs = new byte[24];
                reader.readBytes(24, bs);

                // The cast applies before the division: 22 bytes gives 11 characters, and an odd
                // 23 also gives 11, leaving one byte unread.
                int charCount = (int) nameLength / 2;
                new String(bs, 0, shortNameLength, DialogTouchListener.CHARSET);
                String name = reader.readString(charCount, DialogTouchListener.CHARSET);
                return new BothDirectoryEntry(nextOffset, name);
            }

            case 5: { // FileDirectoryInformation

                // Same fixed fields as index 4 up to the name length, but without the extra 32-bit
                // value and the short-name area, so the name follows directly.
                long nextOffset = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt32(reader);

                long nameLength = reader.ops.readUInt32(reader);
                int charCount = (int) nameLength / 2;
                String name = reader.readString(charCount, DialogTouchListener.CHARSET);
                return new DirectoryInformationEntry(nextOffset, name);
            }

            case 6: { // FileFullDirectoryInformation

                long nextOffset = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt32(reader);

                long nameLength = reader.ops.readUInt32(reader);
                // This one extra 32-bit value after the name length is what separates this layout
                // from index 5.
                reader.ops.readUInt32(reader);

                int charCount = (int) nameLength / 2;
                String name = reader.readString(charCount, DialogTouchListener.CHARSET);
                return new FullDirectoryEntry(nextOffset, name);
            }

            case 7: { // FileIdBothDirectoryInformation

                long nextOffset = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                // This is the only layout that keeps its values: two time values, end of file,
                // allocation size and the file id go into IdBothDirectoryEntry, while the last two
                // time values are read and dropped.
                FileTime creationTime = HashUtils.readFileTime(reader);
                FileTime lastAccessTime = HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                long endOfFile = reader.ops.readUInt64(reader);
                long allocationSize = reader.ops.readUInt64(reader);
                reader.ops.readUInt32(reader);
                long nameLength = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);

                byte shortNameLength = reader.readByte();
                reader.readByte();

                byte[] bs = new byte[24];
                reader.readBytes(24, bs);

                // Unlike index 4, a padding skip and a 64-bit file id sit between the short-name
                // area and the name.
                reader.skipPadding();
                long fileId = reader.ops.readUInt64(reader);

                int charCount = (int) nameLength / 2;
                new String(bs, 0, shortNameLength, DialogTouchListener.CHARSET);
                String name = reader.readString(charCount, DialogTouchListener.CHARSET);
                return new IdBothDirectoryEntry(nextOffset, fileId, name, creationTime, lastAccessTime, endOfFile, allocationSize);
            }

            case 8: { // FileIdFullDirectoryInformation

                long nextOffset = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt64(reader);
                reader.ops.readUInt32(reader);

                long nameLength = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                // Compared with index 6, this layout has four skipped bytes and one skipField
                // between the extra 32-bit value and the name.
                reader.skip(4);
                reader.ops.skipField(reader);

                int charCount = (int) nameLength / 2;
                String name = reader.readString(charCount, DialogTouchListener.CHARSET);
                return new IdFullDirectoryEntry(nextOffset, name);
            }

            case 9: { // FileNamesInformation

                long nextOffset = reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);

                // Smallest directory layout: next offset, one 32-bit value, the name length and
                // then the name.
                long nameLength = reader.ops.readUInt32(reader);
                int charCount = (int) nameLength / 2;
                String name = reader.readString(charCount, DialogTouchListener.CHARSET);
                return new NamesEntry(nextOffset, name);
            }

            case 10: // FileAccessInformation

                reader.ops.readUInt32(reader);
                return new ChannelAliasCursorFactory(0);

            case 11: // FileAlignmentInformation

                reader.ops.readUInt32(reader);
                return new ChannelNameCursorFactory(0);

            case 12: { // FileAllInformation
                // Starts with the same four time values, 32-bit value and 4 skipped bytes as index
                // 14. It then embeds the index 3 block through readHeader, followed by further
                // fixed fields and a name, all discarded.
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                reader.ops.readUInt32(reader);
                reader.skip(4);

                FileInfoRegistry.readHeader(reader);
                reader.ops.skipField(reader);
                reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                reader.ops.skipField(reader);
                reader.ops.readUInt32(reader);
                reader.ops.readUInt32(reader);
                long nameLength = reader.ops.readUInt32(reader);

                int charCount = (int) nameLength / 2;
                reader.readString(charCount, DialogTouchListener.CHARSET);
                return new ChannelResultCursorFactory(0);
            }

            case 13: // FileAllocationInformation

                reader.ops.skipField(reader);
                return new ChannelScanCursorFactory(0);

            case 14: // FileBasicInformation

                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                HashUtils.readFileTime(reader);
                reader.ops.readUInt32(reader);
                reader.skip(4);
                // Reads the same leading fields that index 12 begins with, and returns a mode-0
                // EpgFileCallback as the marker.
                return new EpgFileCallback(0);

            case 15: // FileEaInformation

                reader.ops.readUInt32(reader);
                return new ProgramsCallback(0);

            default: { // FileStreamInformation

                ArrayList list = new ArrayList();
                long offset = 0L;
                long nextOffset = 0L;

                // Stream records are chained: each one gives its next offset, and positions
                // accumulate from buffer offset 0, not from where the reader stood on entry. With
                // next offsets 40, 32 and 0, records are read at 0, 40 and 72, and the loop stops
                // after the third.
                do {
                    offset += nextOffset;
                    reader.offset = (int) offset;

                    nextOffset = reader.ops.readUInt32(reader);
                    long nameLength = reader.ops.readUInt32(reader);
                    reader.ops.skipField(reader);
                    reader.ops.skipField(reader);

                    reader.readString((int) nameLength / 2, DialogTouchListener.CHARSET);
                    list.add(new CipherFactory(0));
                } while (nextOffset != 0L);

                return new CipherFactory(0);
            }
        }
    }
}
