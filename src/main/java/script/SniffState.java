/*
 * Holds state shared across the script and sniff code: a JSON cache, a protocol builder, preset
 * ScriptFunction and ScriptDateFunction callbacks, the current sniff overlay binding and headers.
 * It converts okhttp Headers to a V8 object. It also converts V8 arrays and objects to fastjson
 * values, recursing through nested values and releasing each nested V8 handle once it has been
 * copied. hideSniffView tears down the overlay that SniffBrowserTask creates.
 */
package script;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.util.List;
import java.util.Map;

import app.overlay.OverlayUtils;

import app.callback2.ViewUtils;

import okhttp3.Headers;

import binding.GroupBinding;

/* js 脚本*/
public abstract class SniffState {
    /**
     * Starts with ordered keys, but resetCache replaces it with a default JSONObject.
     * ScriptResultReporter compares its "js" entry with the current source's script name.
     */
    public static JSONObject jsonCache = new JSONObject(true);
    public static final ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
    public static final ScriptFunction scriptFunction11 = new ScriptFunction(11);
    public static final ScriptFunction scriptFunction4 = new ScriptFunction(4);
    public static final ScriptFunction scriptFunction3 = new ScriptFunction(3);
    public static final ScriptFunction scriptFunction0 = new ScriptFunction(0);
    public static final ScriptFunction scriptFunction2 = new ScriptFunction(2);
    public static final ScriptFunction scriptFunction14 = new ScriptFunction(14);
    public static final ScriptFunction scriptFunction19 = new ScriptFunction(19);
    public static final ScriptFunction scriptFunction22 = new ScriptFunction(22);
    public static final ScriptFunction scriptFunction25 = new ScriptFunction(25);
    public static final ScriptFunction scriptFunction21 = new ScriptFunction(21);
    public static final ScriptFunction scriptFunction23 = new ScriptFunction(23);
    public static final ScriptFunction scriptFunction28 = new ScriptFunction(28);
    public static final ScriptFunction scriptFunction29 = new ScriptFunction(29);
    public static final ScriptFunction scriptFunction20 = new ScriptFunction(20);
    public static final ScriptFunction scriptFunction15 = new ScriptFunction(15);
    public static final ScriptFunction scriptFunction17 = new ScriptFunction(17);
    public static final ScriptFunction scriptFunction18 = new ScriptFunction(18);
    public static final ScriptFunction scriptFunction16 = new ScriptFunction(16);
    public static final ScriptFunction scriptFunction13 = new ScriptFunction(13);
    public static final ScriptFunction scriptFunction12 = new ScriptFunction(12);
    public static final ScriptFunction scriptFunction27 = new ScriptFunction(27);
    public static final ScriptFunction scriptFunction10 = new ScriptFunction(10);
    public static final ScriptFunction scriptFunction9 = new ScriptFunction(9);
    public static final ScriptFunction scriptFunction8 = new ScriptFunction(8);
    public static final ScriptFunction scriptFunction7 = new ScriptFunction(7);
    public static final ScriptFunction scriptFunction6 = new ScriptFunction(6);
    public static final ScriptFunction scriptFunction5 = new ScriptFunction(5);
    public static final ScriptFunction scriptFunction1 = new ScriptFunction(1);
    public static final ScriptFunction scriptFunction26 = new ScriptFunction(26);
    public static final ScriptFunction scriptFunction24 = new ScriptFunction(24);
    /**
     * Mode 3 runs the date reparse branch, as any mode above 2 would.
     */
    public static final ScriptDateFunction dateParser = new ScriptDateFunction(3);
    /**
     * Mode 2 formats epoch milliseconds.
     */
    public static final ScriptDateFunction dateFormatter = new ScriptDateFunction(2);
    /**
     * Mode 1 calls JsonUtils.encode.
     */
    public static final ScriptDateFunction dateSourceEncoder = new ScriptDateFunction(1);
    /**
     * Mode 0 calls JsonUtils.decode.
     */
    public static final ScriptDateFunction dateSourceDecoder = new ScriptDateFunction(0);

