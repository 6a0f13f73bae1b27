/*
 * Keeps EPG file sources in ObjectBox, edits them from a settings form, and starts their
 * downloads. saveEpgFile reads the form widgets and pulls every http or https address out of the
 * input text. It stores one EpgFile per accepted address, or updates the record with the given id,
 * then refreshes the shared adapters and empty-state views. downloadEpgFile loads a record by id
 * and does one of two things: it runs the record's script through CompatHelper.runScript with an
 * EpgScriptCallback, or it sends a GET or POST request whose response goes to EpgDownloadCallback.
 * The static UI fields are used without null checks, so they must be assigned before saving.
 */
package app.epg;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.EpgFileInfo;
import com.player.torlanex.database.Programs;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.ListViews;
import app.binding.SettingsFormViews;
import app.callback.TaskCallback;
import app.channel.edit.ProtocolUtils;
import app.channel.edit.ChannelPager;
import app.compat.CompatHelper;
import app.ui.epg.EpgFileAdapter;
import app.ui.epg.EpgFileInfoAdapter;
import app.date.FileUtils;
import store.BoxStoreHolder;
import app.network.HttpClientUtils;
import app.callback2.JsonUtils;
import app.dialog.CommonHelpers;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class EpgFileRepository {
    // 静态引用
    public static EpgFileInfoAdapter fileAdapter;
    /**
     * Shared UI references: saveEpgFile resets the items of fileAdapter and listAdapter, and
     * updateEmptyState switches views on binding.
     */
    public static EpgFileAdapter listAdapter;
    public static ListViews binding;
    public static RecyclerView programList;
    public static RecyclerView fileList;
    public static LinearLayoutManager programLayoutManager;
    public static LinearLayoutManager fileLayoutManager;
    // 时区列表
    public static final int[] timeOffsets = new int[]{-12, -11, -10, -9, -8, -7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * 获取全部数据
     */
    public static List<EpgFile> getAllEpgFiles() {
        // Reads every stored EpgFile afresh from the box on each call, so callers always see what
        // was just put.
        return BoxStoreHolder.boxStore.boxFor(EpgFile.class).getAll();
    }

    // 更新空容器控件
    public static void updateEmptyState(List<EpgFile> files) {
        // The two views are switched in opposite directions, so exactly one of them is visible:
        // component3 when there are files, component when the list is empty.
        binding.component3.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        binding.component.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * position is -1 to add new entries; any other value is the ObjectBox id of the entry to edit,
     * and each matched address is then written into that same record, so the last one wins.
     */
    public static void saveEpgFile(SettingsFormViews holder, long position, String input, Dialog dialog) {
        String method = ChannelPager.getCheckedText((RadioGroup) holder.footerLayout);
        String header = CommonHelpers.getTrimmedText(holder.emailInput);
        String body = CommonHelpers.getTrimmedText(holder.nameInput);
        String proxy = CommonHelpers.getTrimmedText(holder.passwordInput);
        // The spinners store their selected positions, not their displayed values; downloadEpgFile
        // later maps the time offset position through timeOffsets.
        int timeout = ((Spinner) holder.separatorView).getSelectedItemPosition();
        int dns = ((Spinner) holder.contentContainer).getSelectedItemPosition();
        int update = ((Spinner) holder.errorText).getSelectedItemPosition();
        int time = ((Spinner) holder.avatarView).getSelectedItemPosition();
        int position1 = ((Spinner) holder.progressView).getSelectedItemPosition();
        List<String> list = ProtocolUtils.listScripts("epg_xml");
        // 获取所有地址
        Pattern pattern = Pattern.compile("https?://\\S+", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(input);
        int count = 0;
        Box<EpgFile> box = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
        List<EpgFile> list2 = box.getAll();
        // Outside the full version, saving is refused as soon as any record exists, and this
        // includes editing that record.
        if (!MainActivity.isFullVersion && !list2.isEmpty()) {
            CompatHelper.showDialogWithCode(2, MainActivity.context.getString(R.string.EpgFileLayout_demo_version_save_limit));
            return;
        }
        while (matcher.find()) {
            String url = matcher.group();
            // Matches that OkHttp cannot parse as a URL are skipped silently and do not raise
            // count.
            HttpUrl parse = HttpUrl.parse(url);
            if (parse != null) {
                if (position == -1) {
                    // The duplicate check runs only when adding, and it compares
                    // case-insensitively. Each put commits at once, so the same address repeated
                    // inside one input is also skipped after its first copy.
                    Query<EpgFile> query = box.query(EpgFileInfo.url.equal(url, QueryBuilder.StringOrder.CASE_INSENSITIVE)).build();
                    // 检查输入的是否重复
                    long result = query.count();
                    // 释放资源
                    query.close();
                    // 重复就跳过
                    if (result > 0) {
                        continue;
                    }
                }
                // 有可用地址
                count++;
                EpgFile file = new EpgFile();
                if (position != -1) {
                    file = box.get(position);
                }
                // 保存或修改
                if (position1 != 0) {
                    // Position 0 stores an empty script, meaning a plain download. Any other
                    // position indexes the list returned by listScripts, which relies on the
                    // spinner entries being in the same order.
                    file.setScript(list.get(position1));
                } else {
                    file.setScript("");
                }
                file.setUrl(url);
                file.setMethod(method);
                file.setHeader(header);
                file.setBody(body);
                file.setProxy(proxy);
                file.setTimeout(timeout);
                file.setDns(dns);
                file.setUpdate(update);
                file.setTimeOffset(time);
                // For a new object put inserts a record and assigns an id; for one loaded by id it
                // updates that record.
                box.put(file);
            }
        }
        // Zero means no address was usable, either because all were invalid or all were
        // duplicates; the dialog then stays open.
        if (count == 0) {
            CompatHelper.showDialogWithCode(2, MainActivity.context.getString(R.string.EpgFileLayout_invalid_URL));
            return;
        }
        // 获取全部数据
        List<EpgFile> allows = getAllEpgFiles();
        // 释放窗口
        dialog.dismiss();
        // The dialog is closed only after at least one entry was saved, and the adapters, empty
        // state and EpgProgramLoader.epgFileCount are then refreshed from the same fresh list.
        fileAdapter.setItems(allows);
        if (allows != null) {
            listAdapter.items = allows;
            listAdapter.notifyDataSetChanged();
        }
        updateEmptyState(allows);
        /**
         * 全局缓存
         */
        EpgProgramLoader.epgFileCount = allows.size();
        CompatHelper.showDialogWithCode(0, MainActivity.context.getString(R.string.EpgApiLayout_save_completed));
    }

    /**
     * Progress and failures are reported through callback; the actual result arrives
     * asynchronously from the script or HTTP callback, and this method returns right after
     * starting it.
     */
    public static void downloadEpgFile(long position, TaskCallback callback) {
        callback.onMessage(MainActivity.context.getString(R.string.EpgFileLayout_download_file));
        EpgFile file = BoxStoreHolder.boxStore.boxFor(EpgFile.class).get(position);
        String url = file.getUrl();
        HttpUrl url2 = HttpUrl.parse(url);
        if (url2 == null) {
            callback.onError(MainActivity.context.getString(R.string.EpgFileLayout_xml_file_URL_error));
            return;
        }
        String script = file.getScript();
        Box<Programs> programs = BoxStoreHolder.boxStore.boxFor(Programs.class);
        final List<Programs> saveProgramsList = new ArrayList<>();
        // 处理脚本
        if (!TextUtils.isEmpty(script)) {
            callback.onMessage(MainActivity.context.getString(R.string.EpgFileLayout_script_processing));
            // Scripts are looked up by name under js/epg_xml, the same name that saveEpgFile
            // stored from the script list.
            String scriptPath = FileUtils.prepareFilePath("js/epg_xml/" + script);
            // 脚本路径无效
            if (TextUtils.isEmpty(scriptPath)) {
                callback.onError(MainActivity.context.getString(R.string.EpgFileLayout_script_path_error));
                return;
            }
            // 脚本文件存在时运行脚本
            if (new File(scriptPath).exists()) {
                try {
                    // 构建脚本参数
                    JSONObject object = new JSONObject(true);
                    object.put("url", file.getUrl());
                    object.put("method", file.getMethod());
                    if (!TextUtils.isEmpty(file.getHeader())) {
                        object.put("header", file.getHeader());
                    }
                    if (!TextUtils.isEmpty(file.getBody())) {
                        object.put("body", file.getBody());
                    }
                    if (!TextUtils.isEmpty(file.getProxy())) {
                        object.put("proxy", file.getProxy());
                    }
                    if (!TextUtils.isEmpty(file.getScript())) {
                        object.put("script", file.getScript());
                    }
                    object.put("timeout", file.getTimeout());
                    object.put("dns", file.getDns());
                    object.put("update", file.getUpdate());
                    // The script gets the stored spinner position under TimeOffset, not the hour
                    // offset; for example, position 20 is passed as 20, although it stands for +8.
                    object.put("TimeOffset", file.getTimeOffset());
                    object.put("time", file.getTime());
                    object.put("status", file.isStatus());
                    // Parsed programs from the script are handled by EpgScriptCallback, which gets
                    // the Programs box and the record id, as the HTTP path does.
                    CompatHelper.runScript(FileUtils.readTextFile(scriptPath), object.toJSONString(), 5, "epg_xml/" + script, new EpgScriptCallback(callback, programs, position, saveProgramsList));
                } catch (Exception e) {
                    callback.onError(e.getLocalizedMessage());
                }
                // Once the script has started, this method returns; errors thrown while building
                // or starting it are reported through onError.
                return;
            }
            // A script name that points to a missing file stops the download instead of falling
            // back to a plain request.
            callback.onError(MainActivity.context.getString(R.string.EpgFileLayout_script_file_not_exist));
            return;
        }
        // 直接请求下载的回调
        final AtomicReference<Request> headers = new AtomicReference<>();
        final AtomicReference<Request> params = new AtomicReference<>();
        final List<Programs> programList = new ArrayList<>();
        // The stored position 0 to 24 maps to -12 to +12 hours; for example, position 12 gives 0
        // and position 20 gives +8.
        final int timeOffset = timeOffsets[file.getTimeOffset()];
        // The pattern expects 14 digits of date and time followed by a zone offset such as +0800,
        // and it uses the default locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss Z");
        EpgDownloadCallback callback3 = new EpgDownloadCallback(url, callback, headers, programList, params, dateFormat, timeOffset, programs, position, saveProgramsList);
        // 编写请求
        String header = file.getHeader();
        String body = file.getBody();
        String method = file.getMethod();
        String proxy = file.getProxy();
        // 构建协议
        ChannelData.Protocol.Builder builder = ChannelData.Protocol.newBuilder();
        builder.setTimeout(file.getTimeout());
        builder.setDns(file.getDns());
        if (!TextUtils.isEmpty(proxy)) {
            builder.setProxy(proxy);
        }
        // Only the exact string GET sends a GET request; any other method value is sent as POST.
        if (method.equals("GET")) {
            if (TextUtils.isEmpty(header)) {
                ChannelData.Protocol protocol = builder.build();
                MediaType type = HttpClientUtils.FORM_MEDIA_TYPE;
                // 没有请求头
                Request request = new Request.Builder().url(url).get().build();
                HttpClientUtils.buildClient(protocol).newCall(request).enqueue(callback3);
            } else {
                ChannelData.Protocol protocol = builder.build();
                Headers requestHeaders = HttpClientUtils.parseHeaders(header);
                // 数据构建
                Request request = new Request.Builder().url(url).headers(requestHeaders).get().build();
                HttpClientUtils.buildClient(protocol).newCall(request).enqueue(callback3);
            }
        } else {
            if (TextUtils.isEmpty(header)) {
                // 没有请求头
                ChannelData.Protocol protocol = builder.build();
                RequestBody body2;
                // A body that parses as a JSON object is sent as JSON; anything else, including an
                // empty body, goes through createFormBody.
                if (JsonUtils.isJsonObject(body)) {
                    body2 = HttpClientUtils.createJsonBody(body);
                } else {
                    body2 = HttpClientUtils.createFormBody(body);
                }
                Request request = new Request.Builder().url(url).post(body2).build();
                HttpClientUtils.buildClient(protocol).newCall(request).enqueue(callback3);
            } else {
                Headers requestHeaders = HttpClientUtils.parseHeaders(header);
                RequestBody body2;
                if (JsonUtils.isJsonObject(body)) {
                    body2 = HttpClientUtils.createJsonBody(body);
                } else {
                    body2 = HttpClientUtils.createFormBody(body);
                }
                // 数据构建
                HttpClientUtils.postAsyncWithProtocol(builder.build(), url, requestHeaders, body2, callback3);
            }
        }
    }
}
