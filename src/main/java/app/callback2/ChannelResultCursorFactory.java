package app.callback2;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.compat.CompatHelper;

import com.player.torlanex.database.ChannelResultCursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Merged class keyed by mode. Its ObjectBox role: the CursorFactory of ChannelResult, whatever
 * the mode (the entity info passes 0 or 3). Its TaskCallback role, mode 1: the end of reloading
 * every source after a protocol of the protocol manager was updated, cleaned or deleted
 * (app.adapter.ProtocolLoadCallback): the current channel is applied again; errors are shown.
 */
public class ChannelResultCursorFactory implements CursorFactory, TaskCallback {

    public final int mode;

    public ChannelResultCursorFactory(int mode) {
        this.mode = mode;
    }

    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new ChannelResultCursor(transaction, l, boxStore);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onComplete() {
        // The same guard as CipherFactory: no reload while one is busy or when no groups are loaded.
        if (mode == 1 && !ChannelRepository.groups.isEmpty() && !ChannelStore.isBusy) {
            ChannelStore.applyChannel();
        }
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onList(List items) {
    }

    @Override
    public void onError(String error) {
        if (mode == 1) {
            CompatHelper.showDialogWithCode(2, error);
        }
    }
}
