/*
 * Does one of two jobs, picked by which constructor built it. The view constructor leaves callback
 * null, and run() restyles the sort column's views. The script constructor sets callback, and
 * run() evaluates a script in a V8 runtime of its own. The script path creates, uses and releases
 * that runtime inside one call, so no V8 object outlives run(), and every callback method is
 * called on the thread running it.
 */
package androidx.media3.exoplayer.drm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import app.callback.V8Callback;
import app.channel.ui.NetdiskManager;
import script.SniffState;

/**
 * The app's merged runnable (not a media3 class): highlights the netdisk sort column in use, its
 * arrow turned by the order (ASC up, DESC down), label and order icon in the accent colour; or,
 * made by CompatHelper.runScript, runs a script on its own thread: a new runtime gets the script
 * functions of SniffState under their names (FUNCTION_NAMES, DATE_FUNCTION_NAMES), runs the source,
 * calls its main(rule) with the rule object and hands the result to the callback (an array to
 * onArray, an object to onObject, anything else to onSuccess, a failure's message to onError).
 */
public final class p_2 implements Runnable {
    /**
     * The view fields are typed Object and cast in run(): image and text must be views, while icon
     * may be null.
     */
    public final Object image;
    public final Object order;
    public final Object text;
    public final Object icon;
    public final int kind;
    public final int mode;
    /**
     * Only labels the script in V8 error messages.
     */
    public final String path;
    public final String src;
    /**
     * Serialized to JSON and passed to the script's main.
     */
    public final JSONObject rule;
    public final V8Callback callback;

    /** Names of ScriptFunction ids 0..29 in a script. */
    public static final String[] FUNCTION_NAMES = {
            "setConfig", "JavaDateFormat", "httpGet", "encrypt", "decrypt", "parseUri", "print",
            "clearConfig", "tableEncode", "tableDecode", "addTask", "sha256", "showVerify", "sniff",
            "fetchDetailed", "setHeaders", "hmac", "getIp", "resolveHosts", "request",
            "requestWithBody", "getQueryParam", "sha512", "writeCache", "readCache", "sanitizeName",
            "sha1", "isBase64", "base64Decode", "base64Encode"};

    /** Names of ScriptDateFunction modes 0..3 in a script. */
    public static final String[] DATE_FUNCTION_NAMES = {"decode", "encode", "formatDate", "parseDate"};

    public p_2(Object image, Object order, Object text, Object icon, int kind) {
        this.image = image;
        this.order = order;
        this.text = text;
        this.icon = icon;
        this.kind = kind;
        this.mode = 0;
        this.path = null;
        this.src = null;
        this.rule = null;
        this.callback = null;
    }

    /**
     * The callback must not be null: that is what sends run() to the script path.
     */
    public p_2(int mode, String path, String src, JSONObject rule, V8Callback callback) {
        this.image = null;
        this.order = null;
        this.text = null;
        this.icon = null;
        this.kind = -1;
        this.mode = mode;
        this.path = path;
        this.src = src;
        this.rule = rule;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            runScript();
            return;
        }
        ImageView arrow = (ImageView) image;
        arrow.setVisibility(View.VISIBLE);
        // 180 degrees turns the arrow down for DESC; any other order, null included, leaves it
        // pointing up.
        arrow.setRotation("DESC".equals(order) ? 180F : 0F);
        ((TextView) text).setTextColor(NetdiskManager.colorAccent);
        if (icon != null) {
            ((ImageView) icon).setColorFilter(NetdiskManager.colorAccent);
        }
    }

    private void runScript() {
        // A new runtime is made on every run, and the finally block releases it whatever happens.
        V8 runtime = V8.createV8Runtime();
        V8Object ruleObject = null;
        Object result = null;
        try {
            // Function id i is registered under FUNCTION_NAMES[i], so that array's order must
            // follow scriptFunction's cases; for example id 2, SniffState.scriptFunction2, is
            // httpGet in the script.
            for (int id = 0; id < FUNCTION_NAMES.length; id++) {
                runtime.registerJavaMethod(scriptFunction(id), FUNCTION_NAMES[id]);
            }
            runtime.registerJavaMethod(SniffState.dateSourceDecoder, DATE_FUNCTION_NAMES[0]);
            runtime.registerJavaMethod(SniffState.dateSourceEncoder, DATE_FUNCTION_NAMES[1]);
            runtime.registerJavaMethod(SniffState.dateFormatter, DATE_FUNCTION_NAMES[2]);
            runtime.registerJavaMethod(SniffState.dateParser, DATE_FUNCTION_NAMES[3]);
            // The source runs first so that its main exists before it is called.
            runtime.executeScript(src, path, 0);
            // The rule's JSON is evaluated inside parentheses so its braces read as an object
            // literal, not a block.
            ruleObject = runtime.executeObjectScript("(" + rule.toJSONString() + ")");
            result = runtime.executeJSFunction("main", ruleObject);
            // V8Array is tested first because it is also a V8Object. An undefined result is a
            // V8Object too and reaches onSuccess as null, while strings, numbers and booleans pass
            // through as they are.
            if (result instanceof V8Array) {
                callback.onArray((V8Array) result);
            } else if (result instanceof V8Object && !((V8Object) result).isUndefined()) {
                callback.onObject((V8Object) result);
            } else {
                callback.onSuccess(result instanceof V8Object ? null : result);
            }
        } catch (Throwable e) {
            // An exception thrown by a callback method itself also ends here, so onError can
            // follow onArray, onObject or onSuccess.
            callback.onError(e.getLocalizedMessage());
        } finally {
            // The result and rule object are released before the runtime, after the callbacks
            // return, so a callback must not keep the V8 objects it received.
            if (result instanceof V8Object) {
                ((V8Object) result).release();
            }
            if (ruleObject != null) {
                ruleObject.release();
            }
            runtime.release();
        }
    }

    /**
     * Any id outside 0..28 gives scriptFunction29.
     */
    private static script.ScriptFunction scriptFunction(int id) {
        switch (id) {
            case 0: return SniffState.scriptFunction0;
            case 1: return SniffState.scriptFunction1;
            case 2: return SniffState.scriptFunction2;
            case 3: return SniffState.scriptFunction3;
            case 4: return SniffState.scriptFunction4;
            case 5: return SniffState.scriptFunction5;
            case 6: return SniffState.scriptFunction6;
            case 7: return SniffState.scriptFunction7;
            case 8: return SniffState.scriptFunction8;
            case 9: return SniffState.scriptFunction9;
            case 10: return SniffState.scriptFunction10;
            case 11: return SniffState.scriptFunction11;
            case 12: return SniffState.scriptFunction12;
            case 13: return SniffState.scriptFunction13;
            case 14: return SniffState.scriptFunction14;
            case 15: return SniffState.scriptFunction15;
            case 16: return SniffState.scriptFunction16;
            case 17: return SniffState.scriptFunction17;
            case 18: return SniffState.scriptFunction18;
            case 19: return SniffState.scriptFunction19;
            case 20: return SniffState.scriptFunction20;
            case 21: return SniffState.scriptFunction21;
            case 22: return SniffState.scriptFunction22;
            case 23: return SniffState.scriptFunction23;
            case 24: return SniffState.scriptFunction24;
            case 25: return SniffState.scriptFunction25;
            case 26: return SniffState.scriptFunction26;
            case 27: return SniffState.scriptFunction27;
            case 28: return SniffState.scriptFunction28;
            default: return SniffState.scriptFunction29;
        }
    }
}
