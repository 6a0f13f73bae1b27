/*
 * Zlive library load callback. On success it reads two values for the listener's fetchKey, keeping
 * index 0 as the url to play and requesting index 1 with ZliveFetchCallback. Load errors are shown
 * only while the channel is still current.
 */
package app.channel;

import app.callback2.FieldElement;
import app.network.HttpClientUtils;

import com.torlanex.zlive.Zlive;

public final class ZliveLoadListener implements Zlive.LoadLibraryCallback {
    public final ZliveProtocolListener protocolListener;

    public ZliveLoadListener(ZliveProtocolListener zliveProtocolListener) {
        this.protocolListener = zliveProtocolListener;
    }

    @Override
    public final void onError(String str) {
        ZliveProtocolListener listener = this.protocolListener;
        if (listener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            FieldElement.showMessage(str);
        }
    }

    @Override
    public final void onSuccess() {
        // No hash check is made here; whether the channel is still current is checked only when
        // the fetch reply arrives.
        String url = Zlive.get().fetch(this.protocolListener.fetchKey, 0);
        String fetchUrl = Zlive.get().fetch(this.protocolListener.fetchKey, 1);
        ZliveFetchCallback callback = new ZliveFetchCallback(this, url);
        HttpClientUtils.getAsync(fetchUrl, callback);
    }
}
