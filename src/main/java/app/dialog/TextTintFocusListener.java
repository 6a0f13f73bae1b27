/*
 * Recolors one part of an icon-and-title row on focus change. Type 0 sets the title text to white
 * when focused and #606266 otherwise; any other type tints the icon white or #909399.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import app.binding.IconTextRowBinding;

public final class TextTintFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final IconTextRowBinding binding;

    public TextTintFocusListener(IconTextRowBinding iconTextRowBinding, int i) {
        this.type = i;
        this.binding = iconTextRowBinding;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.type) {
            case 0:
                // -1 is the ARGB value 0xFFFFFFFF, opaque white.
                this.binding.title.setTextColor(z ? -1 : Color.parseColor("#606266"));
                return;
            default:
                this.binding.icon.setColorFilter(z ? -1 : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                return;
        }
    }
}