    /**
     * Set by SniffBrowserTask, and null when no sniff browser overlay exists.
     */
    public static GroupBinding sniffView;

    public static Headers headers;


    /**
     * Pending handler messages with what 15 are removed before the cache is replaced, so nothing
     * queued earlier runs against the new cache.
     */
    public static void resetCache() {
        MainActivity.handler.removeMessages(15);
        jsonCache = new JSONObject();
    }

    public static void hideSniffView() {
        if (sniffView == null) {
            return;
        }
        // With animation on, removal is left to the exit listener, and sniffView is set to null
        // here only on the non-animated path.
        boolean animation = MainActivity.settings.getBoolean("animation", true);
        if (animation) {
            ViewUtils.animateOut((LinearLayout) sniffView.root, new androidx.appcompat.widget.ExitAnimationListener((LinearLayout) sniffView.root, 27));
        } else {
            OverlayUtils.removeOverlayView((LinearLayout) sniffView.root);
            sniffView = null;
            OverlayUtils.clearOverlays();
        }
    }

    /**
     * Single-valued headers become string properties and multi-valued ones become arrays; for
     * example, two values for one name give {name: [a, b]}. The caller owns the returned object
     * and must release it.
     */
    public static V8Object headersToV8(V8 v8, Headers headers) {
        V8Object headersObj = new V8Object(v8);
        for (Map.Entry<String, List<String>> entry : headers.toMultimap().entrySet()) {
            V8Array headerArr = new V8Array(v8);
            String key = entry.getKey();
            List<String> values = entry.getValue();
            if (values.size() > 1) {
                for (String value : values) {
                    headerArr.push(value);
                }
                headersObj.add(key, headerArr);
            } else {
                headersObj.add(key, values.get(0));
            }
            // Only the Java-side handle is released here; the property stored in headersObj keeps
            // the array. An unused array is also created and released for each single-valued
            // header.
            headerArr.release();
        }
        return headersObj;
    }

    /**
     * Undefined elements become the string "Undefined", nested arrays and objects are converted
     * recursively, and primitive values are added as returned by J2V8.
     */
    public static JSONArray v8ArrayToJson(V8Array array) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            Object obj = array.get(i);
            if (obj instanceof V8Object) {
                if (((V8Object) obj).isUndefined()) {
                    jsonArray.add("Undefined");
                } else if (obj instanceof V8Array) {
                    jsonArray.add(v8ArrayToJson((V8Array) obj));
                } else {
                    jsonArray.add(v8ObjectToJson((V8Object) obj));
                }
                ((V8Object) obj).release();
            } else {
                jsonArray.add(obj);
            }
        }
        return jsonArray;
    }

    /**
     * Keys with empty names are skipped, and an undefined object yields {"Undefined":"Undefined"}
     * rather than an empty map. The ordered JSONObject keeps V8 key order.
     */
    public static JSONObject v8ObjectToJson(V8Object object) {
        JSONObject jsonObject = new JSONObject(true);
        if (object.isUndefined()) {
            jsonObject.put("Undefined", "Undefined");
            return jsonObject;
        }
        for (String key : object.getKeys()) {
            if (!TextUtils.isEmpty(key)) {
                Object obj = object.get(key);
                if (obj instanceof V8Object) {
                    if (((V8Object) obj).isUndefined()) {
                        jsonObject.put(key, "Undefined");
                    } else if (obj instanceof V8Array) {
                        jsonObject.put(key, v8ArrayToJson((V8Array) obj));
                    } else {
                        jsonObject.put(key, v8ObjectToJson((V8Object) obj));
                    }
                    ((V8Object) obj).release();
                } else {
                    jsonObject.put(key, obj);
                }
            }
        }
        return jsonObject;
    }
}
