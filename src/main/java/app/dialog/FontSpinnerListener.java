/*
 * Saves the font chosen in a spinner: the selected position becomes the font index of a UI config
 * built by OverlayUtils, which FontSettingsPage then writes out.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.overlay.OverlayUtils;
import com.player.torlanex.protobuf.UI;

public final class FontSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final FontSettingsPage owner;

    public FontSpinnerListener(FontSettingsPage themeDialog) {
        this.owner = themeDialog;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        UI.UIConfig.Builder buildUiConfig = OverlayUtils.buildUiConfig();
        buildUiConfig.setFont(i);
        this.owner.getClass();
        FontSettingsPage.saveUiConfig(buildUiConfig);
    }

    /**
     * Clearing the selection leaves the saved font unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
