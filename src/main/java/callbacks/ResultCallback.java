package callbacks;

import app.ui.colorpicker.ColorHex;

/**
 * Receives the ColorHex that was picked.
 */
public interface ResultCallback extends DialogTouchListener {
    void onResult(ColorHex colorHex);
}
