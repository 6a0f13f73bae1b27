/*
 * Picks the current and the next program for a channel from one day's program array and passes
 * them to the delegate. If the day's first program starts later than now, it asks EpgProgramLoader
 * for the previous day and lets PreviousDayCallback finish. Otherwise it finds the current index,
 * builds from it, and takes the next entry as the upcoming program. When no next entry exists, it
 * queries the following day through NextDayCallback.
 */
package app.epg;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import app.callback.ChannelBuilderCallback;
import app.date.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

// 第一次筛选程序
public final class ProgramMatchCallback implements ChannelBuilderCallback {
    /**
     * Day string in DateTimeUtils.dateFormat; it is combined with each start time and shifted by
     * one day for the neighbouring queries.
     */
    public final String date;
    public final ChannelData.Channel.Builder channelBuilder;
    public final String channelName;
    public final ChannelBuilderCallback delegate;

    public ProgramMatchCallback(ChannelData.Channel.Builder builder, ChannelBuilderCallback callback, String str, String name) {
        this.date = str;
        this.channelBuilder = builder;
        this.channelName = name;
        this.delegate = callback;
    }

    @Override
    public void onArrayList(JSONArray array) {
        // 检查第一个节目的开始时间
        JSONObject entry = array.getJSONObject(0);
        String time = entry.getString("start");
        // A first program that starts after the current time means the running program belongs to
        // the previous day.
        if (DateTimeUtils.parseDateTimeMillis(this.date, time) > System.currentTimeMillis()) {
            try {
                // 重新获取前一天的时间并加载
                DateFormat format = DateTimeUtils.dateFormat;
                Date date = format.parse(this.date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 前一天
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                date = calendar.getTime();
                EpgProgramLoader.dispatchEpgQuery(this.channelBuilder, new PreviousDayCallback(this, array, entry), format.format(date), this.channelName);
            } catch (ParseException e) {
                // 时间解析失败
                this.delegate.onArrayList(array);
                this.delegate.onBuild(new JSONObject(), this.channelBuilder);
                this.delegate.onUpdate(entry, this.channelBuilder);
            }
        } else {
            // 正常筛选时间
            int arraySize = array.size();
            // findProgramIndex returns -1 when no program matches the current time.
            int index = EpgProgramLoader.findProgramIndex(array, this.date, this.channelName);
            // 找到匹配的节目
            if (index != -1) {
                this.delegate.onBuild(array.getJSONObject(index), this.channelBuilder);
            } else {
                this.delegate.onBuild(new JSONObject(), this.channelBuilder);
            }
            // 有下一个节目？
            if (index + 1 >= arraySize) {
                // 没有下一个节目的处理
                try {
                    DateFormat format = DateTimeUtils.dateFormat;
                    Date date = format.parse(this.date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // 后一天
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    date = calendar.getTime();
                    // The next-day query is asynchronous, so its onUpdate may arrive after the
                    // onArrayList call below.
                    EpgProgramLoader.dispatchEpgQuery(this.channelBuilder, new NextDayCallback(this), format.format(date), this.channelName);
                } catch (ParseException e) {
                    this.delegate.onUpdate(new JSONObject(), this.channelBuilder);
                }
            } else {
                // 下一个节目有
                this.delegate.onUpdate(array.getJSONObject(index + 1), this.channelBuilder);
            }
            // In this branch onArrayList comes after onBuild, whereas the previous-day path
            // delivers the list first.
            this.delegate.onArrayList(array);
        }

    }

    @Override
    public void onError(String message) {
        // Fetch errors go straight to the delegate, with no onBuild or onUpdate calls.
        this.delegate.onError(message);
    }

    @Override
    public void onBuild(JSONObject object, ChannelData.Channel.Builder builder) {
    }

    @Override
    public void onUpdate(JSONObject object, ChannelData.Channel.Builder builder) {
    }
    
}
