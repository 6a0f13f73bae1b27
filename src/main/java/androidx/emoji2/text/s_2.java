package androidx.emoji2.text;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import app.callback.JsonCallback;
import app.date.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Project code under a library name, one role per type (only the roles written so far):
 * 1 the daily automatic backup's callback: when it completes, the backup config (value: its path)
 *   records the time, so the next start of the day does not sync again;
 * 3 an OkHttp resolver that sends every name to the channel's host (value: that host name or address).
 */
public final class s_2 implements Dns, JsonCallback {
    public final Object value;
    public final int type;

    public s_2(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName((String) value));
    }

    @Override
    public void onJson(JSONObject json) {
    }

    @Override
    public void onSuccess2(String text) {
    }

    @Override
    public void onError(String error) {
        System.out.println(error);
    }

    @Override
    public void onComplete() {
        try {
            JSONObject config = JSON.parseObject(FileUtils.readTextFile((String) value));
            config.put("time", System.currentTimeMillis());
            FileUtils.writeTextFile((String) value, config.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
