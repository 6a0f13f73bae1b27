/*
 * Receives the next day's programs for ProgramMatchCallback when today's list has no program after
 * the current one, and passes the first of them to the owner's delegate as the upcoming program.
 * On error it passes an empty object instead, so onUpdate is still called. onBuild and onUpdate on
 * this class do nothing.
 */
package app.epg;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import app.callback.ChannelBuilderCallback;

public final class NextDayCallback implements ChannelBuilderCallback {
    public final ProgramMatchCallback owner;

    public NextDayCallback(ProgramMatchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onArrayList(JSONArray array) {
        // The first program of the next day stands in as the program following the last one of
        // today.
        this.owner.delegate.onUpdate(array.getJSONObject(0), this.owner.channelBuilder);
    }

    @Override
    public void onError(String message) {
        this.owner.delegate.onUpdate(new JSONObject(), this.owner.channelBuilder);
    }

    @Override
    public void onBuild(JSONObject object, ChannelData.Channel.Builder builder) {
    }

    @Override
    public void onUpdate(JSONObject object, ChannelData.Channel.Builder builder) {
    }
}
