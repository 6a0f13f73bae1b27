/*
 * One listener class serves click actions picked by mode, but the switch has only a default
 * branch, so every mode copies value as plain text labelled "Label" to the clipboard and then
 * shows the copy-success message.
 */
package app.channel.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;

/**
 * Click listener holding a value. Mode 4: a row of the info layer copies its value to the
 * clipboard.
 */
public final class ValueClickListener implements View.OnClickListener {
    public final String value;
    public final int mode;

    public ValueClickListener(String value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            default:
                // Without a clipboard service the click does nothing at all, not even the message.
                ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
                if (clipboardManager == null) {
                    return;
                }
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", value));
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.LayerLayout_copy_success));
                break;
        }
    }
}
