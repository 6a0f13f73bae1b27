/*
 * Each handler answers through writeGzipJsonResponse, with codeMsgJson code 0 for success and 1
 * for a refusal or failure. The scan state is static and shared by all requests: executor holds
 * the current scan and config holds its request. scanChannel expands the template, stores one
 * waiting ChannelScan per URL and queues a task for each on a single-thread executor. stopScan
 * ends that executor early, clearScan empties both boxes, and the other handlers read or edit the
 * stored rows.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.database.ChannelResult;
import com.player.torlanex.database.ChannelScan;
import com.player.torlanex.media.StreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.date.FileUtils;
import io.netty.channel.ChannelHandlerContext;
import io.objectbox.Box;
import store.BoxStoreHolder;

import static app.api.HttpRequestHandler.arrayDataJson;
import static app.api.HttpRequestHandler.codeMsgJson;
import static app.api.HttpRequestHandler.objectDataJson;
import static app.api.HttpRequestHandler.writeGzipJsonResponse;

/**
 * IPTV scanner behind the /scan* routes. A URL template holds one range "[from-to]" (for example
 * http://host:8080/rtp/239.1.1.[1-20]:5002); each URL it expands to is stored as a ChannelScan
 * (status 0 waiting, 1 failed, 2 found) and probed by a ChannelScanTask; found streams are stored
 * as ChannelResult.
 */
public abstract class AppConfig {
    /**
     * Bounds are digits only, so a template such as [-1-5] does not match and is used as a single
     * URL.
     */
    public static final Pattern RANGE_PATTERN = Pattern.compile("\\[(\\d+)-(\\d+)]");
    public static StreamInfo streamInfo = new StreamInfo();
    // Numbers the names of found channels.
    public static int channelNumber;
    // The running scan's request: url, high (only streams of 1080 rows or more).
    public static JSONObject config = new JSONObject();
    /**
     * Null until the first scan; while it is not terminated, scanChannel refuses a new scan.
     */
    public static ExecutorService executor;

