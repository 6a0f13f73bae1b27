/*
 * Tints one of two icons held in a DataHolder when a control gains or loses focus. Mode 0 tints
 * holder.aux and any other mode tints holder.extra: white when focused, grey (#909399) otherwise.
 * SRC_IN makes only the icon's opaque shape take the colour. VerifyDialog attaches mode 0 to its
 * close button and mode 1 to its refresh button.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import app.auth.DataHolder;

public final class IconFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final DataHolder holder;

    public IconFocusListener(DataHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0 -> {
                final int color = hasFocus ? Color.WHITE : Color.parseColor("#909399");
                ((ImageView) holder.aux).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            default -> {
                final int color = hasFocus ? Color.WHITE : Color.parseColor("#909399");
                ((ImageView) holder.extra).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
