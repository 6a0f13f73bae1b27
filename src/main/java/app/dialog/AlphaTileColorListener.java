package app.dialog;

import android.widget.EditText;

import com.player.torlanex.R;
import com.player.torlanex.protobuf.UI;

import app.channel.ui.ChannelPanel;
import app.overlay.OverlayUtils;

import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Keeps the alpha preview tile and the hex field in step with each picked color. A "#" is prefixed
 * to the hex string. The color is saved to config/app_ui.dat under the setting its hex field shows.
 */
public final class AlphaTileColorListener implements ColorEnvelopeListener {
    public final AlphaTileView alphaTile;
    public final EditText hexInput;

    public AlphaTileColorListener(AlphaTileView alphaTileView, EditText editText) {
        this.alphaTile = alphaTileView;
        this.hexInput = editText;
    }

    @Override
    public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        int i = envelope.getColor();
        this.alphaTile.setPaintColor(i);
        this.hexInput.setText("#" + envelope.getHexCode());
        UI.UIConfig.Builder builder = OverlayUtils.buildUiConfig();
        int id = this.hexInput.getId();
        if (id == R.id.focusBackgroundEditText) {
            builder.setFocusBackground(i);
        } else if (id == R.id.focusColorEditText) {
            builder.setFocusColor(i);
        } else if (id == R.id.selectedBackgroundEditText) {
            builder.setSelectedBackground(i);
        } else if (id == R.id.selectedColorEditText) {
            builder.setSelectedColor(i);
        }
        FontSettingsPage.saveUiConfig(builder);
        ChannelPanel.updateChannelLogoWidth(builder);
    }
}
