/*
 * Runs one of two bulk protocol operations once the user has confirmed. Mode 0 resets all
 * protocols and any other mode deletes them all, in both cases for the owner's protocolType. Each
 * path first closes the shared confirm overlay, then shows a loading overlay with the matching
 * string, then hands the work and the task callback to ProtocolUtils. ProtocolClickListener starts
 * it on a new thread.
 */
package app.dialog;

import app.callback.TaskCallback;
import app.channel.edit.ProtocolUtils;
import app.core.TypedHolder;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;

public final class CleanRunnable implements Runnable {
    public final int mode;
    public final ProtocolDialogFragment owner;
    public final TaskCallback task;

    /**
     * The TypedHolder argument is stored in a TaskCallback field, so TypedHolder must be
     * assignable to TaskCallback; ProtocolClickListener relies on this when it casts back.
     */
    public CleanRunnable(ProtocolDialogFragment owner, TypedHolder task, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                final ProtocolDialogFragment my = owner;
                // The confirm overlay is dismissed before the loading overlay opens, so the two do
                // not overlap on screen.
                OverlayUtils.dismissConfirmDialog();
                final String title = MainActivity.context.getString(R.string.ProtocolDialog_cleaning);
                LoadingManager.showLoadingDialog(title);
                ProtocolUtils.resetAllProtocols(my.protocolType, task);
            }
            default -> {
                final ProtocolDialogFragment my = owner;
                OverlayUtils.dismissConfirmDialog();
                final String title = MainActivity.context.getString(R.string.ProtocolDialog_deleteing);
                LoadingManager.showLoadingDialog(title);
                ProtocolUtils.deleteAllProtocols(my.protocolType, task);
            }
        }
    }
}
