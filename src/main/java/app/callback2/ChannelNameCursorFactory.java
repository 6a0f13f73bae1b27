package app.callback2;

import com.player.torlanex.database.ChannelNameCursor;

import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.overlay.LoadingManager;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Merged class keyed by mode. Its ObjectBox role: the CursorFactory of ChannelName, whatever the
 * mode (the entity info passes 0 or 3). Its TaskCallback role, mode 0: "update now" of an Xtream
 * Codes server (ChannelListTask 4): progress in the loading dialog, errors in a dialog; completion
 * reloads every source, then the xtream_codes list.
 */
public class ChannelNameCursorFactory implements CursorFactory, TaskCallback {

    public final int mode;

    public ChannelNameCursorFactory(int mode) {
        this.mode = mode;
    }

    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new ChannelNameCursor(transaction, l, boxStore);
    }

    @Override
    public void onMessage(String message) {
        LoadingManager.showLoadingDialog(message);
    }

    @Override
    public void onComplete() {
        ChannelRepository.loadAllSources(new ChannelOperator(6));
        ProtocolUtils.updateProtocolList(ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(1)));
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onList(List items) {
        ProtocolUtils.updateProtocolList(items);
    }

    @Override
    public void onError(String error) {
        CompatHelper.showDialogWithCode(2, error);
    }
}
