/*
 * Receives the previous day's programs for ProgramMatchCallback when today's first program has not
 * started yet. It puts the previous day's last program in front of today's list and treats it as
 * the current program, with today's first entry as the next one. On error it delivers today's list
 * unchanged with an empty current program. In both cases the delegate gets onArrayList, onBuild
 * and onUpdate in that order.
 */
package app.epg;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import app.callback.ChannelBuilderCallback;

public final class PreviousDayCallback implements ChannelBuilderCallback {
    public final ProgramMatchCallback owner;
    public final JSONArray programArray;
    public final JSONObject programObject;

    /**
     * array is today's program list and object its first entry, which is reported as the upcoming
     * program.
     */
    public PreviousDayCallback(ProgramMatchCallback owner, JSONArray array, JSONObject object) {
        this.owner = owner;
        this.programArray = array;
        this.programObject = object;
    }

    @Override
    public void onArrayList(JSONArray array) {
        // 获取重新加载后的数组最后一个元素
        JSONObject object = array.getJSONObject(array.size() - 1);
        // Prepending changes today's array in place, so the delegate sees the extended list.
        this.programArray.add(0, object);
        this.owner.delegate.onArrayList(this.programArray);
        this.owner.delegate.onBuild(object, this.owner.channelBuilder);
        this.owner.delegate.onUpdate(this.programObject, this.owner.channelBuilder);
    }

    @Override
    public void onError(String message) {
        this.owner.delegate.onArrayList(this.programArray);
        this.owner.delegate.onBuild(new JSONObject(), this.owner.channelBuilder);
        this.owner.delegate.onUpdate(this.programObject, this.owner.channelBuilder);
    }

    @Override
    public void onBuild(JSONObject object, ChannelData.Channel.Builder builder) {
    }

    @Override
    public void onUpdate(JSONObject object, ChannelData.Channel.Builder builder) {
    }
}
