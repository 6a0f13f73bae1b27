/*
 * Background job that walks the protocols in index order and starts a status check for each one.
 * For entry i it marks the JSON item as status 1 and posts a row refresh. It then either finishes
 * a disabled protocol at once with status 4 or hands it to the ChannelRepository loader chosen by
 * the fragment's protocolType. Every entry gets its own ProtocolUpdateCallback, and all of them
 * share one AtomicInteger and the total count.
 */
package app.dialog;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import app.channel.ChannelRepository;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.TrackProtocolAdapter;
import app.binding.AccountDeviceBinding;
import app.channel.ChannelTask;
import app.protocol.ProtocolUpdateCallback;

public final class ProtocolUpdateTask implements Runnable {
    public final ProtocolUpdateDialog fragment;
    /**
     * The number of entries to process; both lists must hold at least this many, or get(i) throws
     * IndexOutOfBoundsException on this thread.
     */
    public final int count;
    public final List items;
    public final List channels;
    public final TrackProtocolAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public final AtomicInteger doneCounter;
    public final AccountDeviceBinding holder;

    public ProtocolUpdateTask(ProtocolUpdateDialog fragment, int count, ArrayList items, ArrayList channels, TrackProtocolAdapter adapter, LinearLayoutManager layoutManager, AtomicInteger doneCounter, AccountDeviceBinding holder) {
        this.fragment = fragment;
        this.count = count;
        this.items = items;
        this.channels = channels;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.doneCounter = doneCounter;
        this.holder = holder;
    }

    @Override
    public final void run() {
        ProtocolUpdateDialog fragment = this.fragment;
        // Throws NullPointerException at once if fragment is null.
        fragment.getClass();

        for (int i = 0; i < count; i++) {

            // 逐个协议状态检测
            JSONObject object = (JSONObject) this.items.get(i);
            List channels = this.channels;

            // A builder copy of the stored protocol, used here only to read its enabled status.
            ChannelData.Protocol.Builder protocol = ((ChannelData.Protocol) channels.get(i)).toBuilder();

            object.put("status", 1);
            // Posted rather than run directly, because view updates must happen on the UI thread;
            // the JSON item itself is changed on this background thread.
            MainActivity.instance.runOnUiThread(new ChannelTask(adapter, (ArrayList) items, layoutManager, i, 1));

            // Disabled protocols get status 4 and count as done at once, with no load started
            // (the last one done ends the update, as a load callback would).
            if(!protocol.getStatus()) {
                object.put("status", 4);
                MainActivity.instance.runOnUiThread(new AdapterRefreshTask(adapter, (ArrayList) items, 0));
                new ProtocolUpdateCallback(fragment, object, adapter, (ArrayList) this.items, (ArrayList) channels, this.doneCounter, count, this.holder).countDone();
            } else {
                ProtocolUpdateCallback callback = new ProtocolUpdateCallback(fragment, object, adapter, (ArrayList) this.items, (ArrayList) channels, this.doneCounter, count, this.holder);
                // 按协议类型加载
                switch (fragment.protocolType) {
                    case 0:
                        ChannelRepository.loadM3uProtocol(channels, i, callback);
                        break;
                    case 1:
                        ChannelRepository.loadXtream(channels, i, callback);
                        break;
                    case 2:
                        ChannelRepository.loadPortal(channels, i, callback);
                        break;
                }
            }
        }
    }
}
