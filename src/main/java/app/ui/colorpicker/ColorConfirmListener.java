package app.ui.colorpicker;

import android.content.DialogInterface;

import app.core.TypedHolder;
import app.dialog.AlphaTileColorListener;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.listeners.ColorPickerViewListener;

/**
 * A dialog click listener that passes the picked color to the callback and saves the color picker's state.
 */
public final class ColorConfirmListener implements DialogInterface.OnClickListener {

    public final ColorPickerViewListener callback;
    public final ColorPickerDialog dialog;

    /**
     * Any AlphaTileColorListener is accepted, but only one that is also a ColorEnvelopeListener receives
     * the color.
     */
    public ColorConfirmListener(final ColorPickerDialog dialog, final AlphaTileColorListener listener) {
        this.dialog = dialog;
        this.callback = listener;
    }



    @Override
    public void onClick(final DialogInterface dialogInterface,
            final int i) {
        // When the callback is not a ColorEnvelopeListener, the click only saves the picker state.
        if (callback instanceof ColorEnvelopeListener) {
            ((ColorEnvelopeListener) callback).onColorSelected(dialog.colorPickerView.getColorEnvelope(), true);
        }

        // The state is saved after the callback has received the color.
        if (dialog.colorPickerView != null) {
            TypedHolder.getInstance(dialog.getContext()).saveColorPreference(dialog.colorPickerView);
        }
    }
}
