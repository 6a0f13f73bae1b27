/*
 * Handles the update, clear and delete buttons of a protocol row, chosen by kind. Kind 0 starts a
 * background ProtocolTask whose action matches the adapter mode. Kinds 1 and 2 show a confirm
 * dialog naming the protocol's URL, and pass a ClickListener2 that carries the row position and
 * the shared callback. The position is read when the button is clicked, not when the listener is
 * built.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.CompatHelper;
import app.overlay.OverlayUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.callback.TaskCallback;

public final class ProtocolConfirmListener implements View.OnClickListener {
    public final int kind;
    public final ProtocolAdapter adapter;
    public final ProtocolViewHolder holder;
    /**
     * The callback reports progress, results and errors from the task; it must be a
     * ProtocolLoadCallback, since every case casts it to one.
     */
    public final TaskCallback callback;

    public ProtocolConfirmListener(ProtocolAdapter adapter, ProtocolViewHolder holder, ProtocolLoadCallback callback, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        ProtocolAdapter protocolAdapter = adapter;
        TaskCallback taskCallback = callback;
        RecyclerView.ViewHolder viewHolder = holder;
        int i = kind;
        protocolAdapter.getClass();
        switch (i) {
            case 0:
                int layoutPosition = viewHolder.getLayoutPosition();
                int i2 = protocolAdapter.mode;
                // Modes 0–3 map one-to-one to ProtocolTask actions 0–3; any other mode falls out
                // of the chain and starts nothing.
                if (i2 != 0) {
                    if (i2 != 1) {
                        if (i2 != 2) {
                            if (i2 == 3) {
                                new Thread(new ProtocolTask(protocolAdapter, layoutPosition, (ProtocolLoadCallback) taskCallback, 3)).start();
                                break;
                            }
                        } else {
                            new Thread(new ProtocolTask(protocolAdapter, layoutPosition, (ProtocolLoadCallback) taskCallback, 2)).start();
                            break;
                        }
                    } else {
                        new Thread(new ProtocolTask(protocolAdapter, layoutPosition, (ProtocolLoadCallback) taskCallback, 1)).start();
                        break;
                    }
                } else {
                    new Thread(new ProtocolTask(protocolAdapter, layoutPosition, (ProtocolLoadCallback) taskCallback, 0)).start();
                    break;
                }
                break;
            case 1:
                try {
                    int layoutPosition2 = viewHolder.getLayoutPosition();
                    ChannelData.Protocol protocol = (ChannelData.Protocol) protocolAdapter.items.get(layoutPosition2);
                    // The URL is formatted into the clear-confirmation text. ClickListener2 kind 0
                    // handles the confirm, and a stale position is caught and shown as a type-2
                    // dialog.
                    OverlayUtils.showConfirmDialog(null, String.format(MainActivity.instance.getString(R.string.ProtocolHandleAdapter_confirm_clear), protocol.getUrl()), new ClickListener2(protocolAdapter, layoutPosition2, (ProtocolLoadCallback) taskCallback, 0));
                    break;
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                    break;
                }
            default:
                try {
                    int layoutPosition3 = viewHolder.getLayoutPosition();
                    ChannelData.Protocol protocol2 = (ChannelData.Protocol) protocolAdapter.items.get(layoutPosition3);
                    // Same as the clear case but with the delete text and ClickListener2 kind 1.
                    OverlayUtils.showConfirmDialog(null, String.format(MainActivity.instance.getString(R.string.ProtocolHandleAdapter_confirm_delete), protocol2.getUrl()), new ClickListener2(protocolAdapter, layoutPosition3, (ProtocolLoadCallback) taskCallback, 1));
                    break;
                } catch (Exception e2) {
                    CompatHelper.showDialogWithCode(2, e2.getLocalizedMessage());
                    break;
                }
        }
    }
}
