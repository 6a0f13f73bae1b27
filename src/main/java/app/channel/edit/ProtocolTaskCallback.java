/*
 * Routes background task events to the protocol list screen: messages go to the loading dialog,
 * errors to a dialog with code 2, and a delivered list replaces the protocol list. Item batches
 * are ignored.
 */
package app.channel.edit;

import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;
import app.callback2.CipherFactory;
import app.channel.ChannelRepository;
import app.overlay.LoadingManager;
import app.compat.CompatHelper;

public final class ProtocolTaskCallback implements TaskCallback {
    @Override
    public final void onComplete() {
        // On completion, every source is reloaded first, then the protocols for type name 2 are
        // reloaded and pushed to the list.
        ChannelRepository.loadAllSources(new CipherFactory(0));
        ProtocolUtils.updateProtocolList(ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(2)));
    }

    @Override
    public final void onMessage(final String s) {
        LoadingManager.showLoadingDialog(s);
    }

    @Override
    public final void onList(final List list) {
        ProtocolUtils.updateProtocolList(list);
    }

    @Override
    public final void onItems(final ArrayList items) {
    }

    @Override
    public final void onError(final String s) {
        CompatHelper.showDialogWithCode(2, s);
    }

    public ProtocolTaskCallback() {
    }

    /**
     * The variant argument is accepted but not stored.
     */
    public ProtocolTaskCallback(final int variant) {
    }
}
