/*
 * Highlights left-panel cards when they gain focus: the card background switches between
 * PlayerPanel.accentColor and darkColor. Modes 0 and 1 also tint the search or option icon, while
 * any other mode colours only the clear button.
 */
package app.channel.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import app.binding.MainLayoutBinding;

public final class FocusHighlightListener implements android.view.View.OnFocusChangeListener {

    public final int mode;
    public final MainLayoutBinding panel;

    public FocusHighlightListener(MainLayoutBinding mainLayoutBinding, int n) {
        this.mode = n;
        this.panel = mainLayoutBinding;
    }

    @Override
    public final void onFocusChange(View view, boolean bl) {
        int n;
        int n2 = this.mode;
        MainLayoutBinding mainLayoutBinding = this.panel;
        if (n2 != 0) {
            if (n2 != 1) {
                mainLayoutBinding.clearButton.setCardBackgroundColor(bl ? PlayerPanel.accentColor : PlayerPanel.darkColor);
            } else {
                mainLayoutBinding.optionCard.setCardBackgroundColor(bl ? PlayerPanel.accentColor : PlayerPanel.darkColor);
                // As an ARGB int, -1 is opaque white; SRC_IN tints only the icon's drawn pixels,
                // so the shape is kept and the colour replaced.
                n2 = bl ? -1 : Color.parseColor("#909399");
                n = n2;
                mainLayoutBinding.optionIcon.setColorFilter(n, PorterDuff.Mode.SRC_IN);
            }
        } else {
            mainLayoutBinding.searchCard.setCardBackgroundColor(bl ? PlayerPanel.accentColor : PlayerPanel.darkColor);
            n2 = bl ? -1 : Color.parseColor("#909399");
            n = n2;
            // Runs on loss of focus too, so the grey tint comes back when focus leaves.
            mainLayoutBinding.searchIcon.setColorFilter(n, PorterDuff.Mode.SRC_IN);
        }
    }
}
