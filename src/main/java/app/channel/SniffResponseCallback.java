/*
 * Handles the HTTP reply of a sniff request for one channel. The body must be a JSON object whose
 * "js" field is itself a JSON object holding a "cmd" string. The code strips "ffmpeg " from that
 * string, stores the result as the current source's URL, plays it through UiTask action 3 and
 * schedules handler message 5 after the timeout setting. A failure at any step shows a message or
 * a dialog. Every step is skipped once the channel named by expectedHash is no longer current.
 */
package app.channel;

import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.compat.CompatHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SniffResponseCallback implements Callback {
    public final String expectedHash;

    public SniffResponseCallback(String expectedHash) {
        this.expectedHash = expectedHash;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        String hash = ChannelStore.currentChannel.getHash();
        if (this.expectedHash.equals(hash)) {
            FieldElement.showMessage(e.getLocalizedMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String hash = ChannelStore.currentChannel.getHash();
        // A stale response is closed without reading it, so its connection is released.
        if (!this.expectedHash.equals(hash)) {
            response.close();
            return;
        }
        // An error status such as 404 is shown in a dialog with code 2, and the response is closed
        // because its body is not read.
        if (!response.isSuccessful()) {
            if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.ChannelProtocol_return_error_status), response.code()));
            }
            response.close();
            return;
        }
        String result;
        try {
            // try-with-resources closes the body once it has been read in full. A failure while
            // reading is shown as a message and stops the handling.
            try (ResponseBody body = response.body()) {
                result = body.string();
            }
        } catch (Exception e) {
            if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                FieldElement.showMessage(e.getLocalizedMessage());
            }
            return;
        }
        // The text must parse as a JSON object, so an array or plain text stops here with the
        // generic error.
        if (!JsonUtils.isJsonObject(result)) {
            if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_url_return_error));
            }
            return;
        }
        JSONObject jsonObject = JSON.parseObject(result);
        if (!jsonObject.containsKey("js")) {
            if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_url_return_error));
            }
            return;
        }
        Object jsObj = jsonObject.get("js");
        // process jsObj as JSONObject
        if (!JsonUtils.isJsonObject(jsObj.toString())) {
            if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_url_return_error));
            }
            return;
        }
        JSONObject jsonObject2 = JSON.parseObject(jsObj.toString());
        if (!jsonObject2.containsKey("cmd")) {
            if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_url_return_error));
            }
            return;
        }
        // Every "ffmpeg " is removed, so a cmd of "ffmpeg -i X" becomes "-i X"; a cmd without that
        // word is used as is.
        String url = jsonObject2.getString("cmd").replace("ffmpeg ", "");
        // The URL is stored on the current channel only while this response's channel is still current.
        if (this.expectedHash.equals(ChannelStore.currentChannel.getHash())) {
            ChannelStore.currentSource.setUrl(url);
            MainActivity.instance.runOnUiThread(new UiTask(url, 3));
            // The delay is the timeout setting in seconds times 1000, which is 60000 ms by
            // default.
            MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
        }
    }
}
