/*
 * ResultListener that continues a Force protocol start once its input string arrives. onSuccess2
 * reads two values for fetchKey from Force: index 0 is the address to request and index 1 the url
 * to play. It builds one ForceLinkCallback and a ForceServiceConnection that shares it, then
 * passes the connection to initForce. Errors are shown only while the channel is still current.
 */
package app.channel;

import app.callback2.FieldElement;
import app.network.HttpClientUtils;

import com.forcetech.android.Force;
import com.player.torlanex.MainActivity;

public final class ForceProtocolListener implements ResultListener {
    public final String fetchKey;
    public final String zliveUrl;
    public final String expectedHash;

    public ForceProtocolListener(String fetchKey, String expectedHash, String zliveUrl) {
        this.fetchKey = fetchKey;
        this.expectedHash = expectedHash;
        this.zliveUrl = zliveUrl;
    }

    @Override
    public final void onSuccess2(String str) {
        String hashKey = Force.get().fetch(this.fetchKey, 0);
        String url = Force.get().fetch(this.fetchKey, 1);
        String hash = ChannelStore.currentChannel.getHash();
        // The hash is compared after the two fetches, and if the channel changed no connection or
        // request is set up.
        if (!this.expectedHash.equals(hash)) return;
        ForceLinkCallback callback = new ForceLinkCallback(this, url);
        ForceServiceConnection connection = new ForceServiceConnection(this, hashKey, callback);
        boolean initForce = Force.get().initForce(MainActivity.context, this.zliveUrl, str, connection);
        // The hash is checked again after initForce. A true result sends the request at once, and
        // ForceServiceConnection sends the same request with the same callback when the service
        // connects.
        if (initForce && this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            HttpClientUtils.getAsync(hashKey, callback);
        }
    }

    @Override
    public final void onError(String str) {
        String hash = ChannelStore.currentChannel.getHash();
        if (this.expectedHash.equals(hash)) {
            FieldElement.showMessage(str);
        }
    }
}
