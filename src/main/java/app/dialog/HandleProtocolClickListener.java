/*
 * Click handler for ProtocolDialogFragment buttons, with the action fixed by mode. Mode 0
 * dismisses the confirm dialog and opens HandleProtocolDialog for the owner's protocolType with
 * -1, mode 1 opens it without dismissing, mode 2 calls clearState, and any other mode opens
 * ProtocolUpdateDialog. Every dialog is shown on MainActivity.instance's fragment manager.
 */
package app.dialog;

import android.view.View;

import com.player.torlanex.MainActivity;

import app.overlay.OverlayUtils;

public final class HandleProtocolClickListener implements View.OnClickListener {
    public final int mode;
    public final ProtocolDialogFragment owner;

    public HandleProtocolClickListener(ProtocolDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                {
                    ProtocolDialogFragment protocolDialogFragment = this.owner;
                    OverlayUtils.dismissConfirmDialog();
                    new HandleProtocolDialog(protocolDialogFragment.protocolType, -1).show(MainActivity.instance.getSupportFragmentManager(), "HandleProtocolDialog");
                    return;
                }
            case 1:
                {
                    int protocolType = this.owner.protocolType;
                    new HandleProtocolDialog(protocolType, -1).show(MainActivity.instance.getSupportFragmentManager(), "HandleProtocolDialog");
                    return;
                }
            case 2:
                this.owner.clearState();
                return;
            default:
                // Shown under the tag "UpdateProtocolDialog", while modes 0 and 1 use
                // "HandleProtocolDialog".
                new ProtocolUpdateDialog(this.owner.protocolType).show(MainActivity.instance.getSupportFragmentManager(), "UpdateProtocolDialog");
                return;
        }
    }
}
