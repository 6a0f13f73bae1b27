/*
 * Click actions for the edit and share buttons of a protocol row, chosen by kind. Kind 0 opens
 * HandleProtocolDialog for the adapter's mode and the row's current position. Any other kind
 * builds a share code and copies it to the clipboard: the row's protocol, stripped of classify and
 * count fields, printed as protobuf JSON, Base64-encoded, and prefixed by mode.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;

import codec.Base64Codec;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.dialog.HandleProtocolDialog;

public final class ProtocolActionListener implements View.OnClickListener {
    public final int kind;
    public final ProtocolAdapter adapter;
    public final ProtocolViewHolder holder;

    public ProtocolActionListener(ProtocolAdapter adapter, ProtocolViewHolder holder, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = adapter.mode;
                int layoutPosition = holder.getLayoutPosition();
                // getLayoutPosition is read at click time, so the dialog gets the row's current
                // index even after items shift.
                new HandleProtocolDialog(i, layoutPosition).show(MainActivity.instance.getSupportFragmentManager(), "HandleProtocolDialog");
                break;
            default:
                ProtocolViewHolder protocolViewHolder = this.holder;
                ProtocolAdapter protocolAdapter = this.adapter;
                protocolAdapter.getClass();
                try {
                    int layoutPosition2 = protocolViewHolder.getLayoutPosition();
                    ChannelData.Protocol protocol = (ChannelData.Protocol) protocolAdapter.items.get(layoutPosition2);
                    ChannelData.Protocol.Builder builder = protocol.toBuilder();
                    // Classify lists and group and channel counts are removed so the share code
                    // carries only the protocol's own settings.
                    builder.clearClassifys();
                    builder.clearGroupCount();
                    builder.clearChannelCount();
                    String json = com.google.protobuf.util.JsonFormat.printer().print(builder);
                    // The prefix depends on the adapter mode, so the receiving side can tell the
                    // protocol type before it decodes the Base64 JSON.
                    ClipData newPlainText = ClipData.newPlainText("label", ProtocolUtils.protocolPrefix(protocolAdapter.mode) + Base64Codec.encode(json.getBytes()));
                    ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
                    clipboardManager.setPrimaryClip(newPlainText);
                    CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.ProtocolHandleAdapter_share_code_copied));
                    break;
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                    break;
                }
        }
    }
}
