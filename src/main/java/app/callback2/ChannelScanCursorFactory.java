package app.callback2;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.database.ChannelScanCursor;

import app.callback.JsonCallback;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Merged class keyed by mode. Here only its ObjectBox role: the CursorFactory of ChannelScan, whatever
 * the mode (the entity info passes 0 or 3); mode 8 the callback of FileSync.moveToTrash, whose reply is not used.
 */
public class ChannelScanCursorFactory implements CursorFactory, JsonCallback {

    public final int mode;

    public ChannelScanCursorFactory(int mode) {
        this.mode = mode;
    }

    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new ChannelScanCursor(transaction, l, boxStore);
    }

    @Override
    public void onJson(JSONObject json) {
    }

    @Override
    public void onSuccess2(String text) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onCancel() {
    }
}
