/*
 * Receives channel-building results: JSON data with a protobuf channel builder on build or update,
 * a JSON play list, or an error text.
 */
package app.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

/** 频道构建回调 */
public interface ChannelBuilderCallback {
    void onBuild(JSONObject data, ChannelData.Channel.Builder channel);
    void onUpdate(JSONObject data, ChannelData.Channel.Builder channel);
    void onArrayList(JSONArray playList);
    void onError(String errMsg);
}
