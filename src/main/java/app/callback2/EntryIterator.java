/*
 * Walks a chain of directory records in a byte array. Each record is read through a FileInfoType,
 * and the walk follows each record's next offset until one reports 0. The constructor reads the
 * first record ahead, so hasNext is a null check and next returns the buffered record before
 * reading the one after it.
 */
package app.callback2;

import app.reader.ByteArrayReader;
import app.reader.ReadContext;
import app.reader.ReadException;
import app.reader.ReaderOps;
import app.wrappers.WrappedException;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class EntryIterator implements Iterator {

    public final ByteArrayReader reader;
    public final FileInfoType infoType;
    /**
     * Start of the record to read next, or -1 once the chain has ended.
     */
    public int offset;
    public DirectoryEntry next;

    public EntryIterator(byte[] data, FileInfoType infoType) {

        this.reader = new ByteArrayReader(data, true, ReaderOps.DEFAULT);
        this.infoType = infoType;
        this.offset = 0;
        // Because the first record is read here, a bad first record throws WrappedException from
        // the constructor.
        this.next = advance();
    }

    /**
     * 前进
     */
    public final DirectoryEntry advance() {

        try {

            DirectoryEntry entry = null;
            /**
             * 直到条目不为空或者 offset 等于-1 退出
             */
            while (entry == null) {

                int currentOffset = this.offset;

                if (currentOffset == -1) {

                    return null;
                }

                ReadContext context = this.reader;
                context.offset = currentOffset;
                // The cast requires infoType to produce DirectoryEntry objects, meaning indices 4
                // to 9.
                entry = (DirectoryEntry) this.infoType.readEntry(context);

                /**
                 * 下一个偏移量，如果为0则结束，
                 * 否则添加到现有偏移量并继续。
                 */
                int nextOff = (int) entry.nextOffset;
                if (nextOff == 0) {

                    this.offset = -1;
                } else {

                    // Offsets are relative to the current record: starting at 0 with next offsets
                    // 104, 96 and then 0, records are read at 0, 104 and 200, and then offset
                    // becomes -1.
                    this.offset += nextOff;
                }
            }

            return entry;
        } catch (ReadException e) {

            throw new WrappedException(e);
        }
    }

    @Override
    public final boolean hasNext() {

        return this.next != null;
    }

    @Override
    public final Object next() {

        DirectoryEntry entry = this.next;
        if (entry == null) {

            throw new NoSuchElementException();
        }

        // A read failure for the following record surfaces here, during the call that is about to
        // return the current one.
        this.next = advance();
        return entry;
    }

    @Override
    public final void remove() {

        throw new UnsupportedOperationException();
    }
}
