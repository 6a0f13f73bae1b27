/*
 * Receives the result of an EPG program query for one channel row. When programs came back, it
 * hands the row binding and the program list to the row's program view; errors, updates and array
 * results are ignored.
 */
package app.channel.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.ChannelItemBinding;
import app.callback.ChannelBuilderCallback;

public final class EpgCallback implements ChannelBuilderCallback {

    public final ChannelItemBinding holder;

    public EpgCallback(ChannelItemBinding holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(String msg) {
    }

    @Override
    public final void onBuild(JSONObject programList, ChannelData.Channel.Builder builder) {
        if (!programList.isEmpty()) {
            ChannelItemBinding binding = this.holder;
            // View.post runs the s_2 task on the UI thread, whichever thread delivers this
            // callback.
            binding.channelProgram.post(new androidx.appcompat.app.s_2(binding, programList, 18));
        }
    }

    @Override
    public final void onUpdate(JSONObject program, ChannelData.Channel.Builder builder) {
    }

    @Override
    public final void onArrayList(JSONArray array) {

    }
}
