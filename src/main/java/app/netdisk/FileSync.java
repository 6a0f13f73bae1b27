/*
 * Backs up the app's config folder to a cloud drive and restores it, using the drive's HTTP API
 * through OkHttp and fastjson. Each authorized request reads the token through getToken, builds
 * its URL with url (base URL, path, then the time parameter) and its headers with authHeaders, and
 * blocks on execute, so callers must stay off Android's main thread; only downloadShare is
 * enqueued instead. startSync and downloadFiles add one entry per file to the shared results array
 * through logEntry and fill in its code and message when that file is done. startSync also sets
 * syncing and idle, so other code can tell whether a sync is running or has ended.
 */
package app.netdisk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ResponseHandler;
import app.callback.JsonCallback;
import app.date.DateTimeUtils;
import app.date.FileUtils;
import app.network.HttpClientUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Cloud backup of the app's config folder on a 123pan-style drive: the backup lives in a folder
 * named after the app. The drive's base URL is the "panServer" setting (SharedPreferences
 * "AppConfig"); the sign-in token is kept in config/backup.json ("token"). Replies carry
 * {code, message, data}: code 0 is success, 401 an expired sign-in.
 */
public abstract class FileSync {
    // One entry {name, time, code, message} per file of the running or last sync.
    public static final JSONArray results = new JSONArray();
    // Set when a sync or restore has finished and its log has not been fetched yet.
    public static final AtomicBoolean idle = new AtomicBoolean(false);
    /**
     * Set for the whole run of startSync; volatile so that a check from another thread sees the
     * latest value.
     */
    public static volatile boolean syncing;
    public static JSONArray fileList = new JSONArray();

    /** The drive's base URL, from the "panServer" setting; empty when not set. */
    public static String baseUrl() {
        // Read on every call, so a changed setting takes effect on the next request.
        return MainActivity.context.getSharedPreferences("AppConfig", 0).getString("panServer", "");
    }

    /** The query parameter (name, value) that signs a request path. */
    public static String[] signPath(String path) {
        // Whole seconds since the Unix epoch: the milliseconds divided by 1000, with the remainder
        // dropped. The path argument plays no part in the result.
        long time = System.currentTimeMillis() / 1000L;
        return new String[]{"t", String.valueOf(time)};
    }

    private static String url(String path) {
        String[] sign = signPath(path);
        // The result already contains a '?', so any further query text must begin with '&', as the
        // query in listFolder does.
        return baseUrl() + path + "?" + sign[0] + "=" + sign[1];
    }

