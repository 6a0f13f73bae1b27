/*
 * Handles the two VerifyDialog buttons. Mode 0 (close) only dismisses the dialog. Any other mode
 * (the completed card) dismisses it, then loads the script for the current channel's hash, but
 * only when the current source's hasJs returns true.
 */
package app.dialog;

import android.view.View;

import app.channel.ChannelStore;
import app.channel.ScriptLoader;

public final class VerifyDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final VerifyDialog owner;

    public VerifyDialogClickListener(VerifyDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> owner.dismissAnimated();
            default -> {
                owner.dismissAnimated();
                if (!ChannelStore.currentSource.hasJs()) return;
                ScriptLoader.loadScript(ChannelStore.currentChannel.getHash());
            }
        }
    }
}
