/*
 * Each result is checked against the channel hash before ChannelStore is touched, so a script that
 * finishes after the playing channel changed does nothing. Object and array results are reduced to
 * a URL or null and passed to onSuccess. Errors go to FieldElement.showMessage.
 */
package app.channel;

import android.text.TextUtils;

import app.callback.V8Callback;
import app.callback2.FieldElement;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

/**
 * Plays the stream URL a source's script returns (a string, or an object with "url") when the
 * channel it ran for is still the current one; otherwise the result is dropped.
 */
public final class ScriptFetchCallback implements V8Callback {
    /**
     * Hash of ChannelStore.currentChannel when the script was started; every callback compares it
     * with the current hash to drop a stale result.
     */
    public final String expectedHash;
    public final String scriptPath;

    public ScriptFetchCallback(String expectedHash, String scriptPath) {
        this.expectedHash = expectedHash;
        this.scriptPath = scriptPath;
    }

    @Override
    public void onObject(V8Object data) {
        onSuccess(data.contains("url") ? data.getString("url") : null);
    }

    @Override
    public void onArray(V8Array data) {
        onSuccess(null);
    }

    @Override
    public void onError(String error) {
        // Only the channel still playing shows the error; removing message 5 cancels the delayed
        // message that replay and onSuccess schedule from the timeout setting.
        if (ChannelStore.currentChannel != null && this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            MainActivity.handler.removeMessages(5);
            FieldElement.showMessage(error);
        }
    }

    @Override
    public void onSuccess(Object value) {
        if (ChannelStore.currentChannel == null || !this.expectedHash.equals(ChannelStore.currentChannel.getHash())) return;
        String url = value == null ? null : value.toString();
        if (TextUtils.isEmpty(url)) {
            FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_empty));
            return;
        }
        // The resolved URL is written into the shared current source builder, so later readers of
        // ChannelStore.currentSource see the real stream address.
        ChannelStore.currentSource.setUrl(url);
        MainActivity.instance.runOnUiThread(new UiTask(url, 4));
        // Re-arms message 5 with the "timeout" setting in seconds: the default 60 gives a 60000 ms
        // delay.
        MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
    }
}
