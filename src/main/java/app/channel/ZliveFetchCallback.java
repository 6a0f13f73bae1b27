/*
 * OkHttp callback for the request sent once the Zlive library has loaded. A successful status
 * plays the stored url on the UI thread through UiTask action 1 and schedules handler message 5. A
 * failure or error status shows a message. Each outcome needs the protocol listener's expectedHash
 * to still match the current channel, so replies for a channel the user has left are ignored.
 */
package app.channel;

import app.callback2.FieldElement;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ZliveFetchCallback implements Callback {
    public final ZliveLoadListener listener;
    public final String url;

    public ZliveFetchCallback(ZliveLoadListener zliveLoadListener, String url) {
        this.listener = zliveLoadListener;
        this.url = url;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ZliveLoadListener listener = this.listener;
        if (listener.protocolListener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            FieldElement.showMessage(e.getLocalizedMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is never read, so the response is closed first; the status code can still be
        // checked afterwards.
        response.close();
        if (response.isSuccessful()) {
            ZliveLoadListener listener = this.listener;
            if (listener.protocolListener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                MainActivity.instance.runOnUiThread(new UiTask(this.url, 1));
                // The delay is the timeout setting in seconds times 1000, which is 60000 ms by
                // default.
                MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
                return;
            }
            return;
        }
        ZliveLoadListener listener = this.listener;
        if (listener.protocolListener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            FieldElement.showMessage(String.format(MainActivity.instance.getString(R.string.ChannelProtocol_return_error_status), response.code()));
        }
    }
}
