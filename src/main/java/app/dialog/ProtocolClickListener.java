/*
 * Drives the two-step clean-all and delete-all flow for a ProtocolDialogFragment. Mode 2 and the
 * default mode are the button handlers. Each shows the shared confirm dialog with its own message
 * and passes a new ProtocolClickListener as the confirm action, in mode 0 or 1 respectively. Modes
 * 0 and 1 run on confirmation and start a new thread with a CleanRunnable of the same mode, so the
 * reset or delete runs off the UI thread.
 */
package app.dialog;

import android.view.View;

import app.callback.TaskCallback;
import app.core.TypedHolder;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import app.overlay.OverlayUtils;

public final class ProtocolClickListener implements View.OnClickListener {
    public final int mode;
    public final ProtocolDialogFragment owner;
    public final TaskCallback listener;

    /**
     * The listener is stored as a TaskCallback and cast back to TypedHolder on each click. The
     * cast holds because this constructor only accepts a TypedHolder.
     */
    public ProtocolClickListener(ProtocolDialogFragment owner, TypedHolder listener, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                final ProtocolDialogFragment my = owner;
                final TypedHolder task = (TypedHolder) listener;
                new Thread(new CleanRunnable(my, task, 0)).start();
            }
            case 1 -> {
                final ProtocolDialogFragment my = owner;
                final TypedHolder task = (TypedHolder) listener;
                new Thread(new CleanRunnable(my, task, 1)).start();
            }
            case 2 -> {
                final ProtocolDialogFragment my = owner;
                final TypedHolder task = (TypedHolder) listener;
                final String message = MainActivity.context.getString(R.string.ProtocolDialog_confirm_clean_all);
                // The confirm action carries the same owner and task forward, so the CleanRunnable
                // started later receives them unchanged.
                OverlayUtils.showConfirmDialog(null, message, new ProtocolClickListener(my, task, 0));
            }
            default -> {
                final ProtocolDialogFragment my = owner;
                final TypedHolder task = (TypedHolder) listener;
                final String message = MainActivity.context.getString(R.string.ProtocolDialog_confirm_delete_all);
                OverlayUtils.showConfirmDialog(null, message, new ProtocolClickListener(my, task, 1));
            }
        }
    }
}
