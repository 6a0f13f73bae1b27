/*
 * Handles clicks on the left panel's search, clear and password controls. The two search buttons
 * share a cache: the first click with text sets PlayerPanel.panelBusy and starts a
 * ChannelSearchTask thread, and later clicks step through PlayerPanel.pendingItems with
 * wrap-around instead of searching again. The clear button resets that shared state and, for any
 * other mode, the click checks the typed password against the current group before showing the
 * channel list. Editing the text also resets the state through SearchTextWatcher.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;

import app.binding.MainLayoutBinding;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.compat.CompatHelper;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;

public final class LeftPanelClickListener implements android.view.View.OnClickListener {

    /**
     * 0 is search forward, 1 search backward, 2 clear, anything else password submit.
     */
    public final int mode;
    public final MainLayoutBinding panel;

    public LeftPanelClickListener(MainLayoutBinding mainLayoutBinding, int n) {
        this.mode = n;
        this.panel = mainLayoutBinding;
    }

    @Override
    public final void onClick(View object) {
        // Every click gives haptic feedback before any branch runs.
        object.performHapticFeedback(1);
        int n = this.mode;
        int n2 = 0;
        MainLayoutBinding mainLayoutBinding = this.panel;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    // Cancels the pending message 8 so it does not fire during the password check.
                    MainActivity.handler.removeMessages(8);
                    String string = mainLayoutBinding.passwordInput.getText().toString();
                    ChannelData.Group group = ChannelStore.getGroup(0);
                    // An empty entry only moves focus back to the field; the error label stays as
                    // it was.
                    if (TextUtils.isEmpty((CharSequence)string)) {
                        mainLayoutBinding.passwordInput.requestFocus();
                    } else if (!group.getPassword().equals(string)) {
                        mainLayoutBinding.passwordInput.requestFocus();
                        ((View)mainLayoutBinding.passwordError).setVisibility(0);
                    } else {
                        // Records the group's hashCode in PlayerPanel.unlockedKeys, then swaps the
                        // password layout for the channel list.
                        PlayerPanel.unlockedKeys.add(group.hashCode());
                        ((View)ChannelPanel.getRecyclerView()).setVisibility(0);
                        ((View)mainLayoutBinding.passwordLayout).setVisibility(8);
                        ((View)mainLayoutBinding.passwordError).setVisibility(4);
                        mainLayoutBinding.passwordInput.setText((CharSequence)"");
                        n = ChannelStore.getGroupIndex(0);
                        int n3 = ChannelStore.getGroupIndex(1);
                        // The list scrolls to getChannelIndex() only when both group indices match
                        // and, for a group with child groups, both child indices match too;
                        // otherwise it scrolls to item 0.
                        if (n == n3) {
                            if (ChannelUtils.hasChildGroups(n)) {
                                if (ChannelStore.getChildIndex(n3, 0) == ChannelStore.getChildIndex(n3, 1)) {
                                    n2 = ChannelStore.getChannelIndex();
                                }
                            } else {
                                n2 = ChannelStore.getChannelIndex();
                            }
                        }
                        ChannelPanel.scrollToItem(n2, new androidx.media3.extractor.amr.a_2(24));
                    }
                } else {
                    // Back to the initial state: -1 makes the next forward step land on 0, and
                    // panelBusy false makes the next search click run a new search.
                    PlayerPanel.pendingItems = new ArrayList();
                    PlayerPanel.lastGroupIndex = -1;
                    PlayerPanel.panelBusy = false;
                    mainLayoutBinding.searchInput.setText(null);
                    mainLayoutBinding.searchInput.requestFocus();
                    mainLayoutBinding.searchCountText.setText(null);
                    mainLayoutBinding.channelIndexText.setText(null);
                }
            } else {
                MainActivity.handler.removeMessages(8);
                String string = mainLayoutBinding.searchInput.getText().toString();
                if (TextUtils.isEmpty((CharSequence)string)) {
                    CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.LeftLayout_enter_channel_name));
                    mainLayoutBinding.searchInput.requestFocus();
                } else if (PlayerPanel.panelBusy) {
                    if (PlayerPanel.pendingItems.isEmpty()) {
                        CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.LeftLayout_channel_not_found));
                    } else if (--PlayerPanel.lastGroupIndex < 0 || PlayerPanel.lastGroupIndex >= PlayerPanel.pendingItems.size()) {
                        PlayerPanel.lastGroupIndex = PlayerPanel.pendingItems.size() - 1;
                        String text = String.format(MainActivity.context.getString(R.string.LeftLayout_to_channel), PlayerPanel.lastGroupIndex + 1);
                        mainLayoutBinding.channelIndexText.setText(text);
                        Object item = PlayerPanel.pendingItems.get(PlayerPanel.lastGroupIndex);
                        PlayerPanel.onChannelSelected((JSONObject)item);
                    } else {
                        String text = String.format(MainActivity.context.getString(R.string.LeftLayout_to_channel), PlayerPanel.lastGroupIndex + 1);
                        mainLayoutBinding.channelIndexText.setText(text);
                        Object item = PlayerPanel.pendingItems.get(PlayerPanel.lastGroupIndex);
                        PlayerPanel.onChannelSelected((JSONObject)item);
                    }
                } else {
                    PlayerPanel.panelBusy = true;
                    mainLayoutBinding.searchInput.setVisibility(8);
                    mainLayoutBinding.searchProgress.setVisibility(0);
                    // Mode 0 passes task mode 0, the backward step; the input stays hidden behind
                    // the progress bar until the task posts the restore.
                    Thread thread = new Thread(new ChannelSearchTask(string, mainLayoutBinding, 0));
                    thread.start();
                }
            }
        } else {
            MainActivity.handler.removeMessages(8);
            String string = mainLayoutBinding.searchInput.getText().toString();
            if (TextUtils.isEmpty((CharSequence)string)) {
                CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.LeftLayout_enter_channel_name));
                ((MainLayoutBinding)MainActivity.binding.viewPagerHolder).searchInput.requestFocus();
            } else if (PlayerPanel.panelBusy) {
                if (PlayerPanel.pendingItems.isEmpty()) {
                    CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.LeftLayout_channel_not_found));
                } else if (++PlayerPanel.lastGroupIndex >= PlayerPanel.pendingItems.size()) {
                    PlayerPanel.lastGroupIndex = 0;
                    String text = String.format(MainActivity.context.getString(R.string.LeftLayout_to_channel), PlayerPanel.lastGroupIndex + 1);
                    mainLayoutBinding.channelIndexText.setText(text);
                    Object item = PlayerPanel.pendingItems.get(PlayerPanel.lastGroupIndex);
                    PlayerPanel.onChannelSelected((JSONObject)item);
                } else {
                    String text = String.format(MainActivity.context.getString(R.string.LeftLayout_to_channel), PlayerPanel.lastGroupIndex + 1);
                    mainLayoutBinding.channelIndexText.setText(text);
                    Object item = PlayerPanel.pendingItems.get(PlayerPanel.lastGroupIndex);
                    PlayerPanel.onChannelSelected((JSONObject)item);
                }
            } else {
                PlayerPanel.panelBusy = true;
                mainLayoutBinding.searchInput.setVisibility(8);
                mainLayoutBinding.searchProgress.setVisibility(0);
                // Mode 2 makes the task step forward once the results arrive.
                Thread thread = new Thread(new ChannelSearchTask(string, mainLayoutBinding, 2));
                thread.start();
            }
        }
    }
}
