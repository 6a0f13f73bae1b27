/*
 * OkHttp callback for the request made while setting up a Force stream. A successful status starts
 * playback of the stored url on the UI thread through UiTask action 0 and schedules handler
 * message 5. A network failure or an error status shows a message. Every outcome is dropped unless
 * the listener's expectedHash still equals the current channel's hash, so a reply for a channel
 * the user has already left does nothing.
 */
package app.channel;

import app.callback2.FieldElement;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ForceLinkCallback implements Callback {
    public final ForceProtocolListener listener;
    public final String url;

    public ForceLinkCallback(ForceProtocolListener forceProtocolListener, String url) {
        this.listener = forceProtocolListener;
        this.url = url;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ForceProtocolListener listener = this.listener;
        if (listener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            FieldElement.showMessage(String.format(MainActivity.instance.getString(R.string.ChannelProtocol_open_service_failed), e.getLocalizedMessage()));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is never read, so the response is closed first; isSuccessful only looks at the
        // status code, which is still available.
        response.close();
        if (response.isSuccessful()) {
            ForceProtocolListener listener = this.listener;
            if (listener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                MainActivity.instance.runOnUiThread(new UiTask(this.url, 0));
                // The timeout setting is in seconds with a default of 60, so the default delay is
                // 60 * 1000 = 60000 ms.
                MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
                return;
            }
            return;
        }
        ForceProtocolListener listener = this.listener;
        if (listener.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            FieldElement.showMessage(String.format(MainActivity.instance.getString(R.string.ChannelProtocol_return_error_status), response.code()));
        }
    }
}
