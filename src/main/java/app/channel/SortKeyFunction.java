/*
 * Supplies a long sort key for Comparator.comparingLong. Kinds 0 and 1 read a Group's order. Kind
 * 2 reads "modified" and kind 3 reads "created" from a JSONObject. Any other kind reads "size".
 */
package app.channel;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import java.util.function.ToLongFunction;

public final class SortKeyFunction implements ToLongFunction {
    public final int kind;

    public SortKeyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final long applyAsLong(Object object) {
        switch (kind) {
            case 0:
                ChannelData.Group groupSetting = (ChannelData.Group) object;
                // A null group is keyed by the current time, so it sorts after groups with smaller
                // orders.
                return groupSetting != null ? groupSetting.getOrder() : System.currentTimeMillis();
            case 1:
                ChannelData.Group group = (ChannelData.Group) object;
                return group != null ? group.getOrder() : System.currentTimeMillis();
            case 2:
                // fastjson's getLongValue yields 0 for a missing key, so such entries sort first
                // in ascending order.
                return ((JSONObject) object).getLongValue("modified");
            case 3:
                return ((JSONObject) object).getLongValue("created");
            default:
                return ((JSONObject) object).getLongValue("size");
        }
    }
}
