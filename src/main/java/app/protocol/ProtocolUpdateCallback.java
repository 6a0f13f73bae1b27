package app.protocol;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.TrackProtocolAdapter;
import app.binding.AccountDeviceBinding;
import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.dialog.AdapterRefreshTask;
import app.dialog.ProtocolUpdateDialog;

/**
 * Load callback of one source in the "update all" dialog: marks its row updated (2) or failed (3)
 * and counts it done. When the last source is done the sources are loaded again, and the dialog's
 * reply (TaskCallback kind 0) reports the end and restores the start button.
 */
public final class ProtocolUpdateCallback implements TaskCallback {
    public final ProtocolUpdateDialog dialog;
    public final JSONObject row;
    public final TrackProtocolAdapter adapter;
    public final ArrayList rows;
    public final ArrayList protocols;
    public final AtomicInteger doneCounter;
    public final int count;
    public final AccountDeviceBinding holder;

    public ProtocolUpdateCallback(ProtocolUpdateDialog dialog, JSONObject row, TrackProtocolAdapter adapter, ArrayList rows, ArrayList protocols, AtomicInteger doneCounter, int count, AccountDeviceBinding holder) {
        this.dialog = dialog;
        this.row = row;
        this.adapter = adapter;
        this.rows = rows;
        this.protocols = protocols;
        this.doneCounter = doneCounter;
        this.count = count;
        this.holder = holder;
    }

    /** Counts one source done; the last one reloads the sources and ends the update. */
    public void countDone() {
        if (doneCounter.incrementAndGet() >= count) {
            dialog.animated = false;
            ChannelRepository.loadAllSources(new app.dialog.TaskCallback(holder, 0));
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onComplete() {
        row.put("status", 2);
        MainActivity.instance.runOnUiThread(new AdapterRefreshTask(adapter, rows, 0));
        countDone();
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onList(List items) {
    }

    @Override
    public void onError(String error) {
        row.put("status", 3);
        MainActivity.instance.runOnUiThread(new AdapterRefreshTask(adapter, rows, 0));
        countDone();
    }
}
