/*
 * Receives an EPG script's result through V8Callback and reports to the ChannelBuilderCallback.
 * Only onObject can succeed: the object must have no error key and an epg_data array of at least
 * two entries whose first entry has title, start and end and a real title. The array then goes to
 * callback.onArrayList, and the whole object is cached as JSON. Every failure reaches
 * callback.onError as text.
 */
package app.epg;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.callback.ChannelBuilderCallback;
import app.callback.V8Callback;
import script.SniffState;
import app.date.FileUtils;

import java.io.File;

/**
 * Accepts only a plain object result from the script. Arrays and other values are reported as
 * script errors.
 */
public final class EpgApiScriptCallback implements V8Callback {
    public final ChannelBuilderCallback callback;
    /**
     * Together with cacheFileName, this names the cache file
     * cache/program/<cacheFolder>/<cacheFileName>.json; the .json suffix is added when writing.
     */
    public final String cacheFolder;
    public final String cacheFileName;

    public EpgApiScriptCallback(ChannelBuilderCallback callback, String folder, String fileName) {
        this.callback = callback;
        this.cacheFolder = folder;
        this.cacheFileName = fileName;
    }

    @Override
    public void onArray(V8Array array) {
        String random = MainActivity.context.getString(R.string.HandleProgram_script_return_error);
        this.callback.onError(random);
    }

    @Override
    public void onObject(V8Object object) {
        // Any error key stops processing. An error value of any other type ends here with no
        // callback.
        if (object.contains("error")) {
            Object error = object.get("error");
            if (error instanceof String) {
                this.callback.onError((String) error);
            } else if (error instanceof V8Object) {
                // An undefined error value gets the localised "undefined" message instead of a
                // serialised value.
                boolean undefined = ((V8Object) error).isUndefined();
                if (undefined) {
                    String random = MainActivity.context.getString(R.string.HandleProgram_script_return_undefined);
                    this.callback.onError(random);
                } else if (error instanceof V8Array) {
                    JSONArray array = SniffState.v8ArrayToJson((V8Array) error);
                    this.callback.onError(array.toJSONString());
                } else {
                    // The whole returned object is serialised here, not just the error value.
                    JSONObject json = SniffState.v8ObjectToJson(object);
                    this.callback.onError(json.toJSONString());
                }
                ((V8Object) error).release();
            }
            return;
        }
        if (!object.contains("epg_data")) {
            String random = MainActivity.context.getString(R.string.HandleProgram_script_return_error);
            this.callback.onError(random);
            return;
        }
        JSONObject json = SniffState.v8ObjectToJson(object);
        JSONArray array = json.getJSONArray("epg_data");
        // A missing epg_data, or an empty array such as [], fails here; a single entry fails at
        // the next check; two or more entries continue.
        if (array == null || array.isEmpty()) {
            this.callback.onError("数据是空的！");
            return;
        }
        // Single-entry lists are rejected, the same rule the HTTP path uses.
        if (array.size() == 1) {
            this.callback.onError("数据长度异常！");
            return;
        }
        // Only the first entry is checked for the three keys; later entries are passed on
        // unchecked.
        JSONObject item = array.getJSONObject(0);
        if (!item.containsKey("title") || !item.containsKey("start") || !item.containsKey("end")) {
            this.callback.onError("数据格式错误！");
            return;
        }
        String title = item.getString("title");
        // Unlike the HTTP path, only an exact placeholder title is rejected.
        if (title.equals("精彩节目")) {
            String tip = MainActivity.context.getString(R.string.HandleProgram_no_program_information);
            this.callback.onError(tip);
            return;
        }
        // 保证有有效参数
        this.callback.onArrayList(array);
        // The cache is written only after the callback already has the list, so a failed write is
        // just printed and neither undoes nor reports the result.
        try {
            FileUtils.writeTextFile(
                    FileUtils.prepareFilePath("cache/program/" + this.cacheFolder + File.separator + this.cacheFileName + ".json"),
                    json.toJSONString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // The script's own error text is put into the localised running-error format before it is
        // passed on.
        String tip = String.format(MainActivity.context.getString(R.string.HandleProgram_script_running_error), message);
        this.callback.onError(tip);
    }

    @Override
    public void onSuccess(Object object) {
        // A result that is neither an object nor an array is rejected with the same message as an
        // array.
        String random = MainActivity.context.getString(R.string.HandleProgram_script_return_error);
        this.callback.onError(random);
    }
}
