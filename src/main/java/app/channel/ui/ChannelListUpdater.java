/*
 * Applies the outcome of a channel search to the left panel on the main thread, since
 * ChannelSearchTask runs the search on a worker thread and posts instances of this class to the
 * root view. The mode picks the step: restore the search input, show the result count and focus
 * the search card, or show the count and index and select the current result. Any other mode hides
 * the password error.
 */
package app.channel.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.binding.MainLayoutBinding;

/**
 * Each mode constant is chosen by the ChannelSearchTask that posts it; modes 0 and 3 do the same
 * work, as do modes 1 and 4.
 */
public final class ChannelListUpdater implements Runnable {

    /**
     * Branch selector read once per run; fixed at construction.
     */
    public final int mode;
    public final MainLayoutBinding panel;

    public ChannelListUpdater(MainLayoutBinding mainLayoutBinding, int n) {
        this.mode = n;
        this.panel = mainLayoutBinding;
    }

    @Override
    public final void run() {
        int n = this.mode;
        MainLayoutBinding mainLayoutBinding = this.panel;
        // Visibility values are the Android constants: 0 visible, 4 invisible (keeps its space), 8
        // gone.
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    if (n != 3) {
                        if (n != 4) {
                            ((View)mainLayoutBinding.passwordError).setVisibility(4);
                        } else {
                            // The count comes from the shared PlayerPanel.pendingItems list that
                            // the search task has just replaced.
                            mainLayoutBinding.searchCountText.setText((CharSequence)String.format(MainActivity.context.getString(R.string.LeftLayout_searched_channel_count), PlayerPanel.pendingItems.size()));
                            // The index shown is 1-based: lastGroupIndex 0 is shown as 1.
                            String string = String.format(MainActivity.context.getString(R.string.LeftLayout_to_channel), PlayerPanel.lastGroupIndex + 1);
                            mainLayoutBinding.channelIndexText.setText(string);
                            // Relies on the search task having wrapped lastGroupIndex into
                            // 0..size-1 and having posted this only for a non-empty list;
                            // otherwise get throws.
                            JSONObject jSONObject = (JSONObject)PlayerPanel.pendingItems.get(PlayerPanel.lastGroupIndex);
                            PlayerPanel.onChannelSelected(jSONObject);
                        }
                    } else {
                        ((View)mainLayoutBinding.searchProgress).setVisibility(8);
                        ((View)mainLayoutBinding.searchInput).setVisibility(0);
                    }
                } else {
                    ((View)mainLayoutBinding.searchProgress).setVisibility(8);
                    ((View)mainLayoutBinding.searchInput).setVisibility(0);
                    // With no results the count text is left unchanged; the search task shows the
                    // not-found dialog instead.
                    if (!PlayerPanel.pendingItems.isEmpty()) {
                        CharSequence charSequence = String.format(MainActivity.context.getString(R.string.LeftLayout_searched_channel_count), PlayerPanel.pendingItems.size());
                        mainLayoutBinding.searchCountText.setText(charSequence);
                    }
                    // Moves focus off the now-restored input onto the search card.
                    mainLayoutBinding.searchCard.requestFocus();
                }
            } else {
                mainLayoutBinding.searchCountText.setText((CharSequence)String.format(MainActivity.context.getString(R.string.LeftLayout_searched_channel_count), PlayerPanel.pendingItems.size()));
                String string = String.format(MainActivity.context.getString(R.string.LeftLayout_to_channel), PlayerPanel.lastGroupIndex + 1);
                mainLayoutBinding.channelIndexText.setText(string);
                JSONObject jSONObject = (JSONObject)PlayerPanel.pendingItems.get(PlayerPanel.lastGroupIndex);
                PlayerPanel.onChannelSelected(jSONObject);
            }
        } else {
            ((View)mainLayoutBinding.searchProgress).setVisibility(8);
            ((View)mainLayoutBinding.searchInput).setVisibility(0);
        }
    }
}
