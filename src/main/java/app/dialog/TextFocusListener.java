/*
 * Recolours one text of a TextPairViews on focus change, rather than the view that changed focus.
 * Mode 0 sets firstText to white when focused and grey (#606266) otherwise. Any other mode sets
 * secondText to white or blue (#22A7F3). ConfirmDialog attaches mode 0 to cancel and mode 1 to OK.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;

import app.binding.TextPairViews;

public final class TextFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final TextPairViews focusTarget;

    public TextFocusListener(TextPairViews focusTarget, int mode) {
        this.mode = mode;
        this.focusTarget = focusTarget;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0 -> {
                final int color = hasFocus ? Color.WHITE : Color.parseColor("#606266");
                focusTarget.firstText.setTextColor(color);
            }
            default -> {
                final int color = hasFocus ? Color.WHITE : Color.parseColor("#22A7F3");
                focusTarget.secondText.setTextColor(color);
            }
        }
    }
}
