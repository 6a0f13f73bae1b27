/*
 * Task callback for the protocol list that routes results back to the UI. onComplete reloads all
 * channel sources and then re-reads the protocols of this adapter's mode into the list. onList
 * replaces the list directly, onMessage shows a loading dialog, and onError shows a type-2 dialog.
 */
package app.adapter;

import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.edit.ProtocolUtils;
import app.callback2.ChannelResultCursorFactory;
import app.compat.CompatHelper;
import app.overlay.LoadingManager;

public final class ProtocolLoadCallback implements TaskCallback {
    public final ProtocolAdapter adapter;

    public ProtocolLoadCallback(ProtocolAdapter protocolAdapter) {
        this.adapter = protocolAdapter;
    }

    @Override
    public final void onComplete() {
        // Sources are reloaded before the protocol list is refreshed, so the list is rebuilt after
        // the channel data has been loaded again.
        ChannelRepository.loadAllSources(new ChannelResultCursorFactory(1));
        ProtocolUtils.updateProtocolList(ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(this.adapter.mode)));
    }

    @Override
    public final void onMessage(String str) {
        LoadingManager.showLoadingDialog(str);
    }

    @Override
    public final void onList(List list) {
        ProtocolUtils.updateProtocolList(list);
    }

    @Override
    public final void onItems(ArrayList arrayList) {
    }

    @Override
    public final void onError(String str) {
        CompatHelper.showDialogWithCode(2, str);
    }
}
