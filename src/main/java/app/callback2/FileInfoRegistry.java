/*
 * Builds, once at class load, a table from each result class to the FileInfoType whose readEntry
 * produces that class, so callers can look up the reader for an entry type. readHeader consumes
 * one fixed block and discards its values; FileInfoType uses it for index 3 and inside index 12.
 */
package app.callback2;

import java.util.HashMap;

import app.reader.ReadContext;
import app.reader.ReadException;

/**
 * Maps entry classes to the {@link FileInfoType} that reads them.
 */
public abstract class FileInfoRegistry {

    /**
     * Keys are Class objects and values are FileInfoType, with one index from 0 to 16 per key.
     * Each key is the class that readEntry returns for that index; for example, NamesEntry maps to
     * 9. A new entry kind needs a matching case here, in readEntry and in getInfoClass.
     */
    public static final HashMap infoTypes;

    static {

        HashMap entryTypes = new HashMap();
        infoTypes = new HashMap();

        infoTypes.put(ChannelAliasCursorFactory.class, new FileInfoType(10)); // FileAccessInformation
        infoTypes.put(ChannelNameCursorFactory.class, new FileInfoType(11)); // FileAlignmentInformation
        infoTypes.put(ChannelResultCursorFactory.class, new FileInfoType(12)); // FileAllInformation

        FileInfoType allocationType = new FileInfoType(13);
        infoTypes.put(ChannelScanCursorFactory.class, allocationType); // FileAllocationInformation
        entryTypes.put(ChannelScanCursorFactory.class, allocationType);

        FileInfoType basicType = new FileInfoType(14);
        infoTypes.put(EpgFileCallback.class, basicType); // FileBasicInformation
        entryTypes.put(EpgFileCallback.class, basicType);

        UpdateCallback fileAttributeTagInformation = new UpdateCallback(5);
        entryTypes.put(ViewUtils.class, fileAttributeTagInformation);

        infoTypes.put(ProgramsCallback.class, new FileInfoType(15)); // FileEaInformation

        infoTypes.put(CipherFactory.class, new FileInfoType(16)); // FileStreamInformation

        TvbusListener header = new TvbusListener(5, (byte) 0);
        entryTypes.put(JsonUtils.class, header);

        infoTypes.put(FileTaskHandler.class, new FileInfoType(0)); // FileInternalInformation

        FileInfoType modeType = new FileInfoType(1);
        infoTypes.put(ClassFileFilter.class, modeType); // FileModeInformation
        entryTypes.put(ClassFileFilter.class, modeType);

        infoTypes.put(UpdateCallback.class, new FileInfoType(2)); // FilePositionInformation

        infoTypes.put(TvbusListener.class, new FileInfoType(3)); // FileStandardInformation

        infoTypes.put(BothDirectoryEntry.class, new FileInfoType(4)); // FileBothDirectoryInformation
        infoTypes.put(DirectoryInformationEntry.class, new FileInfoType(5)); // FileDirectoryInformation
        infoTypes.put(FullDirectoryEntry.class, new FileInfoType(6)); // FileFullDirectoryInformation
        infoTypes.put(IdBothDirectoryEntry.class, new FileInfoType(7));// FileIdBothDirectoryInformation
        infoTypes.put(IdFullDirectoryEntry.class, new FileInfoType(8)); //FileIdFullDirectoryInformation
        infoTypes.put(NamesEntry.class, new FileInfoType(9)); // FileNamesInformation

        entryTypes.put(FieldElement.class, new FileTaskHandler(5));
        entryTypes.put(FileInfoBase.class, new ClassFileFilter(5));
    }

    /**
     * Reads a standard information block, discarding its fields.
     */
    public static TvbusListener readHeader(ReadContext context)
            throws ReadException {

        // Consumes the block in order, so the context ends just past it: a skipped field, an
        // unsigned 64-bit value, an unsigned 32-bit value, two single bytes and two more skipped
        // bytes. This order must match the data layout.
        context.ops.skipField(context);
        context.ops.readUInt64(context);
        context.ops.readUInt32(context);

        context.readByte();
        context.readByte();
        context.skip(2);
        // The returned marker carries none of the values read.
        return new TvbusListener(0, (byte) 0);
    }
}
