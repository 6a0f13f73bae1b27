package app.callback2;

import com.player.torlanex.database.ChannelResultCursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Merged class keyed by mode. Here only its ObjectBox role: the CursorFactory of ChannelResult, whatever
 * the mode (the entity info passes 0 or 3).
 */
public class ChannelResultCursorFactory implements CursorFactory {

    public final int mode;

    public ChannelResultCursorFactory(int mode) {
        this.mode = mode;
    }

    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new ChannelResultCursor(transaction, l, boxStore);
    }
}
