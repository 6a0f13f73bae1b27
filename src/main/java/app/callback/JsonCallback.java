/*
 * Reports a request's JSON object or plain text, an error, completion or cancellation.
 */
package app.callback;

import com.alibaba.fastjson.JSONObject;

/** 事件回调 */
public interface JsonCallback {
	void onJson(JSONObject json);  //获取到Json数据
    void onSuccess2(String text);  //字符串回调
	void onError(String error);
	void onComplete();
    void onCancel();
}
