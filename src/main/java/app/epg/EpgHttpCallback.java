/*
 * Handles an HTTP response that should carry program guide data as JSON. The body must be a JSON
 * object whose epg_data is an array of at least two entries, and its first entry needs title,
 * start and end and must not carry the placeholder title. Valid arrays go to
 * ChannelBuilderCallback.onArrayList, and then the raw response is written under
 * cache/program/folder/fileName.json. Every rejected case is reported through onError.
 */
package app.epg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.callback.ChannelBuilderCallback;
import app.date.FileUtils;
import app.callback2.JsonUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class EpgHttpCallback implements Callback {
    public final ChannelBuilderCallback callback;
    public final String cacheFolder;
    public final String cacheFileName;

    /**
     * folder and fileName only build the cache path that a successful response is written to.
     */
    public EpgHttpCallback(ChannelBuilderCallback callback, String folder, String fileName) {
        this.callback = callback;
        this.cacheFolder = folder;
        this.cacheFileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-success status is reported with its code, and the response is closed here because
        // the try-with-resources below is never reached.
        if (!response.isSuccessful()) {
            callback.onError(String.format(MainActivity.context.getString(R.string.HandleProgram_return_error_status), response.code()));
            response.close();
            return;
        }
        // The try-with-resources closes the body on every return path below.
        try (ResponseBody body = response.body()) {
            String responseStr = body.string();
            boolean isJson = JsonUtils.isJsonObject(responseStr);
            if (!isJson) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_return_format_error));
                return;
            }
            JSONObject json = JSON.parseObject(responseStr);
            if (!json.containsKey("epg_data")) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_format_error));
                return;
            }
            boolean isValidEpgData = JsonUtils.isJsonArray(json.getString("epg_data"));
            if (!isValidEpgData) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_format_error));
                return;
            }
            JSONArray epgArray = json.getJSONArray("epg_data");
            if (epgArray == null || epgArray.isEmpty()) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_empty));
                return;
            }
            // A single entry counts as a size error, so at least two programs are needed.
            if (epgArray.size() == 1) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_size_exception));
                return;
            }
            // Only the first entry is checked for required fields; later entries are passed on
            // unchecked.
            JSONObject epgObj = epgArray.getJSONObject(0);
            if (!epgObj.containsKey("title") || !epgObj.containsKey("start") || !epgObj.containsKey("end")) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_required_field));
                return;
            }
            // When the first title contains this text, the data is treated as having no program
            // information.
            if (epgObj.getString("title").contains("精彩节目")) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_no_program_information));
                return;
            }
            // 保证有有效参数
            callback.onArrayList(epgArray);
            try {
                FileUtils.writeTextFile(
                        FileUtils.prepareFilePath("cache/program/" + this.cacheFolder + File.separator + this.cacheFileName + ".json"),
                        responseStr
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Exceptions from parsing and from the delegate's onArrayList both end here and are
            // reported through onError.
            callback.onError(e.getLocalizedMessage());
        }
    }
}
