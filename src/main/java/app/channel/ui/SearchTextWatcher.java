/*
 * Keeps the search panel in step with the text field: the clear button is shown only while there
 * is text, and any edit throws away earlier results. Clearing pendingItems, resetting
 * lastGroupIndex to -1 and panelBusy to false before each change means the next search click
 * always runs a new search for the new text.
 */
package app.channel.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.binding.MainLayoutBinding;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {

    public final MainLayoutBinding panel;

    public SearchTextWatcher(MainLayoutBinding mainLayoutBinding) {
        this.panel = mainLayoutBinding;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        MainLayoutBinding mainLayoutBinding = this.panel;
        // Visibility 8 hides the clear button without keeping its space; 0 shows it.
        int n = TextUtils.isEmpty((CharSequence)editable) ? 8 : 0;
        mainLayoutBinding.clearButton.setVisibility(n);
    }

    @Override
    public final void beforeTextChanged(CharSequence object, int n, int n2, int n3) {
        MainLayoutBinding mainLayoutBinding = this.panel;
        mainLayoutBinding.searchCountText.setText((CharSequence)null);
        mainLayoutBinding.channelIndexText.setText((CharSequence)null);
        // The clear button's setText(null) also triggers this, repeating its own reset.
        PlayerPanel.pendingItems = new ArrayList();
        PlayerPanel.lastGroupIndex = -1;
        PlayerPanel.panelBusy = false;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }
}
