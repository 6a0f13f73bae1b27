/*
 * Receives EPG results for the channel id captured at creation and posts them to the seek panel's
 * text views, which moves the update onto the UI thread. onBuild feeds the current-program line
 * (kind 0) and onUpdate feeds the next-program line (kind 1). Empty responses, errors and array
 * results change nothing. The check that the channel is still current happens inside
 * EpgTextUpdater when the posted task runs.
 */
package app.panel;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.ContentPanelHolder;
import app.callback.ChannelBuilderCallback;

public final class ProgramInfoListener implements ChannelBuilderCallback {
    public final long channelId;
    public ProgramInfoListener(long channelId) {
        this.channelId = channelId;
    }

    @Override
    public final void onUpdate(JSONObject epgResponse, final ChannelData.Channel.Builder builder) {
        if (!epgResponse.isEmpty()) {
            TextView textView = ((ContentPanelHolder) MainActivity.binding.seekHolder).nextProgramText;
            textView.post(new EpgTextUpdater(channelId,builder,epgResponse,1));
        }
    }

    @Override
    public final void onError(String errorMessage) {
    }

    @Override
    public final void onArrayList(JSONArray epgDataList) {

    }
    @Override
    public final void onBuild(JSONObject epgResponse, final ChannelData.Channel.Builder builder) {
        if (!epgResponse.isEmpty()) {
            TextView textView = ((ContentPanelHolder) MainActivity.binding.seekHolder).currentProgramText;
            textView.post(new EpgTextUpdater(channelId,builder,epgResponse,0));
        }
    }
}
