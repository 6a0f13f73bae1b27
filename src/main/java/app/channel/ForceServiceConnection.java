/*
 * ServiceConnection handed to Force.initForce. On connect it registers the listener's zliveUrl
 * through Force.addHash and sends a GET to hashKey, with the shared ForceLinkCallback receiving
 * the reply. On disconnect it removes that same zliveUrl, so the add and remove calls stay paired
 * on one value.
 */
package app.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.network.HttpClientUtils;

import com.forcetech.android.Force;

import okhttp3.Callback;

public final class ForceServiceConnection implements ServiceConnection {
    public final Callback callback;
    public final ForceProtocolListener listener;
    public final String hashKey;

    public ForceServiceConnection(ForceProtocolListener forceProtocolListener, String hashKey, ForceLinkCallback forceLinkCallback) {
        this.listener = forceProtocolListener;
        this.hashKey = hashKey;
        this.callback = forceLinkCallback;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        ForceProtocolListener listener = this.listener;
        Force.get().addHash(listener.zliveUrl);
        HttpClientUtils.getAsync(this.hashKey, this.callback);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Force.get().removeHash(this.listener.zliveUrl);
    }
}
