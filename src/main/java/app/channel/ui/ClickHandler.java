/*
 * Handles a click with one of several actions chosen by kind, using text as the payload. Kind 0
 * cancels handler message 8, hides the netdisk loading view and starts UiTask code 6 on a new
 * thread. Kind 1 and the default case copy text to the clipboard. Kind 2 asks for logout
 * confirmation, and kind 3, its confirm action, resets the login state and starts UiTask code 11
 * on a new thread.
 */
package app.channel.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import app.channel.UiTask;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.overlay.AccountManager;
import app.overlay.OverlayUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final String text;

    /**
     * Arguments come as text then kind, the reverse of the field order.
     */
    public ClickHandler(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                view.performHapticFeedback(1);
                // Message 8 is the same what-code that PlayerPanel.showPanel schedules and
                // hidePanel removes.
                MainActivity.handler.removeMessages(8);
                PlayerPanel.listBinding.loadingNetdisk.setVisibility(8);
                new Thread(new UiTask(text, 6)).start();
            }
            case 1 -> {
                String text = this.text;
                if (!TextUtils.isEmpty(text)) {
                    ClipboardManager manager = ProtocolUtils.getClipboardManager();
                    if (manager != null) {
                        // A RuntimeException from the clipboard is shown as an error dialog with
                        // code 2 instead of the copied notice.
                        try {
                            manager.setPrimaryClip(ClipData.newPlainText("Label", text));
                            CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.AboutLayout_device_id_copied));
                        } catch (RuntimeException ex) {
                            CompatHelper.showDialogWithCode(2, ex.getLocalizedMessage());
                        }
                    }
                }
            }
            // The confirm button gets a kind 3 handler carrying the same text, so logout only runs
            // after confirmation.
            case 2 ->
                    OverlayUtils.showConfirmDialog(null, MainActivity.instance.getString(R.string.AccountLayout_confirm_logout), new ClickHandler(text, 3));
            case 3 -> {
                AccountManager.closeAccountInfo();
                AccountManager.showLogin();
                OverlayUtils.dismissConfirmDialog();
                MainActivity.loginState = 0;
                new Thread(new UiTask(text, 11)).start();
            }
            default -> {
                // Unlike kind 1 there is no empty check here, so an empty text is still copied and
                // reported as copied.
                String text = this.text;
                ClipboardManager manager = ProtocolUtils.getClipboardManager();
                if (manager != null) {
                    try {
                        manager.setPrimaryClip(ClipData.newPlainText("Label", text));
                        CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.LayerLayout_copied_selected_rows));
                    } catch (RuntimeException ex) {
                        CompatHelper.showDialogWithCode(2, ex.getLocalizedMessage());
                    }
                }
            }
        }
    }
}
