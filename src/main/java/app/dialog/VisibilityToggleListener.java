/*
 * Shows or hides optional rows of the protocol edit dialog when a switch toggles. The action code
 * picks the row: 0 and 1 are the Xtream EPG API and logo rows, 2 and 3 the Stalker ones, 4 the
 * network EPG API row, and any other value the network logo row. Checked means VISIBLE. Unchecked
 * means GONE, which also removes the row from layout.
 */
package app.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final HandleProtocolDialog host;

    public VisibilityToggleListener(HandleProtocolDialog host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (action) {
            case 0: {
                HandleProtocolDialog dialog = this.host;
                dialog.xtreamBinding.xtreamCodesEPGApiLinearLayout.setVisibility(z ? View.VISIBLE : View.GONE);
                // Each EPG API toggle also posts a FormActionRunnable to the UI thread 200 ms
                // after the visibility change, with code 4 for Xtream, 6 for Stalker and 5 for
                // network.
                dialog.xtreamBinding.xtreamCodesEPGApiLinearLayout.postDelayed(new FormActionRunnable(dialog, 4), 200L);
                return;
            }
            case 1: {
                HandleProtocolDialog dialog = this.host;
                dialog.xtreamBinding.xtreamCodesLogoLinearLayout.setVisibility(z ? View.VISIBLE : View.GONE);
                return;
            }
            case 2: {
                HandleProtocolDialog dialog = this.host;
                dialog.stalkerBinding.stalkerPortalEPGApiLinearLayout.setVisibility(z ? View.VISIBLE : View.GONE);
                dialog.stalkerBinding.stalkerPortalEPGApiLinearLayout.postDelayed(new FormActionRunnable(dialog, 6), 200L);
                return;
            }
            case 3: {
                HandleProtocolDialog dialog = this.host;
                dialog.stalkerBinding.stalkerPortalLogoLinearLayout.setVisibility(z ? View.VISIBLE : View.GONE);
                return;
            }
            case 4: {
                HandleProtocolDialog dialog = this.host;
                dialog.networkBinding.networkEpgApiRow.setVisibility(z ? View.VISIBLE : View.GONE);
                dialog.networkBinding.networkEpgApiRow.postDelayed(new FormActionRunnable(dialog, 5), 200L);
                return;
            } default: {
                HandleProtocolDialog dialog = this.host;
                dialog.networkBinding.networkLogoRow.setVisibility(z ? View.VISIBLE : View.GONE);
            }
        }
    }
}
