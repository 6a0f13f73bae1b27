/*
 * Runnable run on a new thread for one protocol row, with action picking the work. Actions 0–2
 * load the protocol at index through the M3U, Xtream or portal loader, and action 3 saves the
 * group to a file. Action 4 resets it, and any higher action deletes it. Every action reports
 * through callback.
 */
package app.adapter;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.edit.ProtocolUtils;
import app.overlay.OverlayUtils;

import java.util.List;

public final class ProtocolTask implements Runnable {
    public final int action;
    public final ProtocolAdapter adapter;
    /**
     * Layout position captured when clicked; items may change before run executes, so the index
     * can point to a different entry or past the end.
     */
    public final int index;
    public final TaskCallback callback;

    public ProtocolTask(ProtocolAdapter adapter, int position, ProtocolLoadCallback callback, int action) {
        this.action = action;
        this.adapter = adapter;
        this.index = position;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ChannelRepository.loadM3uProtocol(adapter.items, index, callback);
                break;
            case 1:
                ChannelRepository.loadXtream(adapter.items, index, callback);
                break;
            case 2:
                ChannelRepository.loadPortal(adapter.items, index, callback);
                break;
            case 3:
                ProtocolUtils.saveGroupToFile(adapter.items, index, callback);
                break;
            case 4:
                {
                    ProtocolAdapter adapter = this.adapter;
                    adapter.getClass();
                    // Reset and delete first close the confirm dialog that led here, then pass the
                    // adapter's mode so the matching protocol type is changed.
                    OverlayUtils.dismissConfirmDialog();
                    List list = adapter.items;
                    int i = adapter.mode;
                    final TaskCallback callback = this.callback;
                    final int i2 = this.index;
                    ProtocolUtils.resetProtocol(list, i2, i, callback);
                    break;
                }
            default:
                {
                    ProtocolAdapter adapter2 = this.adapter;
                    adapter2.getClass();
                    OverlayUtils.dismissConfirmDialog();
                    List list2 = adapter2.items;
                    int i3 = adapter2.mode;
                    final TaskCallback callback2 = this.callback;
                    final int i4 = this.index;
                    ProtocolUtils.deleteProtocol(list2, i4, i3, callback2);
                    break;
                }
        }
    }
}
