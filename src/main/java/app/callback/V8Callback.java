/*
 * Receives a J2V8 script's result as a V8 object, array or plain value, or an error.
 */
package app.callback;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

/** JS脚本回调 */
public interface V8Callback {

	void onObject(V8Object data);

	void onArray(V8Array data);

	void onError(String error);

	void onSuccess(Object value);
}
