package app.dialog;

import android.widget.EditText;

import app.ui.colorpicker.ColorHex;
import callbacks.ResultCallback;
import com.skydoves.colorpickerview.AlphaTileView;

/**
 * Keeps the alpha preview tile and the hex field in step with each picked color. A "#" is prefixed
 * to the hex string.
 */
public final class AlphaTileColorListener implements ResultCallback {
    public final AlphaTileView alphaTile;
    public final EditText hexInput;

    public AlphaTileColorListener(AlphaTileView alphaTileView, EditText editText) {
        this.alphaTile = alphaTileView;
        this.hexInput = editText;
    }

    @Override
    public final void onResult(ColorHex colorHex) {
        int i = colorHex.color;
        this.alphaTile.setPaintColor(i);
        this.hexInput.setText("#" + colorHex.hex);
    }
}
