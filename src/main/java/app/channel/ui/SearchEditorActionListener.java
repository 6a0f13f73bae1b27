/*
 * Starts a count-only channel search when the keyboard's search action (3) is sent from the search
 * field with non-empty text: it hides the soft keyboard, marks the panel busy, swaps the input for
 * the progress bar and runs ChannelSearchTask mode 1 on a new thread. It returns true for the
 * search action even when the text is empty, and false for other actions.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.binding.MainLayoutBinding;

import com.player.torlanex.MainActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final MainLayoutBinding panel;

    public SearchEditorActionListener(MainLayoutBinding mainLayoutBinding) {
        this.panel = mainLayoutBinding;
    }

    @Override
    public final boolean onEditorAction(TextView object, int n, KeyEvent keyEvent) {
        MainLayoutBinding mainLayoutBinding = this.panel;
        // The action code parameter is reused as a 0/1 flag for the search action.
        n = n == 3 ? 1 : 0;
        if (n != 0 && !TextUtils.isEmpty(mainLayoutBinding.searchInput.getText())) {
            ((InputMethodManager)MainActivity.context.getSystemService("input_method")).hideSoftInputFromWindow(object.getWindowToken(), 0);
            // Setting panelBusy makes the next search-button click step through the results rather
            // than search again.
            PlayerPanel.panelBusy = true;
            mainLayoutBinding.searchInput.setVisibility(8);
            mainLayoutBinding.searchProgress.setVisibility(0);
            String string = mainLayoutBinding.searchInput.getText().toString();
            if (!TextUtils.isEmpty((CharSequence)string)) {
                Thread thread = new Thread(new ChannelSearchTask(string, mainLayoutBinding, 1));
                thread.start();
            }
        }
        return n != 0;
    }
}
