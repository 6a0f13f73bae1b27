/*
 * Runs a channel search off the main thread and hands the results to the UI. It replaces
 * PlayerPanel.pendingItems with ChannelStore.searchChannels(keyword), then posts
 * ChannelListUpdater runnables to the root view so all view changes happen on the main thread.
 * Mode 1 only reports the count; mode 0 steps back one result and any other mode steps forward,
 * each showing a not-found dialog when nothing matched.
 */
package app.channel.ui;

import app.binding.MainLayoutBinding;
import app.channel.ChannelStore;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class ChannelSearchTask implements Runnable {

    public final int mode;
    public final String keyword;
    public final MainLayoutBinding panel;

    public ChannelSearchTask(String string, MainLayoutBinding mainLayoutBinding, int n) {
        this.mode = n;
        this.keyword = string;
        this.panel = mainLayoutBinding;
    }

    @Override
    public final void run() {
        Object object;
        int n = this.mode;
        String string = this.keyword;
        MainLayoutBinding mainLayoutBinding = this.panel;
        if (n != 0) {
            if (n != 1) {
                // Forward step: posts updater 3 to restore the input, then, on a match, updater 4
                // to select a result; posts run in queue order, so the input is restored first.
                PlayerPanel.pendingItems = ChannelStore.searchChannels(string);
                object = new ChannelListUpdater(mainLayoutBinding, 3);
                mainLayoutBinding.root.post((Runnable)object);
                if (PlayerPanel.pendingItems.isEmpty()) {
                    CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.LeftLayout_channel_not_found));
                } else {
                    // Wraps to the start. After a reset the index is -1, so the first step gives
                    // 0; with 3 results, index 2 becomes 3, which is at least 3, so it wraps to 0.
                    if (++PlayerPanel.lastGroupIndex >= PlayerPanel.pendingItems.size()) {
                        PlayerPanel.lastGroupIndex = 0;
                    }
                    object = new ChannelListUpdater(mainLayoutBinding, 4);
                    mainLayoutBinding.root.post((Runnable)object);
                }
            } else {
                // Count only: updater 2 restores the input, shows the count and focuses the search
                // card; the index is left alone.
                PlayerPanel.pendingItems = ChannelStore.searchChannels(string);
                object = new ChannelListUpdater(mainLayoutBinding, 2);
                mainLayoutBinding.root.post((Runnable)object);
            }
        } else {
            PlayerPanel.pendingItems = ChannelStore.searchChannels(string);
            object = new ChannelListUpdater(mainLayoutBinding, 0);
            mainLayoutBinding.root.post((Runnable)object);
            if (PlayerPanel.pendingItems.isEmpty()) {
                CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.LeftLayout_channel_not_found));
            } else {
                // Wraps to the end. From the reset value -1 this gives -2, so a first backward
                // search starts at the last result, size-1.
                if (--PlayerPanel.lastGroupIndex < 0) {
                    PlayerPanel.lastGroupIndex = PlayerPanel.pendingItems.size() - 1;
                }
                object = new ChannelListUpdater(mainLayoutBinding, 1);
                mainLayoutBinding.root.post((Runnable)object);
            }
        }
    }
}