    /** The stored sign-in token, or null when not signed in. */
    public static String getToken() {
        String path = FileUtils.prepareFilePath("config/backup.json");
        // A missing path or file means no stored sign-in and gives null, the same as an unreadable
        // or non-JSON file below.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            JSONObject config = JSON.parseObject(FileUtils.readTextFile(path));
            // fastjson gives null for an empty file, and a config without a "token" key also
            // yields null.
            return config == null ? null : config.getString("token");
        } catch (Exception e) {
            return null;
        }
    }

    public static Headers authHeaders(String token) {
        Headers.Builder builder = new Headers.Builder();
        // Every request sends the token as a bearer credential, plus two fixed client headers.
        builder.add("authorization", "Bearer " + token);
        builder.add("platform", "web");
        builder.add("app-version", "3");
        return builder.build();
    }

    /** Code 0 hands "data" to onJson, 401 calls onCancel, anything else onError. */
    public static void handleResponse(Response response, JsonCallback callback) {
        // try-with-resources closes the body on every path, including the early return and
        // exceptions. A non-2xx status is reported with its HTTP code through a localized format
        // string, before any JSON is read.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                callback.onError(String.format(MainActivity.context.getString(R.string.Update_return_error_status), response.code()));
                return;
            }
            // A body that is not JSON, or that parses to null, throws here and ends in onError.
            // getIntValue gives 0 for a missing "code", so a reply with no code counts as success.
            JSONObject result = JSON.parseObject(body.string());
            int code = result.getIntValue("code");
            if (code == 0) {
                JSONObject data = result.getJSONObject("data");
                // onJson always receives a non-null object, even when the reply has no "data".
                callback.onJson(data == null ? new JSONObject() : data);
            } else if (code == 401) {
                callback.onCancel();
            } else {
                callback.onError(result.getString("message"));
            }
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    /**
     * The caller owns the returned Response and must close it. query is appended as it is, after
     * the time parameter.
     */
    private static Response get(String token, String path, String query) throws IOException {
        Request request = new Request.Builder().url(url(path) + query).headers(authHeaders(token)).build();
        return HttpClientUtils.getClient().newCall(request).execute();
    }

    private static Response post(String token, String path, JSONObject body) throws IOException {
        Request request = new Request.Builder().url(url(path)).headers(authHeaders(token))
                .post(HttpClientUtils.createJsonBodyFromObject(body)).build();
        return HttpClientUtils.getClient().newCall(request).execute();
    }

    /** Lists one folder ({InfoList:[{FileId, FileName, Type (1 folder), Size, Etag, S3KeyFlag}]}). */
    public static void listFolder(long parentId, JsonCallback callback) {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            callback.onCancel();
            return;
        }
        try {
            // This is one blocking request, so the callback has already fired when listFolder
            // returns. Only a single request is made, with limit=100 and next=0, so only the
            // entries in that one reply are seen.
            handleResponse(get(token, "/b/api/file/list/new", "&driveId=0&limit=100&next=0&parentFileId=" + parentId + "&trashed=false"), callback);
        } catch (IOException e) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    /** The id of the folder named name under parentId, -1 when there is none, -2 when listing fails, -3 when signed out. */
    public static long findFolderId(long parentId, String name) {
        // Single-element arrays let the anonymous callback pass values back, because it can only
        // capture effectively final locals. This works only because listFolder calls it before
        // returning.
        JSONObject[] found = new JSONObject[1];
        long[] failed = new long[1];
        listFolder(parentId, new JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                found[0] = findFile(json.getJSONArray("InfoList"), name);
            }

            @Override
            public void onSuccess2(String text) {
            }

            @Override
            public void onError(String error) {
                failed[0] = -2L;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onCancel() {
                failed[0] = -3L;
            }
        });
        // failed stays 0 unless onError or onCancel ran, so an error code takes priority over any
        // found entry.
        if (failed[0] != 0) {
            return failed[0];
        }
        // Example: an InfoList holding {FileName:"X", FileId:42} with name "X" gives 42. With no
        // match, or no InfoList at all, findFile returns an empty object and the result is -1.
        return found[0] == null || found[0].isEmpty() ? -1L : found[0].getLongValue("FileId");
    }

    /** The entry of infoList whose FileName is name; an empty object when there is none. */
    public static JSONObject findFile(JSONArray infoList, String name) {
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                JSONObject entry = infoList.getJSONObject(i);
                // Calling equals on name means entries without a FileName simply fail to match,
                // but a null name throws. When names repeat, the first match wins.
                if (name.equals(entry.getString("FileName"))) {
                    return entry;
                }
            }
        }
        return new JSONObject();
    }

    /**
     * Sends files unchanged as fileTrashInfoList in one blocking POST. Without a token it calls
     * onCancel and sends no request.
     */
    public static void moveToTrash(JSONArray files, JsonCallback callback) {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            callback.onCancel();
            return;
        }
        JSONObject body = new JSONObject();
        body.put("driveId", 0);
        body.put("fileTrashInfoList", files);
        body.put("operation", true);
        try {
            handleResponse(post(token, "/b/api/file/trash", body), callback);
        } catch (IOException e) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    /**
     * The entry is added to results at once with only name and time, so readers may briefly see an
     * entry with no code. Callers later set code (0 for success, 1 for failure) and message.
     */
    private static JSONObject logEntry(String name) {
        JSONObject entry = new JSONObject();
        entry.put("name", name);
        entry.put("time", DateTimeUtils.timeFormat.format(System.currentTimeMillis()));
        results.add(entry);
        return entry;
    }

    /**
     * Downloads the listed files into config/ (path is a sub-folder, "" for config/ itself);
     * folders are listed and followed. Each file gets a log entry in results.
     */
    public static void downloadFiles(JSONArray infoList, String path, ResponseHandler callback) {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            callback.onCancel();
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            JSONObject file = infoList.getJSONObject(i);
            String name = file.getString("FileName");
            // Type 1 marks a folder. It is listed with a blocking call and then recursed into, and
            // it gets its own log entry only if listing fails; a sign-out during listing is
            // skipped without any entry.
            if (file.getIntValue("Type") == 1) {
                JSONArray[] children = new JSONArray[1];
                listFolder(file.getLongValue("FileId"), new JsonCallback() {
                    @Override
                    public void onJson(JSONObject json) {
                        children[0] = json.getJSONArray("InfoList");
                    }

                    @Override
                    public void onSuccess2(String text) {
                    }

                    @Override
                    public void onError(String error) {
                        logEntry(name).fluentPut("code", 1).put("message", error);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                if (children[0] != null) {
                    // Example: a top-level folder "sub" (path "") recurses with path "/sub", so
                    // its file "a" is written to config/sub/a.
                    downloadFiles(children[0], path + "/" + name, callback);
                }
                continue;
            }
            JSONObject entry = logEntry(name);
            // For path "" and name "a", this gives config/a.
            String target = FileUtils.prepareFilePath("config" + path + "/" + name);
            try {
                JSONObject body = new JSONObject();
                body.put("driveId", 0);
                body.put("etag", file.getString("Etag"));
                body.put("fileId", file.getLongValue("FileId"));
                body.put("s3keyFlag", file.getString("S3KeyFlag"));
                body.put("type", file.getIntValue("Type"));
                body.put("fileName", name);
                body.put("size", file.getLongValue("Size"));
                String downloadUrl;
                // Each file takes two steps: download_info turns the file's metadata into a
                // DownloadUrl, then that URL is fetched. A continue inside these try blocks still
                // closes the response.
                try (Response response = post(token, "/b/api/file/download_info", body)) {
                    JSONObject result = JSON.parseObject(response.body().string());
                    if (result.getIntValue("code") != 0) {
                        entry.put("code", 1);
                        entry.put("message", result.getString("message"));
                        continue;
                    }
                    downloadUrl = result.getJSONObject("data").getString("DownloadUrl");
                }
                try (Response response = HttpClientUtils.get2(downloadUrl)) {
                    if (!response.isSuccessful()) {
                        entry.put("code", 1);
                        entry.put("message", "返回错误状态码：" + response.code());
                        continue;
                    }
                    // Copies in 8 KB chunks, so a large file is never held in memory. An existing
                    // file at the target is overwritten.
                    try (InputStream input = response.body().byteStream();
                         FileOutputStream output = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = input.read(buffer)) != -1) {
                            output.write(buffer, 0, length);
                        }
                    }
                }
                // Reached only when both requests and the copy succeeded. Any exception, such as a
                // missing data object, is caught below and logged for this file, and the loop goes
                // on to the next one.
                entry.put("code", 0);
                entry.put("message", "下载成功！");
            } catch (Exception e) {
                entry.put("code", 1);
                entry.put("message", e.getLocalizedMessage());
            }
        }
    }

    /** Asks for the download link of a shared file; the link's params go to callback.onSuccess2. */
    public static void downloadShare(JSONObject item, JsonCallback callback) {
        JSONObject body = new JSONObject();
        body.put("ShareKey", item.getString("ShareKey"));
        body.put("FileID", item.getLongValue("FileId"));
        body.put("S3KeyFlag", item.getString("S3KeyFlag"));
        body.put("Size", item.getLongValue("Size"));
        body.put("Etag", item.getString("Etag"));
        // This request carries no authorization header and is asynchronous: enqueue returns at
        // once, and NetdiskCallback receives the reply on an OkHttp worker thread.
        Request request = new Request.Builder().url(url("/b/api/share/download/info"))
                .post(HttpClientUtils.createJsonBodyFromObject(body)).build();
        HttpClientUtils.getClient().newCall(request).enqueue(new NetdiskCallback(1, callback));
    }

    /**
     * Uploads every file of config/ (but the backup settings with their token) into the backup
     * folder, creating the folder first. Each file gets a log entry in results; idle is set when
     * done.
     */
    public static void startSync(JsonCallback callback) {
        // The token is checked before syncing, so a signed-out call never touches results or idle.
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            callback.onCancel();
            return;
        }
        if (syncing) {
            callback.onError("正在同步！");
            return;
        }
        syncing = true;
        idle.set(false);
        // Entries from earlier runs are dropped so the log holds only this sync.
        results.clear();
        // From here on, every exit, including the early returns below, passes through finally,
        // which clears syncing and sets idle.
        try {
            String appName = MainActivity.context.getString(R.string.app_name);
            // The lookup is done at the drive root (parent 0). A result of -3 or -2 stops the
            // sync; -1 leads to creating the folder.
            long folderId = findFolderId(0, appName);
            if (folderId == -3L) {
                callback.onCancel();
                return;
            }
            if (folderId == -2L) {
                callback.onError("获取文件列表失败！");
                return;
            }
            if (folderId < 0) {
                JSONObject folder = new JSONObject();
                folder.put("driveId", 0);
                folder.put("fileName", appName);
                folder.put("parentFileId", 0);
                // A request with type 1, size 0 and an empty etag is sent to upload_request, and
                // the new folder's id is read from data.Info.FileId.
                folder.put("type", 1);
                folder.put("size", 0);
                folder.put("etag", "");
                try (Response response = post(token, "/b/api/file/upload_request", folder)) {
                    JSONObject result = JSON.parseObject(response.body().string());
                    if (result.getIntValue("code") != 0) {
                        callback.onError(result.getString("message"));
                        return;
                    }
                    folderId = result.getJSONObject("data").getJSONObject("Info").getLongValue("FileId");
                }
            }
            // Only the top level of config is read, since isFile below skips sub-folders. A null
            // listing (missing folder or I/O error) means nothing is uploaded.
            File[] files = new File(FileUtils.prepareFilePath("config")).listFiles();
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {
                // backup.json is skipped because it holds the sign-in token.
                if (!file.isFile() || file.getName().equals("backup.json")) {
                    continue;
                }
                JSONObject entry = logEntry(file.getName());
                try {
                    JSONObject request = new JSONObject();
                    request.put("driveId", 0);
                    request.put("fileName", file.getName());
                    request.put("parentFileId", folderId);
                    request.put("type", 0);
                    request.put("size", file.length());
                    String etag = kotlin.text.u_2.md5(file);
                    // A null digest becomes an IOException, so the file is logged as failed and
                    // the loop goes on.
                    if (etag == null) throw new IOException("cannot read " + file.getName());
                    request.put("etag", etag);
                    request.put("duplicate", 2);
                    JSONObject data;
                    // Each upload takes three steps: upload_request returns the FileId and
                    // pre-signed URLs, the raw bytes are sent by PUT to the URL under key "1", and
                    // upload_complete/v2 is called with that FileId.
                    try (Response response = post(token, "/b/api/file/upload_request", request)) {
                        JSONObject result = JSON.parseObject(response.body().string());
                        if (result.getIntValue("code") != 0) {
                            entry.put("code", 1);
                            entry.put("message", result.getString("message"));
                            continue;
                        }
                        data = result.getJSONObject("data");
                    }
                    String presignedUrl = data.getJSONObject("presignedUrls").getString("1");
                    // A null media type sends the file's bytes as the whole body with no
                    // Content-Type, in a single PUT.
                    Request put = new Request.Builder().url(presignedUrl).put(RequestBody.create(file, null)).build();
                    try (Response response = HttpClientUtils.getClient().newCall(put).execute()) {
                        if (!response.isSuccessful()) {
                            entry.put("code", 1);
                            entry.put("message", "返回错误状态码：" + response.code());
                            continue;
                        }
                    }
                    JSONObject complete = new JSONObject();
                    complete.put("fileId", data.getLongValue("FileId"));
                    try (Response response = post(token, "/b/api/file/upload_complete/v2", complete)) {
                        JSONObject result = JSON.parseObject(response.body().string());
                        // The file's final code reflects only this last step, because earlier
                        // failures have already moved on to the next file.
                        entry.put("code", result.getIntValue("code") == 0 ? 0 : 1);
                        entry.put("message", result.getIntValue("code") == 0 ? "上传成功！" : result.getString("message"));
                    }
                } catch (Exception e) {
                    entry.put("code", 1);
                    entry.put("message", e.getLocalizedMessage());
                }
            }
            // Called only after every file has been tried, whatever each outcome; per-file
            // failures appear only in results.
            callback.onComplete();
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
        } finally {
            // Runs on success, failure and early return alike, so a new sync can start and the log
            // is marked as finished.
            syncing = false;
            idle.set(true);
        }
    }
}
