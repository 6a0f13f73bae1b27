/*
 * Click handler that copies credentials into the login fields of a HandleProtocolDialog and then
 * closes the confirm dialog through OverlayUtils.
 */
package app.dialog;

import android.view.View;

import app.overlay.OverlayUtils;

public final class TextClickListener implements View.OnClickListener {
    public final int kind;
    public final HandleProtocolDialog owner;
    public final String firstText;
    public final String secondText;

    /**
     * The two strings are stored as given; which fields they fill depends on the kind.
     */
    public TextClickListener(HandleProtocolDialog handleProtocolDialog, String str, String str2, int i) {
        this.kind = i;
        this.owner = handleProtocolDialog;
        this.firstText = str;
        this.secondText = str2;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 puts the owner's clipboardText in the Xtream URL, firstText in the username and
        // secondText in the password; any other kind puts firstText in the Stalker portal URL and
        // secondText in the MAC field.
        switch (this.kind) {
            case 0:
                HandleProtocolDialog handleProtocolDialog = this.owner;
                handleProtocolDialog.xtreamBinding.xtreamCodesUrl.setText(handleProtocolDialog.clipboardText);
                handleProtocolDialog.xtreamBinding.xtreamCodesUsername.setText(this.firstText);
                handleProtocolDialog.xtreamBinding.xtreamCodesPassword.setText(this.secondText);
                OverlayUtils.dismissConfirmDialog();
                return;
            default:
                HandleProtocolDialog handleProtocolDialog2 = this.owner;
                handleProtocolDialog2.stalkerBinding.stalkerPortalUrl.setText(this.firstText);
                handleProtocolDialog2.stalkerBinding.stalkerPortalMac.setText(this.secondText);
                OverlayUtils.dismissConfirmDialog();
                return;
        }
    }
}
