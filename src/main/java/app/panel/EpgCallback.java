/*
 * Forwards EPG results to the UI as a CommandTask, but only when the response is non-empty, a
 * channel is currently playing and the builder's channel id matches it. This drops late responses
 * for a channel that is no longer current. onUpdate sends command 7 and onBuild sends command 8;
 * error and array results are ignored.
 */
package app.panel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import app.api.CommandTask;
import app.callback.ChannelBuilderCallback;
import app.channel.ChannelStore;

public final class EpgCallback implements ChannelBuilderCallback {
    public EpgCallback() {}

    /**
     * The kind argument is accepted but not stored, so both constructors give the same behaviour.
     */
    public EpgCallback(int kind) {}

    @Override
    public final void onUpdate(JSONObject epgResponse, ChannelData.Channel.Builder builder) {
        if (ChannelStore.currentChannel!= null) {
            if (!epgResponse.isEmpty()) {
                if (ChannelStore.currentChannel.getId() == builder.getId()) {
                    MainActivity.instance.runOnUiThread(new CommandTask(epgResponse, 7));
                }
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
    }

    @Override
    public final void onArrayList(JSONArray epgDataList) {
    }
    @Override
    public final void onBuild(JSONObject epgResponse, ChannelData.Channel.Builder builder) {

        if (ChannelStore.currentChannel!= null) {
            if (!epgResponse.isEmpty()) {
                if (ChannelStore.currentChannel.getId() == builder.getId()) {
                    MainActivity.instance.runOnUiThread(new CommandTask(epgResponse, 8));
                }
            }
        }
    }
}
