/*
 * First step of a Zlive protocol start. On success, while the channel is still current, it
 * initializes Zlive with the received string, and ZliveLoadListener continues the chain. Errors
 * are shown only for the current channel.
 */
package app.channel;

import app.callback2.FieldElement;

import com.torlanex.zlive.Zlive;
import com.player.torlanex.MainActivity;

public final class ZliveProtocolListener implements ResultListener {
    public final String expectedHash;
    public final String fetchKey;

    public ZliveProtocolListener(String expectedHash, String fetchKey) {
        this.expectedHash = expectedHash;
        this.fetchKey = fetchKey;
    }

    @Override
    public final void onSuccess2(String str) {
        String hash = ChannelStore.currentChannel.getHash();
        if (!this.expectedHash.equals(hash)) return;
        Zlive.get().initZlive(MainActivity.context, str, new ZliveLoadListener(this));
    }

    @Override
    public final void onError(String str) {
        String hash = ChannelStore.currentChannel.getHash();
        if (this.expectedHash.equals(hash)) {
            FieldElement.showMessage(str);
        }
    }
}
