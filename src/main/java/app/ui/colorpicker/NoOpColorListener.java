/*
 * Color listener whose onColorSelected does nothing; it gives the picker a listener that ignores
 * every color.
 */
package app.ui.colorpicker;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class NoOpColorListener implements ColorEnvelopeListener {

    public NoOpColorListener() {
    }

    /**
     * The kind argument is ignored, so this behaves like the no-argument constructor.
     */
    public NoOpColorListener(final int kind) {
    }

    @Override
    public void onColorSelected(final ColorEnvelope envelope, final boolean fromUser) {
        // Ignores the selected color
    }
}
