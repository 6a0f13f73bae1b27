/*
 * Serves HTTP API requests for EPG sources and EPG files, answering on the Netty context with code
 * 0 for success and 1 for failure. The EPG source list is a protobuf list kept in
 * config/epg_api.dat. Every edit to it loads the whole list with EpgApiRepository, changes it in
 * memory and rewrites it through saveEpgApis, which also updates EpgProgramLoader.epgApiCount. EPG
 * files and their programs are ObjectBox entities: programs are linked to a file through their
 * pid, and clearing or deleting a file removes the matching programs. fetchEpgFile shares the
 * static taskStatus with a background EpgFileTask thread to report load progress.
 */
package app.api;

import store.BoxStoreHolder;
import android.text.TextUtils;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;
import com.player.torlanex.protobuf.Program;

import app.dialog.CommonHelpers;
import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;
import app.epg.EpgProgramLoader;
import app.date.FileUtils;

import io.netty.channel.ChannelHandlerContext;
import io.objectbox.Box;
import io.objectbox.query.Query;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public abstract class EpgApiHandler {

    /**
     * EPG任务状态
     */
    public static JSONObject taskStatus = new JSONObject();

    /**
     * 添加EPG相关API地址
     */
    public static void addEpgApis(ChannelHandlerContext ctx, String data) {
        // Expects a body shaped {"field": {...}}. The url text may hold several addresses, and
        // each http or https token up to the next whitespace is tried as its own entry.
        JSONObject jsonobj = JSON.parseObject(data);
        JSONObject field = jsonobj.getJSONObject("field");
        String input = field.getString("url");
        String method = field.getString("method");
        String header = field.getString("header");
        String body = field.getString("body");
        String proxy = field.getString("proxy");
        String script = field.getString("script");
        // fastjson's getIntValue yields 0 for a missing key, so an absent timeout or dns is stored
        // as 0. All settings read here are shared by every URL added in this request.
        int timeout = field.getIntValue("timeout");
        int dns = field.getIntValue("dns");
        // 构建一个Pattern
        Pattern p = Pattern.compile("https?://\\S+", Pattern.MULTILINE);
        // 构建一个Matcher
        Matcher m = p.matcher(input);
        // 成功添加的地址数
        int count = 0;
        // 加载本地EPG列表
        ArrayList<Program.EpgApi> cache = EpgApiRepository.loadEpgApis();
        // 体验版本再此判断
        if (!MainActivity.isFullVersion && !cache.isEmpty()) {
            // 回复处理结果
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_demo_version_save_limit, 1, ctx);
            // Without the full version the request is refused as soon as the stored list holds at
            // least one entry, before any URL is examined.
            return;
        }
        // 根据编译的正则，循环寻找符合条件的字符串
        while (m.find()) {
            // 获得当前匹配的字符串，一次循环就是一个结果
            String url = m.group();
            int parse = url.indexOf("%s");
            int parse2 = url.indexOf("%s", parse + 1);
            // Strings HttpUrl cannot parse, and URLs for which EpgApiRepository reports an index,
            // are also skipped, so count only counts accepted entries.
            if (HttpUrl.parse(url) == null || parse == -1 || parse2 == -1 || EpgApiRepository.indexOfUrl(url) != -1) {
                continue;
            }
            count++;
            Program.EpgApi.Builder builder = Program.EpgApi.newBuilder();
            builder.setUrl(url);
            builder.setMethod(method);
            // Optional text fields are set only when non-empty; otherwise the protobuf defaults
            // are kept.
            if (!TextUtils.isEmpty(header)) {
                builder.setHeader(header);
            }
            if (!TextUtils.isEmpty(body)) {
                builder.setBody(body);
            }
            if (!TextUtils.isEmpty(proxy)) {
                builder.setProxy(proxy);
            }
            builder.setTimeout(timeout);
            builder.setDns(dns);
            if (!TextUtils.isEmpty(script)) {
                builder.setScript(script);
            }
            cache.add(builder.build());
        }
        // When nothing was accepted the stored list is left untouched. Otherwise the whole list,
        // old entries plus new ones, is rewritten and the outcome is reported through the
        // ResponseHandler.
        if (count == 0) {
            // 回复处理结果
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_invalid_URL, 1, ctx);
        } else {
            // 保存EPG源列表
            saveEpgApis(cache, new ResponseHandler(ctx, 14));
        }
    }

    /**
     * 设置EPG文件状态
     */
    public static void setEpgFileStatus(ChannelHandlerContext ctx, String data) {
        // Body is {"id", "status"}; a missing status reads as false and a missing id as 0.
        JSONObject jsonobj = JSON.parseObject(data);
        // 获取参数
        int id = jsonobj.getIntValue("id");
        boolean status = jsonobj.getBooleanValue("status");
        // 更新文件状态
        Box<EpgFile> button1 = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
        EpgFile epgFile = button1.get(id);
        // An unknown id is answered with code 1 and nothing is written.
        if (epgFile == null) {
            // 回复处理结果
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_epg_file_does_not_exist, 1, ctx);
            return;
        }
        epgFile.setStatus(status);
        button1.put(epgFile);
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_status_has_changed, 0, ctx);
    }

    /**
     * 清空所有EPG数据
     */
    public static void clearAllData(ChannelHandlerContext ctx) {
        // All Programs rows are removed first. Then every EpgFile is passed to ChannelSyncTask
        // inside a store transaction and written back with put, so whatever that task changes on
        // these objects is persisted. Any exception is answered with code 1 and its message.
        try {
            // 清空数据库
            BoxStoreHolder.boxStore.boxFor(Programs.class).removeAll();
            // 更新文件信息
            Box<EpgFile> button1 = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
            List<EpgFile> all = button1.getAll();
            BoxStoreHolder.boxStore.runInTx(new ChannelSyncTask(all, 0));
            button1.put(all);
            // 回复处理结果
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.ProgramApi_all_data_has_cleared)));
        } catch (Exception e) {
            // 回复处理结果
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
        }
    }

    /**
     * 清空指定EPG文件数据
     */
    public static void clearFileData(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        int id = jsonobj.getIntValue("id");
        // Programs whose pid equals the file id are removed before the file itself is loaded and
        // its time reset to 0. An exception at any step is answered with code 1 and its message.
        try {
            // 清空数据库
            Box<Programs> button = BoxStoreHolder.boxStore.boxFor(Programs.class);
            Query<Programs> query = button.query(ProgramsInfo.pid.equal(id)).build();
            // The query is closed in finally, so its native resources are released even when find
            // or remove throws.
            try {
                button.remove(query.find());
            } finally {
                query.close();
            }
            Box<EpgFile> button1 = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
            EpgFile epgFile = button1.get(id);
            epgFile.setTime(0L);
            button1.put(epgFile);
            // 回复处理结果
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.ProgramApi_clean_completed)));
        } catch (Exception e) {
            // 回复错误信息
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
        }
    }

    /**
     * 删除EPG相关API
     */
    public static void deleteEpgApi(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        // position is an index into the stored list and reads as 0 when absent. remove(int) shifts
        // later entries down one place before the list is saved.
        int position = jsonobj.getIntValue("position");
        // 加载本地EPG列表
        ArrayList<Program.EpgApi> cache = EpgApiRepository.loadEpgApis();
        cache.remove(position);
        // 保存EPG源列表
        saveEpgApis(cache, new ResponseHandler(ctx, 14));
    }

    /**
     * 删除EPG文件
     */
    public static void deleteEpgFile(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        int id = jsonobj.getIntValue("id");
        try {
            // 删除选中节目源
            Box<EpgFile> button = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
            // The file entity is removed before its programs, which are matched by pid.
            // epgFileCount is then recounted from EpgFileRepository rather than decremented.
            EpgFile epgFile = button.get(id);
            if (epgFile != null) {
                button.remove(epgFile);
                Box<Programs> button2 = BoxStoreHolder.boxStore.boxFor(Programs.class);
                Query<Programs> query = button2.query(ProgramsInfo.pid.equal(id)).build();
                try {
                    button2.remove(query.find());
                } finally {
                    query.close();
                }
                // 重新统计文件数目
                EpgProgramLoader.epgFileCount = EpgFileRepository.getAllEpgFiles().size();
                // 回复处理结果
                HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.ProgramApi_delete_completed)));
            } else {
                // 回复处理结果
                HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.ProgramApi_delete_failed)));
            }
        } catch (Exception e) {
            // 回复错误信息
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
        }
    }

    /**
     * 修改EPG相关API
     */
    public static void updateEpgApi(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        int position = jsonobj.getIntValue("position");
        JSONObject field = jsonobj.getJSONObject("field");
        String url = field.getString("url");
        String method = field.getString("method");
        String header = field.getString("header");
        String body = field.getString("body");
        String proxy = field.getString("proxy");
        String script = field.getString("script");
        int timeout = field.getIntValue("timeout");
        int dns = field.getIntValue("dns");
        // 加载本地EPG列表
        ArrayList<Program.EpgApi> cache = EpgApiRepository.loadEpgApis();
        // toBuilder keeps the fields of the existing entry that are not set below. Unlike
        // addEpgApis, the new URL is not checked for placeholders, validity or duplicates.
        Program.EpgApi.Builder builder = cache.get(position).toBuilder();
        builder.setUrl(url);
        builder.setMethod(method);
        // Empty optional fields are cleared rather than skipped, so blanking one in the request
        // removes it from the stored entry.
        if (TextUtils.isEmpty(header)) {
            builder.clearHeader();
        } else {
            builder.setHeader(header);
        }
        if (TextUtils.isEmpty(body)) {
            builder.clearBody();
        } else {
            builder.setBody(body);
        }
        if (TextUtils.isEmpty(proxy)) {
            builder.clearProxy();
        } else {
            builder.setProxy(proxy);
        }
        builder.setTimeout(timeout);
        builder.setDns(dns);
        if (TextUtils.isEmpty(script)) {
            builder.clearScript();
        } else {
            builder.setScript(script);
        }
        cache.set(position, builder.build());
        // 保存EPG源列表
        saveEpgApis(cache, new ResponseHandler(ctx, 14));
    }

    /**
     * 返回EPG源信息
     */
    public static void listEpgApis(ChannelHandlerContext ctx) {
        JSONArray jsarray = new JSONArray();
        ArrayList<Program.EpgApi> cache = EpgApiRepository.loadEpgApis();
        // Only the entry whose index equals the stored "epg" setting gets status true, so at most
        // one entry is marked.
        int epgPos = MainActivity.settings.getInt(0, "epg");
        for (int i = 0; i < cache.size(); i++) {
            Program.EpgApi item = cache.get(i);
            JSONObject jsobj = new JSONObject();
            jsobj.put("url", item.getUrl());
            jsobj.put("body", item.getBody());
            jsobj.put("method", item.getMethod());
            jsobj.put("dns", item.getDns());
            jsobj.put("proxy", item.getProxy());
            jsobj.put("header", item.getHeader());
            jsobj.put("timeout", item.getTimeout());
            jsobj.put("script", item.getScript());
            jsobj.put("status", epgPos == i);
            jsarray.add(jsobj);
        }
        HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.arrayDataJson(jsarray));
    }

    /**
     * 保存EPG源列表
     */
    public static void saveEpgApis(ArrayList<Program.EpgApi> cache, ResultCallback callback) {
        // An empty path result is reported through onError as a path error, and nothing is
        // written.
        String epgFile = FileUtils.prepareFilePath("config/epg_api.dat");
        if (TextUtils.isEmpty(epgFile)) {
            callback.onError(MainActivity.instance.getString(R.string.ProgramApi_path_error));
            return;
        }
        Program.EpgApiList.Builder builder = Program.EpgApiList.newBuilder();
        builder.addAllEpgApiList(cache);
        // The whole list is written as one EpgApiList message, replacing the file's previous
        // contents. epgApiCount is updated and onSuccess is called only after writeTo completes;
        // an IOException goes to onError instead.
        try (FileOutputStream fileOutputStream = new FileOutputStream(epgFile)) {
            builder.build().writeTo(fileOutputStream);
            EpgProgramLoader.epgApiCount = cache.size();
            callback.onSuccess();
        } catch (IOException e) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    /**
     * 加载指定EPG文件
     */
    public static void fetchEpgFile(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        long id = jsonobj.getLongValue("id");
        // 获取EPG文件详情
        EpgFile epgFile = BoxStoreHolder.boxStore.boxFor(EpgFile.class).get(id);
        if (epgFile == null) {
            // 回复处理结果
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_epg_file_does_not_exist, 1, ctx);
            return;
        }
        // 加载指定EPG文件数据
        if (!taskStatus.isEmpty()) {
            // A load is already running or finished. The requested id is only checked for
            // existence, and the reply carries the running task's code and message.
            int code = taskStatus.getIntValue("code");
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(code, taskStatus.getString("msg")));
            // Once a code of 2 has been reported, the status is emptied so that the next request
            // starts a new load.
            if (code == 2) {
                taskStatus = new JSONObject();
            }
        } else {
            // First request: the status is seeded with code 0 and an empty message before
            // EpgFileTask starts on its own thread, so later requests see a non-empty status and
            // poll instead of starting a second task.
            taskStatus.put("code", 0);
            taskStatus.put("msg", "");
            new Thread(new EpgFileTask(epgFile, 0)).start();
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(0, taskStatus.getString("msg")));
        }
    }

}
