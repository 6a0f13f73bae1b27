/*
 * Stores a packed ARGB color together with its eight-digit uppercase hex text, alpha first; for
 * example 0xFF336699 gives "FF336699".
 */
package app.ui.colorpicker;

import android.graphics.Color;

import java.util.Locale;

public final class ColorHex {

    public final String hex;

    public final int color;

    public ColorHex(final int color) {

        StringBuilder b = new StringBuilder();
        final int a = Color.alpha(color);
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b0 = Color.blue(color);
        // Each channel is between 0 and 255, so %02X always yields exactly two digits, and 0x0A
        // gives "0A".
        b.append(String.format(Locale.getDefault(), "%02X", a));
        b.append(String.format(Locale.getDefault(), "%02X", r));
        b.append(String.format(Locale.getDefault(), "%02X", g));
        b.append(String.format(Locale.getDefault(), "%02X", b0));
        this.hex = b.toString();
        this.color = color;
        Color.alpha(color);
        Color.red(color);
        Color.green(color);
        Color.blue(color);

    }

}
