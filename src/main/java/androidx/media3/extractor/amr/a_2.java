/*
 * One object serves as both an Action and a ViewCallback. perform() ignores the stored int and
 * reloads netdisk files, turning any exception into a UI update plus a dialog. onView() switches
 * on the int: values 20 to 25 request focus and refresh the EPG, 19 centers and focuses the view,
 * 26 leaves the view alone, and any unmatched value only refreshes the EPG.
 */
package androidx.media3.extractor.amr;

import android.view.View;

import callback.Action;
import app.callback.ViewCallback;

import app.binding.ChannelTabViewHolder;


import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;

import app.compat.CompatHelper;

public final class a_2 implements ViewCallback, Action {
    public final int b;

    public a_2(int selector) {
        this.b = selector;
    }

    @Override // callback.Action
    public void perform() {
        try {
            NetdiskManager.loadFiles(NetdiskManager.getProtocol().hashCode());
        } catch (Exception e) {
            // Any exception from getProtocol or loadFiles lands here; the UI update runs before
            // the dialog, which gets code 2 and the localized message, which may be null.
            NetdiskManager.notifyUiUpdate();
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
        }
    }

    @Override // app.callback.ViewCallback
    public void onView(View view) {
        switch (b) {
            case 19:
                // Centering happens before focus is requested, and this value skips the EPG
                // refresh.
                GroupPanel.scrollViewToCenter(view);
                view.requestFocus();
                return;
            case 20:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 21:
                // Focus is requested only if the view lacks it, and only this value also asks the
                // JVM for garbage collection after refreshing.
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                ChannelPanel.refreshEpg();
                System.gc();
                return;
            case 22:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 23:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 24:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 25:
                view.requestFocus();
                ChannelPanel.refreshEpg();
                return;
            case 26:
                // Reads PlayerPanel.listBinding into a local and returns without touching the
                // view.
                ChannelTabViewHolder channelTabViewHolder = PlayerPanel.listBinding;
                return;
            default:
                ChannelPanel.refreshEpg();
                return;
        }
    }
}
