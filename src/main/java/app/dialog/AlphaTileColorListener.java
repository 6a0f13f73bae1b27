package app.dialog;

import android.widget.EditText;

import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Keeps the alpha preview tile and the hex field in step with each picked color. A "#" is prefixed
 * to the hex string.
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
    }
}
