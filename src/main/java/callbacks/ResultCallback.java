/*
 * Color picker listener extended with a callback that receives a ColorHex result.
 */
package callbacks;

import app.ui.colorpicker.ColorHex;

import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;

public interface ResultCallback extends ColorPickerViewListener {
    void onResult(ColorHex colorHex);
}
