package app.callback2;

import com.player.torlanex.database.ChannelAliasCursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Merged class keyed by mode. Here only its ObjectBox role: the CursorFactory of ChannelAlias, whatever
 * the mode (the entity info passes 0 or 3).
 */
public class ChannelAliasCursorFactory implements CursorFactory {

    public final int mode;

    public ChannelAliasCursorFactory(int mode) {
        this.mode = mode;
    }

    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new ChannelAliasCursor(transaction, l, boxStore);
    }
}
