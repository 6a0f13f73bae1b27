package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.binding.ProtocolItemBinding;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

/**
 * A click on a cell of an Xtream Codes row of the protocol table copies that cell's value of the
 * row's protocol: tag 0 the url, 1 the username, 2 the password.
 */
public final class XtreamClickListener implements View.OnClickListener {
    public final ProtocolTableAdapter adapter;
    public final XtreamCodesViewHolder holder;
    public final ProtocolItemBinding binding;
    public final int tag;

    public XtreamClickListener(ProtocolTableAdapter adapter, XtreamCodesViewHolder holder, ProtocolItemBinding binding, int tag) {
        this.adapter = adapter;
        this.holder = holder;
        this.binding = binding;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        ChannelData.Protocol protocol = (ChannelData.Protocol) adapter.items.get(holder.getLayoutPosition());
        String text = tag == 0 ? protocol.getUrl() : tag == 1 ? protocol.getUsername() : protocol.getPassword();
        copy(text);
    }

    /** Copies non-empty text to the clipboard and says so; a failure is shown as a code-2 dialog. */
    static void copy(String text) {
        if (text.isEmpty()) return;
        ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
        if (clipboardManager == null) return;
        try {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
            CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.ProtocolTableAdapter_copy_success));
        } catch (RuntimeException exception) {
            CompatHelper.showDialogWithCode(2, exception.getLocalizedMessage());
        }
    }
}
