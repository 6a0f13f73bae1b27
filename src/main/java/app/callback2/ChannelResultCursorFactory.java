package app.callback2;

import app.api.EpgApiHandler;
import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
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
 * Mode 5: the progress of the web's EPG-file update (/updateEpgFile) in EpgApiHandler.taskStatus,
 * as ProgramsCallback(5) keeps it for /updateProtocol: a message is code 0, an error code 1, the
 * end code 2 with the number of programmes stored.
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
        if (mode == 5) {
            EpgApiHandler.taskStatus.put("code", 0);
            EpgApiHandler.taskStatus.put("msg", message);
        }
    }

    @Override
    public void onComplete() {
        // The same guard as CipherFactory: no reload while one is busy or when no groups are loaded.
        if (mode == 1 && !ChannelRepository.groups.isEmpty() && !ChannelStore.isBusy) {
            ChannelStore.applyChannel();
        } else if (mode == 5) {
            EpgApiHandler.taskStatus.put("code", 2);
        }
    }

    @Override
    public void onItems(ArrayList items) {
        if (mode == 5) {
            EpgApiHandler.taskStatus.put("msg", String.format(MainActivity.instance.getString(R.string.EpgFileAdapter_npdated_data), items.size()));
        }
    }

    @Override
    public void onList(List items) {
    }

    @Override
    public void onError(String error) {
        if (mode == 1) {
            CompatHelper.showDialogWithCode(2, error);
        } else if (mode == 5) {
            EpgApiHandler.taskStatus.put("code", 1);
            EpgApiHandler.taskStatus.put("msg", error);
        }
    }
}