    /**
     * Only the first range is expanded and later ones stay literal; bounds may come in either
     * order, so a[3-1]b gives a1b, a2b, a3b. Numbers lose leading zeros, so [08-10] gives 8, 9,
     * 10. A null or empty template gives an empty list, and one without a range is returned
     * trimmed.
     */
    public static List<String> expandUrls(String template) {
        ArrayList<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(template)) return urls;
        Matcher matcher = RANGE_PATTERN.matcher(template);
        if (!matcher.find()) {
            urls.add(template.trim());
            return urls;
        }
        // A bound too large for an int throws NumberFormatException, which expandUrls does not
        // catch.
        int from = Integer.parseInt(matcher.group(1));
        int to = Integer.parseInt(matcher.group(2));
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            urls.add((template.substring(0, matcher.start()) + i + template.substring(matcher.end())).trim());
        }
        return urls;
    }

    public static void notifyScanChanged() {
        channelNumber++;
    }

    /**
     * Shows what a template expands to, without storing or probing anything; only the first url
     * value is read.
     */
    public static void scanPreview(ChannelHandlerContext ctx, Map<String, List<String>> parameters) {
        List<String> url = parameters.get("url");
        if (url == null || url.isEmpty()) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "缺少参数！"));
            return;
        }
        writeGzipJsonResponse(ctx, arrayDataJson(new JSONArray(new ArrayList<Object>(expandUrls(url.get(0))))));
    }

    public static void scanChannel(ChannelHandlerContext ctx, String data) {
        JSONObject request = JSON.parseObject(data);
        List<String> urls = expandUrls(request.getString("url"));
        if (urls.isEmpty()) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "缺少参数！"));
            return;
        }
        // An executor stopped by stopScan still counts until its interrupted task returns, so a
        // new scan can be refused right after stopping.
        if (executor != null && !executor.isTerminated()) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "正在扫描！"));
            return;
        }
        // Replaced only after both checks pass, so a refused request leaves the running scan's
        // settings alone.
        config = request;
        Box<ChannelScan> scanBox = BoxStoreHolder.boxStore.boxFor(ChannelScan.class);
        Box<ChannelResult> resultBox = BoxStoreHolder.boxStore.boxFor(ChannelResult.class);
        // One probe at a time: the probes share streamInfo and its session.
        executor = Executors.newSingleThreadExecutor();
        // Each row is put first, which gives it its ObjectBox id, so every URL is listed as
        // waiting before probing starts.
        for (String url : urls) {
            ChannelScan scan = new ChannelScan();
            scan.setUrl(url);
            scan.setStatus(0);
            scan.setUpdate(System.currentTimeMillis());
            scanBox.put(scan);
            executor.execute(new ChannelScanTask(scanBox, resultBox, scan, 0));
        }
        // shutdown still runs every queued task; then the executor terminates and frees the next
        // scan. The reply goes out at once, not when the scan ends.
        executor.shutdown();
        writeGzipJsonResponse(ctx, codeMsgJson(0, "开始扫描！"));
    }

    public static void stopScan(ChannelHandlerContext ctx) {
        if (executor != null) {
            // shutdownNow drops the queued tasks and interrupts the running one.
            executor.shutdownNow();
        }
        writeGzipJsonResponse(ctx, codeMsgJson(0, "已停止！"));
    }

    public static void clearScan(ChannelHandlerContext ctx) {
        // Does not stop a running scan.
        BoxStoreHolder.boxStore.boxFor(ChannelScan.class).removeAll();
        BoxStoreHolder.boxStore.boxFor(ChannelResult.class).removeAll();
        channelNumber = 0;
        writeGzipJsonResponse(ctx, codeMsgJson(0, "已清空！"));
    }

    // Writes the chosen results ({name, ids}) as "name,url" lines into source/<name>.txt.
    public static void saveResult(ChannelHandlerContext ctx, String data) {
        JSONObject request = JSON.parseObject(data);
        String name = request.getString("name");
        JSONArray ids = request.getJSONArray("ids");
        // Sub-folders of source/ are kept (scanSourceFiles reads them as groups); a ".." segment is not.
        String path = TextUtils.isEmpty(name) || name.matches("(.*/)?\\.\\.(/.*)?") ? null : FileUtils.prepareFilePath("source/" + name + ".txt");
        if (TextUtils.isEmpty(name) || ids == null || TextUtils.isEmpty(path)) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "缺少参数！"));
            return;
        }
        Box<ChannelResult> resultBox = BoxStoreHolder.boxStore.boxFor(ChannelResult.class);
        StringBuilder builder = new StringBuilder();
        // Ids with no result are skipped, so the file may be written empty.
        for (int i = 0; i < ids.size(); i++) {
            ChannelResult result = resultBox.get(ids.getLongValue(i));
            if (result != null) {
                builder.append(result.getName()).append(',').append(result.getUrl()).append('\n');
            }
        }
        try {
            FileUtils.writeTextFile(path, builder.toString());
            writeGzipJsonResponse(ctx, codeMsgJson(0, "保存成功！"));
        } catch (Exception e) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
        }
    }

    // Found channels, a page at a time ({size, page}).
    public static void scanResult(ChannelHandlerContext ctx, String data) {
        JSONObject request = JSON.parseObject(data);
        // Missing, zero or negative values fall back to size 20 and page 1. Size 20 on page 3
        // covers indexes 40 to 59, cut at the result count, so a page past the end returns an
        // empty data array with the real total.
        int size = request == null || request.getIntValue("size") <= 0 ? 20 : request.getIntValue("size");
        int page = request == null || request.getIntValue("page") <= 0 ? 1 : request.getIntValue("page");
        // All results are loaded and the page is cut in memory.
        List<ChannelResult> results = BoxStoreHolder.boxStore.boxFor(ChannelResult.class).getAll();
        JSONArray array = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, results.size()); i++) {
            ChannelResult result = results.get(i);
            JSONObject item = new JSONObject();
            item.put("id", result.getId());
            item.put("name", result.getName());
            item.put("url", result.getUrl());
            item.put("width", result.getWidth());
            item.put("height", result.getHeight());
            item.put("time", result.getTime());
            array.add(item);
        }
        JSONObject pageData = new JSONObject();
        pageData.put("data", array);
        pageData.put("total", results.size());
        pageData.put("page", page);
        pageData.put("size", size);
        writeGzipJsonResponse(ctx, objectDataJson(pageData));
    }

    public static void updateName(ChannelHandlerContext ctx, String data) {
        JSONObject request = JSON.parseObject(data);
        Box<ChannelResult> resultBox = BoxStoreHolder.boxStore.boxFor(ChannelResult.class);
        ChannelResult result = resultBox.get(request.getLongValue("id"));
        if (result == null) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "记录不存在！"));
            return;
        }
        // A request without a name stores null as the name.
        result.setName(request.getString("name"));
        resultBox.put(result);
        writeGzipJsonResponse(ctx, codeMsgJson(0, "修改成功！"));
    }

    // Every scanned URL with its status and message.
    public static void scanRecord(ChannelHandlerContext ctx) {
        // Lists rows of every scan since the last clearScan, not only the latest one.
        JSONArray array = new JSONArray();
        for (ChannelScan scan : BoxStoreHolder.boxStore.boxFor(ChannelScan.class).getAll()) {
            JSONObject item = new JSONObject();
            item.put("id", scan.getId());
            item.put("url", scan.getUrl());
            item.put("status", scan.getStatus());
            item.put("message", scan.getMessage());
            item.put("update", scan.getUpdate());
            array.add(item);
        }
        writeGzipJsonResponse(ctx, arrayDataJson(array));
    }
}
