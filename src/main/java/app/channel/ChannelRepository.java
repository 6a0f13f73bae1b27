/*
 * Loads channel groups for the player from local source files, cached network files and three
 * kinds of subscription (Portal, Xtream and M3U), and keeps the merged result in the static groups
 * list. loadAllSources queues one task per entry found by scanSourceFiles and scanNetworkFiles on
 * a shared pool, waits for all of them, and then calls refreshGroups, which moves whatever
 * localGroups and networkGroups hold into groups and empties them. The subscription loaders run
 * their HTTP requests on the calling thread and report progress through TaskCallback. They parse
 * the replies into protobuf groups, write those to network/<key>.dat (the folder scanNetworkFiles
 * reads), and save the updated protocol list. Success stamps code 2 with a time that needsUpdate
 * later compares against a refresh interval; most failures after the protocol is read go through
 * markLoadFailed, which stamps code 1.
 */
package app.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.TaskCallback;
import app.callback2.JsonUtils;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.ChannelTask;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.date.FileUtils;
import app.dialog.CommonHelpers;
import app.network.HttpClientUtils;
import app.playlist.PlaylistParser;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds only static state and static methods, so all callers share the same group lists and
 * counters.
 */
public abstract class ChannelRepository {
    public static boolean enabled = true;
    /**
     * Sort number handed to each source-file task; scanSourceFiles adds one per directory entry,
     * skipped entries included, and nothing here resets it, so every scan continues from where the
     * last one stopped.
     */
    public static int fileOrder = 10000000;
    public static ExecutorService executor;
    /**
     * Merged list that refreshGroups rebuilds. It is a plain ArrayList; loadAllSources writes it
     * only after the scan pool has terminated. The loaders declare a local variable with the same
     * name that hides this field.
     */
    public static ArrayList groups = new ArrayList<>();
    /**
     * Concurrent staging list. scanSourceFiles clears it before queuing tasks, and refreshGroups
     * copies its contents into groups and then clears it.
     */
    public static final CopyOnWriteArrayList localGroups = new CopyOnWriteArrayList<>();
    /**
     * Concurrent staging list for cached subscription files, cleared by scanNetworkFiles at the
     * start of a scan and drained into groups by refreshGroups.
     */
    public static final CopyOnWriteArrayList networkGroups = new CopyOnWriteArrayList<>();
    // 过滤掉未启用的分类
    public static ArrayList filterCheckedGroups(ArrayList classifies, List groups) {
        // Works on a copy so that removing through the iterator leaves the caller's list as it
        // was.
        ArrayList filtered = new ArrayList<>(groups);
        Iterator it = filtered.iterator();
        while (it.hasNext()) {
            ChannelData.Group group = (ChannelData.Group) it.next();
            ChannelData.Classify classify = ProtocolUtils.findClassify(classifies, group.getName());
            if (classify != null && !classify.getChecked()) {
                it.remove();
            }
        }
        return filtered;
    }

    // 按名称查找分类的配置
    public static ChannelData.Config findClassifyConfig(List classifies, String name) {
        ChannelData.Config config = null;
        if (classifies != null && !classifies.isEmpty()) {
            for (Object item : classifies) {
                ChannelData.Classify classify = (ChannelData.Classify) item;
                if (classify.getName().equals(name)) {
                    if (classify.hasConfig()) {
                        config = classify.getConfig();
                    }
                    // Stops at the first name match even when it has no config, so a later
                    // duplicate that does have one is never returned.
                    break;
                }
            }
        }
        return config;
    }

    /**
     * Rebuilds groups from the two staging lists, then reshapes it according to the "model"
     * setting. When the result is empty it clears the stored selection keys.
     */
    public static void refreshGroups() {
        try {
            // Any ArrayIndexOutOfBoundsException raised by clear is only printed, and the merge
            // still goes ahead.
            groups.clear();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Local groups are appended before network groups, so that is the insertion order; each
        // staging list is emptied once copied, so a second call without a new scan has nothing to
        // add.
        if (!localGroups.isEmpty()) {
            groups.addAll(localGroups);
            localGroups.clear();
        }
        if (!networkGroups.isEmpty()) {
            groups.addAll(networkGroups);
            networkGroups.clear();
        }
        if (!groups.isEmpty()) {
            // A model of 1 keeps every group and sorts them; any other value collapses all
            // channels into one group.
            int model = MainActivity.settings.getInt(1, "model");
            if (model == 1) {
                ArrayList<ChannelData.Group> sortedList = new ArrayList<>(groups);
                // Collections.sort is stable, so groups with equal order values keep their merged
                // order (local before network). The result is copied back into the same list
                // object so that other holders of groups see the change.
                Collections.sort(sortedList, Comparator.comparingLong(ChannelData.Group::getOrder));
                groups.clear();
                groups.addAll(sortedList);
                // Channels are renumbered after the reordering, and the favorite group is then
                // updated.
                ChannelUtils.renumberChannels();
                ChannelFavorites.updateFavoriteGroup(false);
            } else {
                // Only one level of nesting is walked. A group with children contributes only its
                // children's channels, and a group without children contributes its own.
                ArrayList simpleList = new ArrayList<>();
                ChannelData.Group.Builder group = ChannelData.Group.newBuilder();
                group.setName("简约模式");
                for (ChannelData.Group data : (ArrayList<ChannelData.Group>) groups) {
                    if (data.getChildCount() > 0) {
                        for (ChannelData.Group child : data.getChildList()) {
                            group.addAllChannels(child.getChannelsList());
                        }
                    } else {
                        group.addAllChannels(data.getChannelsList());
                    }
                }
                // The collapsed list always holds exactly one group, even when that group ends up
                // with no channels.
                simpleList.add(group.build());
                groups.clear();
                groups.addAll(simpleList);
                ChannelUtils.renumberChannels();
            }
        } else {
            // With no groups left, the stored click and active group and child keys and the
            // channel index are removed, since no group remains for them to point at.
            MainActivity.settings.remove("clickGroup");
            MainActivity.settings.remove("activeGroup");
            MainActivity.settings.remove("clickChild");
            MainActivity.settings.remove("activeChild");
            MainActivity.settings.remove("indexChannel");
            MainActivity.settings.remove("activeChannel");
        }
    }

    /**
     * Blocks the calling thread until every queued scan task has finished. Then it merges the
     * lists, posts a UI update, reports completion, and refreshes the channel store when groups
     * are present and the store is not busy. An interrupted wait, or any exception from these
     * steps, goes to onError.
     */
    public static void loadAllSources(TaskCallback callback) {
        // Both scans share this pool of 6 threads, so local and network files load in parallel
        // with each other.
        ExecutorService executors = Executors.newFixedThreadPool(6);
        scanSourceFiles(executors);
        scanNetworkFiles(executors);
        // shutdown stops new submissions while queued tasks keep running. awaitTermination with
        // Long.MAX_VALUE nanoseconds then waits in practice with no time limit.
        executors.shutdown();
        try {
            executors.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            // Merging happens only after termination, so refreshGroups sees everything the tasks
            // put into the staging lists.
            refreshGroups();
            // 更新UI
            MainActivity.instance.runOnUiThread(new TaskRunner(17));
            // 加载完成回调
            callback.onComplete();
            // 停止状态为false时，刷新频道
            if (!groups.isEmpty() && !ChannelStore.isBusy) {
                ChannelStore.refresh();
            }
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    /**
     * Queues one DirectoryScanTask for each accepted file (mode 0) and each subdirectory (mode 1)
     * under "source". An empty path returns before localGroups is cleared, so earlier contents
     * stay; a missing folder returns after the clear.
     */
    public static void scanSourceFiles(ExecutorService executors) {
        String path = FileUtils.prepareFilePath("source");
        if (TextUtils.isEmpty(path)) return;
        localGroups.clear();
        File sourceDir = new File(path);
        if (!sourceDir.exists()) return;
        // listFiles gives no defined order, so the fileOrder numbers follow whatever order the
        // file system returns.
        File[] files = sourceDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) {
                String fileName = file.getName();
                String fileKey = fileName.toLowerCase();
                // Because && binds tighter than ||, this reads as (non-empty base name and ends
                // with .txt) or ends with .m3u. Matching is case-insensitive through fileKey;
                // other files are skipped.
                if ((!TextUtils.isEmpty(FileUtils.getNameWithoutExtension(file)) && fileKey.endsWith(".txt")) || fileKey.endsWith(".m3u")) {
                    // fileOrder is passed by value, so each task keeps the number it was queued
                    // with even though the counter keeps moving.
                    executors.execute(new DirectoryScanTask(file, fileOrder, 0));
                }
            } else if (file.isDirectory()) {
                executors.execute(new DirectoryScanTask(file, fileOrder, 1));
            }
            // Runs for every entry, skipped ones included. Example: entries a.txt, notes.doc and
            // b.m3u get 10000000, nothing (10000001 is used up) and 10000002 on a first scan.
            fileOrder++;
        }
    }

    /**
     * Queues one ChannelFileTask for every plain file in "network", with no extension filter. This
     * is the folder where the loaders write network/<key>.dat.
     */
    public static void scanNetworkFiles(ExecutorService executors) {
        networkGroups.clear();
        String path = FileUtils.prepareFilePath("network");
        if (TextUtils.isEmpty(path)) return;
        File networkDir = new File(path);
        // On a first run the folder is created and nothing is queued, because a new folder holds
        // no files.
        if (!networkDir.exists()) {
            networkDir.mkdirs();
            return;
        }
        File[] files = networkDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.isDirectory()) {
                executors.execute(new ChannelFileTask(file, 0));
            }
        }
    }

    // Portal 订阅源（类型 2）
    public static void loadPortal(List protocols, int index, TaskCallback callback) {
        // These two checks return before any entry is read, so they report an error without
        // marking anything failed.
        if (protocols.isEmpty()) {
            callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_protocol_list_empty));
            return;
        }
        if (index >= protocols.size()) {
            callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_protocol_index_error));
            return;
        }
        // builder is a working copy; its changes reach the shared list only through protocols.set
        // at each status step.
        ChannelData.Protocol.Builder builder = ((ChannelData.Protocol) protocols.get(index)).toBuilder();
        callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_network_loading));
        String url = builder.getUrl();
        String mac = builder.getMac();
        String domain;
        try {
            // The domain is taken from the stored URL. If that throws, the load is marked failed
            // before any request is made.
            domain = kotlin.text.u_2.getOrigin(url);
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            markLoadFailed(2, builder, protocols, index);
            return;
        }
        // Example cookie: mac=<stored mac>;stb_lang=en;timezone=UTC, where the time zone is the
        // device's default ID.
        String cookie = "mac=" + mac + ";stb_lang=en;timezone=" + TimeZone.getDefault().getID();
        Headers.Builder headers = new Headers.Builder();
        try {
            // OkHttp rejects header values that contain characters it does not allow, so a bad mac
            // value fails the load here.
            headers.add("Cookie", cookie);
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            markLoadFailed(2, builder, protocols, index);
            return;
        }
        // All five endpoints use the same domain and differ only in the fixed type and action
        // query of portal.php.
        String tokenUrl = CommonHelpers.concatTwo(domain, "/portal.php?type=stb&action=handshake");
        String accountUrl = CommonHelpers.concatTwo(domain, "/portal.php?type=account_info&action=get_main_info");
        String genresUrl = CommonHelpers.concatTwo(domain, "/portal.php?type=itv&action=get_genres");
        String channelsUrl = CommonHelpers.concatTwo(domain, "/portal.php?type=itv&action=get_all_channels");
        String playListUrl = CommonHelpers.concatTwo(domain, "/portal.php?type=itv&action=get_ordered_list");
        // Requests use this snapshot of the protocol, while builder keeps collecting status
        // changes.
        ChannelData.Protocol protocol = ChannelUtils.copyProtocol(builder.build());
        JSONArray genres = new JSONArray();
        ArrayList<ChannelData.Group> groups = new ArrayList<>();
        // Wrapped in AtomicReference so that loadGenrePages can move the page number forward
        // across its recursive calls and the caller can reset both values for each censored genre.
        AtomicReference<Integer> page = new AtomicReference<>(1);
        AtomicReference<Integer> total = new AtomicReference<>(0);
        // One variable is reused for every request. A non-success reply is closed explicitly,
        // while a success reply is closed by the try-with-resources that reads its body.
        Response response;
        callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_token_loading));
        try {
            try {
                response = HttpClientUtils.getWithProtocolAndHeaders(protocol, tokenUrl, headers.build());
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_token_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(2, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            String tokenBody;
            try (ResponseBody tokenStream = response.body()) {
                tokenBody = tokenStream.string();
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_token_return_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            // The handshake reply must be a JSON object holding js.token; a missing level at any
            // point is reported as a token format error.
            if (!JsonUtils.isJsonObject(tokenBody)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_token_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            JSONObject tokenObj = JSON.parseObject(tokenBody);
            if (!tokenObj.containsKey("js")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_token_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            JSONObject tokenArr = tokenObj.getJSONObject("js");
            if (!tokenArr.containsKey("token")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_token_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            String token = tokenArr.getString("token");
            // The token goes onto the same headers builder as the cookie, so every later request,
            // and every channel's stored headers, carry both.
            headers.add("Authorization", "Bearer " + token);

            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_account_loading));
            try {
                response = HttpClientUtils.getWithProtocolAndHeaders(protocol, accountUrl, headers.build());
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(2, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            String accountBody;
            try (ResponseBody accountStream = response.body()) {
                accountBody = accountStream.string();
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error), e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            if (!JsonUtils.isJsonObject(accountBody)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            JSONObject accountObj = JSON.parseObject(accountBody);
            if (!accountObj.containsKey("js")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            // A js value that is not a JSON object, such as an array or a string, counts as an
            // account that is not activated. It is saved as inactive with no expiry, published,
            // and then also marked failed.
            Object mainInfo = accountObj.get("js");
            if (!JsonUtils.isJsonObject(mainInfo.toString())) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_not_activated));
                builder.setActive(false);
                builder.clearExpire();
                protocols.set(index, builder.build());
                try {
                    ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(2));
                } catch (Exception e) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error),
                            e.getLocalizedMessage()));
                    markLoadFailed(2, builder, protocols, index);
                    return;
                }
                callback.onList(protocols);
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            JSONObject mainInfoObj = JSON.parseObject(mainInfo.toString());
            // The expiry text is read from "phone". An empty value is reported as expired;
            // "Unlimited" is kept as the expiry as it is.
            String expires = mainInfoObj.getString("phone");
            if (TextUtils.isEmpty(expires)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_expired));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            try {
                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                // format.parse gives a Date; its getTime long is passed to the output formatter,
                // which accepts a Number.
                String expireTime = expires.equals("Unlimited") ? expires : outputFormat.format(format.parse(expires).getTime());
                builder.setExpire(expireTime);
                protocols.set(index, builder.build());
                callback.onList(protocols);
            } catch (ParseException e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_convert_time_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            // The active flag is set only after the expiry parses, and it is saved before genres
            // are fetched. A later failure therefore keeps active and expiry, with code 1 set by
            // markLoadFailed.
            builder.setActive(true);
            protocols.set(index, builder.build());
            callback.onList(protocols);
            try {
                ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(2));
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_loading));
            try {
                response = HttpClientUtils.getWithProtocolAndHeaders(protocol, genresUrl, headers.build());
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(2, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            String respStr;
            try (ResponseBody genresStream = response.body()) {
                respStr = genresStream.string();
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            if (!JsonUtils.isJsonObject(respStr)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            JSONObject respObj = JSON.parseObject(respStr);
            if (!respObj.containsKey("js")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            // genres keeps the raw genre objects and groups gets one group per genre in the same
            // order. An index found in genres is therefore the position of the matching group, and
            // the channel placement below depends on this.
            genres.addAll(respObj.getJSONArray("js"));
            for (int i = 0; i < genres.size(); i++) {
                JSONObject obj = genres.getJSONObject(i);
                String title = obj.getString("title");
                ChannelData.Group.Builder group = ChannelData.Group.newBuilder();
                group.setName(title);
                // All genre groups get nearly the same order value, because they are created in
                // one quick pass.
                group.setOrder(System.currentTimeMillis());
                groups.add(group.build());
            }
            if (groups.isEmpty()) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }

            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_loading));
            ChannelData.Protocol builtProtocol;
            try {
                response = HttpClientUtils.getWithProtocolAndHeaders(protocol, channelsUrl, headers.build());
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(2, builder, protocols, index);
                    return;
                }
                // The file key below is taken from this build, which already carries the active
                // and expiry changes.
                builtProtocol = builder.build();
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            // One key names both the temporary download in cache/feeds and the final
            // network/<key>.dat file.
            String fileKey = ProtocolUtils.protocolFileKey(builtProtocol, 2);
            String tempPath;
            try {
                tempPath = FileUtils.prepareFilePath("cache/feeds/" + fileKey + ".temp");
                if (TextUtils.isEmpty(tempPath)) {
                    callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_cache_not_exist));
                    markLoadFailed(2, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            File tempFile = new File(tempPath);
            // The channel list is streamed to disk with progress reported through the callback,
            // and is read back as text after that.
            try (InputStream channelStream = response.body().byteStream()) {
                ChannelUtils.copyWithProgress(tempFile, channelStream, callback);
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_download_file_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_analyzing_data));
            String json;
            try {
                json = FileUtils.readTextFile(tempPath);
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_open_file_fail), e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            if (!JsonUtils.isJsonObject(json)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            // The temporary file is deleted only once its text is known to be a JSON object; the
            // format errors before this point leave it on disk.
            tempFile.delete();
            JSONObject jsonData = JSON.parseObject(json);
            if (!jsonData.containsKey("js")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            // js must be an object holding a data array; an array in js is rejected here before
            // getJSONObject is tried.
            if (JsonUtils.isJsonArray(jsonData.get("js").toString())) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            JSONObject jsonObj = jsonData.getJSONObject("js");
            if (!jsonObj.containsKey("data")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            JSONArray channelArray = jsonObj.getJSONArray("data");
            if (channelArray.isEmpty()) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            ChannelData.Config config = builder.getConfig();

            try {
                for (int i = 0; i < channelArray.size(); i++) {
                    JSONObject channelObj = channelArray.getJSONObject(i);
                    String cmd = channelObj.getString("cmd");
                    // Entries with no cmd or no name are skipped silently.
                    if (TextUtils.isEmpty(cmd)) continue;
                    String title = channelObj.getString("name");
                    if (TextUtils.isEmpty(title)) continue;
                    String logo = channelObj.getString("logo");
                    String groupId = channelObj.getString("tv_genre_id");
                    ChannelData.Channel.Builder channelBuilder = ChannelData.Channel.newBuilder();
                    String uri = cmd.replace("ffmpeg ", "").replace("auto ", "");
                    ChannelData.Source.Builder sourceBuilder = ChannelData.Source.newBuilder();
                    sourceBuilder.setUrl(uri);
                    // The config is copied onto the source first, and cmd, domain and headers are
                    // set after it.
                    PlaylistParser.copyConfigToSource(sourceBuilder, config.toBuilder());
                    sourceBuilder.setCmd(cmd);
                    sourceBuilder.setDomain(domain);
                    JSONObject headerObj = new JSONObject();
                    // Rebuilt for each channel. Headers.get returns the last value for a name, so
                    // the JSON holds one value per header name.
                    Headers headerList = headers.build();
                    for (String name : headerList.names()) {
                        headerObj.put(name, headerList.get(name));
                    }

                    sourceBuilder.setHeaders(headerObj.toJSONString());
                    channelBuilder.addSources(sourceBuilder);
                    channelBuilder.setName(title.trim());
                    // Config values win: a config logo replaces the channel's own logo. The
                    // channel's logo is used only if it is non-empty and HttpUrl.parse accepts it,
                    // which requires an http or https URL.
                    if (config.hasEpg()) channelBuilder.setEpg(config.getEpg());
                    if (config.hasLogo()) {
                        channelBuilder.setLogo(config.getLogo());
                    } else if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null) {
                        channelBuilder.setLogo(logo.trim());
                    }

                    // Looks up the channel's tv_genre_id in genres to find its group index; a
                    // channel whose id is not found is left out.
                    int position = CompatHelper.findIndexByKeyValue(genres, "id", groupId);
                    if (position != -1 && !groups.isEmpty()) {
                        // Protobuf messages cannot be changed in place, so the group is rebuilt
                        // with the channel added and put back at the same index.
                        ChannelData.Group.Builder group = ((ChannelData.Group) groups.get(position)).toBuilder();
                        group.addChannels(channelBuilder);
                        groups.set(position, group.build());
                    }
                }

                for (int i = 0; i < genres.size(); i++) {
                    JSONObject genreObj = genres.getJSONObject(i);
                    // Only genres with censored equal to 1 are paged through get_ordered_list.
                    // page and total are reset for each one, so total is worked out again from
                    // that genre's first page.
                    if (genreObj.getIntValue("censored") == 1) {
                        page.set(1);
                        total.set(0);
                        callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_censored_classify_loading));
                        loadGenrePages(genreObj, config, protocol, playListUrl, total, page, genres, domain, groups, headers, callback);
                    }
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            // The genre whose id is "*" has its group removed by the same index; the index match
            // between genres and groups is not used after this point.
            int pos = CompatHelper.findIndexByKeyValue(genres, "id", "*");
            if (pos != -1) groups.remove(pos);
            if (groups.isEmpty()) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                return;
            }
            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_saveing_data));
            // Classifies are built from the loaded groups and combined with the stored ones. They
            // are saved only when there are more than one, so a single-category load stores none.
            ArrayList classifies = ProtocolUtils.groupsToClassifies(groups);
            List prototeefes = builder.getClassifysList();
            classifies = ProtocolUtils.filterProtocols(classifies, prototeefes);
            builder.clearClassifys();
            if (classifies.size() > 1) builder.addAllClassifys(classifies);
            // Example: groups A (5 channels, checked), B (0 channels) and C (3 channels,
            // unchecked) reduce to A alone. Groups with no classify entry are kept if they have
            // channels.
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                ChannelData.Group group = (ChannelData.Group) it.next();
                ChannelData.Classify classify = ProtocolUtils.findClassify(classifies, group.getName());
                if (group.getChannelsCount() != 0 && (classify == null || classify.getChecked())) continue;
                it.remove();
            }
            // Counts are taken after filtering and before any wrapping, so they count the visible
            // categories rather than a single parent.
            long total0 = 0;
            for (ChannelData.Group group : groups) {
                total0 = total0 + group.getChannelsCount();
            }
            builder.setGroupCount(groups.size());
            builder.setChannelCount(total0);
            // When the protocol names a group, all categories become children of one parent. The
            // parent's order is the stored order, or the current time if none is stored.
            String group0 = builder.getGroup();
            if (!TextUtils.isEmpty(group0)) {
                long timestamp0 = System.currentTimeMillis();
                if (builder.hasOrder()) timestamp0 = builder.getOrder();
                ChannelData.Group.Builder group = ChannelData.Group.newBuilder();
                group.setName(group0);
                group.setOrder(timestamp0);
                group.addAllChild(groups);
                groups.clear();
                groups.add(group.build());
            }
            ChannelData.Groups.Builder groupsBuilder = ChannelData.Groups.newBuilder();
            groupsBuilder.addAllGroups(groups);
            String filePath;
            try {
                // The output lands in the network folder, where scanNetworkFiles picks it up on
                // the next full load.
                filePath = FileUtils.prepareFilePath("network/" + fileKey + ".dat");
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            try (FileOutputStream stream = new FileOutputStream(filePath)) {
                groupsBuilder.build().writeTo(stream);
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_write_file_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            try {
                // Code 2 and the current time record the successful load; needsUpdate reads this
                // time later.
                builder.setTime(System.currentTimeMillis());
                builder.setCode(2);
                protocols.set(index, builder.build());
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            try {
                ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(2));
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error),
                        e.getLocalizedMessage()));
                markLoadFailed(2, builder, protocols, index);
                return;
            }
            callback.onList(protocols);
            callback.onComplete();
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            markLoadFailed(2, builder, protocols, index);
        }
    }

    // 分页加载指定分类的频道
    public static void loadGenrePages(JSONObject genres, ChannelData.Config config, ChannelData.Protocol protocol, String playListUrl, AtomicReference<Integer> total, AtomicReference<Integer> page, JSONArray genreLists, String domain, List groups, Headers.Builder headers, TaskCallback callback) {
        try {
            Response response = HttpClientUtils.getWithProtocolAndHeaders(protocol, playListUrl + "&genre=" + genres.getIntValue("id") + "&p=" + page.get(), headers.build());
            if (!response.isSuccessful()) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_status), response.code()));
                response.close();
                return;
            }
            // string() reads and closes the body. An empty reply ends this page without an error
            // message.
            String json = response.body().string();
            if (TextUtils.isEmpty(json)) return;
            JSONObject jsonData = JSON.parseObject(json);
            if (!jsonData.containsKey("js")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                return;
            }
            if (!JsonUtils.isJsonObject(jsonData.get("js").toString())) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                return;
            }
            JSONObject jsonObj = jsonData.getJSONObject("js");
            // With max_page_items of 0, the double division gives Infinity, which the int cast
            // turns into Integer.MAX_VALUE. If total_items is also 0, the result is NaN, which
            // casts to 0.
            if (total.get() == 0)
                total.set((int) Math.ceil((double) jsonObj.getIntValue("total_items") / jsonObj.getIntValue("max_page_items")));
            if (!jsonObj.containsKey("data")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                return;
            }
            JSONArray channelArray = jsonObj.getJSONArray("data");
            if (channelArray.isEmpty()) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                return;
            }
            for (int i = 0; i < channelArray.size(); i++) {
                JSONObject channelObj = channelArray.getJSONObject(i);
                String cmd = channelObj.getString("cmd");
                if (TextUtils.isEmpty(cmd)) continue;
                String title = channelObj.getString("name");
                if (TextUtils.isEmpty(title)) continue;
                String logo = channelObj.getString("logo");
                String groupId = channelObj.getString("tv_genre_id");
                ChannelData.Channel.Builder channelBuilder = ChannelData.Channel.newBuilder();
                String newCmd = cmd.replace("ffmpeg ", "").replace("auto ", "");
                JSONObject headerObj = new JSONObject();
                Headers headers0 = headers.build();
                for (String name : headers0.names()) {
                    headerObj.put(name, headers0.get(name));
                }
                ChannelData.Source.Builder sourceBuilder = ChannelData.Source.newBuilder();
                sourceBuilder.setUrl(newCmd);
                PlaylistParser.copyConfigToSource(sourceBuilder, config.toBuilder());
                sourceBuilder.setCmd(cmd);
                sourceBuilder.setDomain(domain);
                sourceBuilder.setHeaders(headerObj.toJSONString());
                channelBuilder.addSources(sourceBuilder);
                channelBuilder.setName(title.trim());
                if (config.hasEpg()) channelBuilder.setEpg(config.getEpg());
                if (config.hasLogo()) {
                    channelBuilder.setLogo(config.getLogo());
                } else if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null) {
                    channelBuilder.setLogo(logo.trim());
                }
                int position = CompatHelper.findIndexByKeyValue(genreLists, "id", groupId);
                // A channel whose tv_genre_id is not in the genre list ends this whole call, so
                // the rest of the page and any later pages are not requested.
                if (position == -1) return;
                if (!groups.isEmpty()) {
                    ChannelData.Group.Builder group = ((ChannelData.Group) groups.get(position)).toBuilder();
                    group.addChannels(channelBuilder);
                    groups.set(position, group.build());
                }
                // page is shared through the AtomicReference, so each recursive call advances it.
                // Recursion stops once page reaches total.
                if (page.get() < total.get()) {
                    page.set(page.get() + 1);
                    loadGenrePages(genres, config, protocol, playListUrl, total, page, genreLists, domain, groups, headers, callback);
                }
            }
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
        }
    }

    // Xtream 订阅源（类型 1）
    public static void loadXtream(List protocols, int index, TaskCallback callback) {
        if (protocols.isEmpty()) {
            callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_protocol_list_empty));
            return;
        }
        if (index >= protocols.size()) {
            callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_protocol_index_error));
            return;
        }
        ChannelData.Protocol.Builder builder = ((ChannelData.Protocol) protocols.get(index)).toBuilder();
        callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_network_loading));
        String domain = builder.getUrl();
        String username = builder.getUsername();
        String password = builder.getPassword();
        try {
            // Only the URI syntax is checked. Any URL that parses goes ahead to the requests.
            new URI(domain);
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            markLoadFailed(1, builder, protocols, index);
            return;
        }
        // Username and password are form-encoded as UTF-8 for the query; for example, "a b&c"
        // becomes "a+b%26c".
        String tokenUrl = domain + "/player_api.php?username=" + encodeQuery(username) + "&password=" + encodeQuery(password);
        String categoryUrl = domain + "/player_api.php?username=" + encodeQuery(username) + "&password=" + encodeQuery(password) + "&action=get_live_categories";
        String channelsUrl = domain + "/player_api.php?username=" + encodeQuery(username) + "&password=" + encodeQuery(password) + "&action=get_live_streams";
        ChannelData.Protocol protocol = ChannelUtils.copyProtocol(builder.build());
        JSONArray genres = new JSONArray();
        ArrayList<ChannelData.Group> groups = new ArrayList<>();
        AtomicReference<JSONObject> serverInfo = new AtomicReference<>();
        Response response;
        callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_account_loading));
        try {
            try {
                response = HttpClientUtils.getWithProtocol(protocol, tokenUrl);
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(1, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            String accountBody;
            try (ResponseBody accountStream = response.body()) {
                accountBody = accountStream.string();
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }

            if (!JsonUtils.isJsonObject(accountBody)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error_format));
                markLoadFailed(1, builder, protocols, index);
                return;
            }

            JSONObject accountObj = JSON.parseObject(accountBody);
            if (!accountObj.containsKey("user_info")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_return_error_format));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            JSONObject userInfo = accountObj.getJSONObject("user_info");
            // server_info is kept for the stream loop, which builds channels only when this object
            // is not empty.
            serverInfo.set(accountObj.getJSONObject("server_info"));
            if (!userInfo.getBooleanValue("auth")) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_or_password_error));
                markLoadFailed(1, builder, protocols, index);
                return;
            }

            String status = userInfo.getString("status");
            String exp = userInfo.getString("exp_date");

            boolean isActive = false;

            // Only the exact status "Active" marks the account active and records max_connections
            // as the connection count.
            if (status != null && status.equals("Active")) {
                isActive = true;
                int connectCount = userInfo.getIntValue("max_connections");
                builder.setConnect(connectCount);
            }

            // A 10-character exp_date is read as seconds and multiplied by 1000 to get
            // milliseconds before formatting. Any other length, null included, leaves the stored
            // expiry unchanged.
            if (exp != null && exp.length() == 10) {
                long timestamp = Long.parseLong(exp) * 1000L;
                String date = DateTimeUtils.dateFormat.format(timestamp);
                builder.setExpire(date);
            }

            // Status and expiry are published and saved before the active check, so an inactive
            // account still records what the server said before the load is marked failed.
            builder.setActive(isActive);
            protocols.set(index, builder.build());
            callback.onList(protocols);

            try {
                ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(1));
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            if (!isActive) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_account_not_activated));
                markLoadFailed(1, builder, protocols, index);
                return;
            }

            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_loading));
            try {
                response = HttpClientUtils.getWithProtocol(protocol, categoryUrl);
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(1, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            String classBody;
            try (ResponseBody classStream = response.body()) {
                classBody = classStream.string();
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            if (!JsonUtils.isJsonArray(classBody)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_classify_return_error_format));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            try {
                // As with portal genres, each category gets a group at the same index, and streams
                // find their group by matching category_id.
                genres.addAll(JSON.parseArray(classBody));
                for (int i = 0; i < genres.size(); i++) {
                    JSONObject genre = genres.getJSONObject(i);
                    String category = genre.getString("category_name");
                    ChannelData.Group.Builder group = ChannelData.Group.newBuilder();
                    group.setName(category);
                    group.setOrder(System.currentTimeMillis());
                    groups.add(group.build());
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_loading));
            try {
                response = HttpClientUtils.getWithProtocol(protocol, channelsUrl);
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(1, builder, protocols, index);
                    return;
                }
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            String fileKey = ProtocolUtils.protocolFileKey(builder.build(), 1);
            String tempPath = FileUtils.prepareFilePath("cache/feeds/" + fileKey + ".temp");
            if (TextUtils.isEmpty(tempPath)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_cache_not_exist));
                markLoadFailed(1, builder, protocols, index);
                return;
            }

            File tempFile = new File(tempPath);
            try (InputStream channelStream = response.body().byteStream()) {
                ChannelUtils.copyWithProgress(tempFile, channelStream, callback);
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_download_file_error), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }

            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_analyzing_data));
            String json;
            try {
                json = FileUtils.readTextFile(tempPath);
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_open_file_fail), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            // The stream list must be a non-empty JSON array; the temporary file is deleted only
            // after that check passes.
            if (!JsonUtils.isJsonArray(json)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_channels_return_error_format));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            JSONArray jsonArray = JSON.parseArray(json);
            if (jsonArray.isEmpty()) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_invalid_data));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            tempFile.delete();

            ChannelData.Config config = builder.getConfig();
            String extension = null;
            // An output of 0 or no output adds no extension, 1 adds .m3u8, and any other value
            // adds .ts.
            if (builder.hasOutput() && builder.getOutput() != 0) {
                if (builder.getOutput() == 1) {
                    extension = ".m3u8";
                } else {
                    extension = ".ts";
                }
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String title = jsonObj.getString("name");
                if (TextUtils.isEmpty(title)) continue;
                String logo = jsonObj.getString("stream_icon");
                String streamId = jsonObj.getString("stream_id");
                String categoryId = jsonObj.getString("category_id");
                String tvg = jsonObj.getString("epg_channel_id");
                ChannelData.Channel.Builder channelBuilder = ChannelData.Channel.newBuilder();
                ChannelData.Source.Builder sourceBuilder = ChannelData.Source.newBuilder();
                if (!serverInfo.get().isEmpty()) {
                    StringBuilder url = new StringBuilder();
                    url.append(domain);
                    url.append("/live/");
                    url.append(username);
                    url.append("/");
                    url.append(password);
                    url.append("/");
                    url.append(streamId);
                    if (!TextUtils.isEmpty(extension)) url.append(extension);
                    sourceBuilder.setUrl(url.toString());

                    PlaylistParser.copyConfigToSource(sourceBuilder, config.toBuilder());

                    channelBuilder.setName(title.trim());
                    if (config.hasEpg()) channelBuilder.setEpg(config.getEpg());

                    if (config.hasLogo()) {
                        channelBuilder.setLogo(config.getLogo());
                    } else if (!TextUtils.isEmpty(logo) && HttpUrl.parse(logo) != null) {
                        channelBuilder.setLogo(logo.trim());
                    }
                    // The EPG channel id is stored as the tvg value, trimmed, whenever it is
                    // non-empty.
                    if (!(tvg == null || tvg.isEmpty())) {
                        channelBuilder.setTvg(tvg.trim());
                    }
                    channelBuilder.addSources(sourceBuilder);

                    int position = CompatHelper.findIndexByKeyValue(genres, "category_id", String.valueOf(categoryId));
                    if (position != -1) if (!groups.isEmpty()) {
                        ChannelData.Group.Builder group = ((ChannelData.Group) groups.get(position)).toBuilder();
                        group.addChannels(channelBuilder);
                        groups.set(position, group.build());
                    }
                }
            }
            // Groups are created one per category before any stream is placed, so this list is
            // empty only when the category list was empty.
            if (groups.isEmpty()) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_invalid_data));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_saveing_data));
            List protoclesList = builder.getClassifysList();
            ArrayList classifies = ProtocolUtils.groupsToClassifies(groups);
            classifies = ProtocolUtils.filterProtocols(classifies, protoclesList);
            builder.clearClassifys();
            if (classifies.size() > 1) builder.addAllClassifys(classifies);
            // Same pruning as the portal path: empty groups and unchecked categories are dropped,
            // and groups without a classify entry are kept.
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                ChannelData.Group group = (ChannelData.Group) it.next();
                ChannelData.Classify classify = ProtocolUtils.findClassify(classifies, group.getName());
                if (group.getChannelsCount() != 0 && (classify == null || classify.getChecked())) continue;
                it.remove();
            }
            long total = 0L;
            for (ChannelData.Group group : groups) {
                total += group.getChannelsCount();
            }
            builder.setGroupCount(groups.size());
            builder.setChannelCount(total);
            String group = builder.getGroup();
            // A non-empty protocol group name wraps all categories under one parent, ordered by
            // the stored order or the current time.
            if (!TextUtils.isEmpty(group)) {
                long timestamp = System.currentTimeMillis();
                if (builder.hasOrder()) timestamp = builder.getOrder();
                ChannelData.Group.Builder groupBuilder = ChannelData.Group.newBuilder();
                groupBuilder.setName(group);
                groupBuilder.setOrder(timestamp);
                groupBuilder.addAllChild(groups);
                groups.clear();
                groups.add(groupBuilder.build());
            }
            String filePath = FileUtils.prepareFilePath("network/" + fileKey + ".dat");
            ChannelData.Groups.Builder groupsBuilder = ChannelData.Groups.newBuilder();
            groupsBuilder.addAllGroups(groups);
            try (FileOutputStream stream = new FileOutputStream(filePath)) {
                groupsBuilder.build().writeTo(stream);
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_write_file_error), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            builder.setTime(System.currentTimeMillis());
            // Marks success. This path reports onComplete but does not call onList again after the
            // final save.
            builder.setCode(2);
            protocols.set(index, builder.build());
            try {
                ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(1));
            } catch (Exception e) {
                callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error), e.getLocalizedMessage()));
                markLoadFailed(1, builder, protocols, index);
                return;
            }
            callback.onComplete();
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            markLoadFailed(1, builder, protocols, index);
        }
    }

    // M3U 订阅源（类型 0）
    public static void loadM3uProtocol(List protocols, int index, TaskCallback callback) {
        if (protocols.isEmpty()) {
            callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_protocol_list_empty));
            return;
        }
        if (index >= protocols.size()) {
            callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_protocol_index_error));
            return;
        }
        ChannelData.Protocol.Builder builder = ((ChannelData.Protocol) protocols.get(index)).toBuilder();
        callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_network_loading));
        String url = builder.getUrl();
        String script = builder.getScript();
        String categoryGroup = builder.getGroup();
        // The file key is taken from the protocol as it was stored, before any change made during
        // this load.
        String fileKey = ProtocolUtils.protocolFileKey(builder.build(), 0);
        String savePath = FileUtils.prepareFilePath("network/" + fileKey + ".dat");
        // The stored order, or the current time when none is stored, is used as the parent group's
        // order and is passed to the parser.
        long timestamp = System.currentTimeMillis();
        if (builder.hasOrder()) timestamp = builder.getOrder();
        // The localized default name is used when no name is set or the set name is empty.
        String defaultClassify = MainActivity.instance.getString(R.string.ChannelAnalysis_classify_name);
        String classifyName = defaultClassify;
        if (builder.hasName()) {
            classifyName = builder.getName();
            if (TextUtils.isEmpty(classifyName)) classifyName = defaultClassify;
        }

        // The stored classify choices are captured before clearClassifys, so filtering still uses
        // the user's earlier selections.
        List protocolList = builder.getClassifysList();

        if (!TextUtils.isEmpty(script)) {
            callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_script_progress));
            String scriptPath = FileUtils.prepareFilePath("js/channel/" + script);
            if (TextUtils.isEmpty(scriptPath)) {
                markLoadFailed(0, builder, protocols, index);
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_script_path_error));
                return;
            }
            File scriptFile = new File(scriptPath);
            if (scriptFile.exists()) {
                try {
                    // Classifies are cleared before printing, so the script gets the protocol
                    // without them. alwaysPrintFieldsWithNoPresence also prints fields that hold
                    // default values.
                    builder.clearClassifys();
                    String sources = JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(builder);
                    String code = FileUtils.readTextFile(scriptPath);
                    // The rest of the work is handed to ChannelAnalysisCallback along with the
                    // list, index, order, group name, old classifies and save path; this method
                    // itself calls neither onComplete nor markLoadFailed on success here.
                    CompatHelper.runScript(code, sources, 3, "channel/" + script, new ChannelAnalysisCallback(builder, protocols, index, callback, timestamp, categoryGroup, protocolList, savePath));
                } catch (Exception e) {
                    callback.onError(e.getLocalizedMessage());
                    markLoadFailed(0, builder, protocols, index);
                }
            } else {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_script_file_not_exist));
                markLoadFailed(0, builder, protocols, index);
            }
        } else {
            String sourcePath = FileUtils.prepareFilePath("cache/feeds/" + fileKey + ".temp");
            if (TextUtils.isEmpty(sourcePath)) {
                callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_cache_not_exist));
                markLoadFailed(0, builder, protocols, index);
                return;
            }
            File sourceFile = new File(sourcePath);
            String headersJson = builder.getHeader();
            String bodyJson = builder.getBody();
            String method = builder.getRequestMethod();
            Response response;
            ChannelData.Protocol protocol = ChannelUtils.copyProtocol(builder.build());
            try {
                // The match is exact and case-sensitive. Any other method value, including an
                // empty one, is sent as a POST whose body is JSON when the text parses as a JSON
                // object and form data otherwise.
                if (method.equals("GET")) {
                    Headers headers = HttpClientUtils.parseHeaders(headersJson);
                    response = HttpClientUtils.getWithProtocolAndHeaders(protocol, url, headers);
                } else {
                    Headers headers = HttpClientUtils.parseHeaders(headersJson);
                    RequestBody body;
                    if (JsonUtils.isJsonObject(bodyJson)) {
                        body = HttpClientUtils.createJsonBody(bodyJson);
                    } else {
                        body = HttpClientUtils.createFormBody(bodyJson);
                    }
                    response = HttpClientUtils.postWithProtocol(protocol, url, headers, body);
                }
                callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_analyzing_data));
                // The analyzing message is sent before the status check, so it also appears on
                // replies that then fail.
                if (!response.isSuccessful()) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_return_error_status), response.code()));
                    response.close();
                    markLoadFailed(0, builder, protocols, index);
                    return;
                }
                try (InputStream channelStream = response.body().byteStream()) {
                    ChannelUtils.copyWithProgress(sourceFile, channelStream, callback);
                } catch (Exception e) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_download_file_error), e.getLocalizedMessage()));
                    markLoadFailed(0, builder, protocols, index);
                    return;
                }

                ArrayList<ChannelData.Group> groups = new ArrayList<>();
                ChannelData.Config.Builder configBuilder = builder.getConfig().toBuilder();
                builder.clearClassifys();
                try {
                    // Parses the downloaded file using the old classifies, the default category
                    // name, the config, the order and the URL. Classifies are rebuilt from the
                    // result and kept only when there are more than one.
                    ArrayList parsedGroups = PlaylistParser.parseM3u(sourceFile, protocolList, classifyName, configBuilder, timestamp, url);
                    if (!parsedGroups.isEmpty()) {
                        ArrayList classifies = ProtocolUtils.groupsToClassifies(parsedGroups);
                        classifies = ProtocolUtils.filterProtocols(classifies, protocolList);
                        if (classifies.size() > 1) builder.addAllClassifys(classifies);
                        // Unchecked categories are removed here, while groups with no stored
                        // choice stay.
                        parsedGroups = filterCheckedGroups(classifies, parsedGroups);
                        groups.addAll(parsedGroups);
                    }
                } catch (Exception e) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_open_file_fail), e.getLocalizedMessage()));
                    markLoadFailed(0, builder, protocols, index);
                    return;
                }
                if (groups.isEmpty()) {
                    callback.onError(MainActivity.instance.getString(R.string.ChannelAnalysis_invalid_data));
                    markLoadFailed(0, builder, protocols, index);
                    return;
                }

                // The temporary file is removed only after parsing produced at least one group;
                // the earlier failures leave it in place.
                sourceFile.delete();

                // Counts are taken before wrapping, so they describe the parsed categories.
                long total = 0L;
                for (ChannelData.Group group : groups) {
                    total += group.getChannelsCount();
                }
                builder.setGroupCount(groups.size());
                builder.setChannelCount(total);
                if (!TextUtils.isEmpty(categoryGroup)) {
                    if (!groups.isEmpty()) {
                        ChannelData.Group.Builder group = ChannelData.Group.newBuilder();
                        group.setName(categoryGroup);
                        group.setOrder(timestamp);
                        group.addAllChild(groups);
                        groups.clear();
                        groups.add(group.build());
                    }
                }
                callback.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_saveing_data));
                ChannelData.Groups.Builder groupsBuilder = ChannelData.Groups.newBuilder();
                groupsBuilder.addAllGroups(groups);
                try (FileOutputStream out = new FileOutputStream(savePath)) {
                    groupsBuilder.build().writeTo(out);
                } catch (Exception e) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_write_file_error), e.getLocalizedMessage()));
                    markLoadFailed(0, builder, protocols, index);
                    return;
                }
                builder.setTime(System.currentTimeMillis());
                builder.setCode(2);
                protocols.set(index, builder.build());
                try {
                    ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(0));
                } catch (Exception e) {
                    callback.onError(String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error), e.getLocalizedMessage()));
                    markLoadFailed(0, builder, protocols, index);
                    return;
                }
                callback.onComplete();
            } catch (Exception e) {
                callback.onError(e.getLocalizedMessage());
                markLoadFailed(0, builder, protocols, index);
            }
        }
    }

    /**
     * Decides from a refresh code and the last load time whether to reload. elapsed = now - time
     * in milliseconds. Code 1 always reloads and code 2 reloads when time is not today. Codes 3 to
     * 10 need at least 1 h, 3 h, 6 h, 12 h, 24 h, 3 days, 7 days or 30 days (2592000000 = 30 ×
     * 86400000). Any other code never reloads.
     */
    public static boolean needsUpdate(int code, long time) {
        boolean needsUpdate = false;
        long scone = System.currentTimeMillis() - time;
        switch (code) {
            case 1:
                needsUpdate = true;
                break;
            case 2:
                needsUpdate = !DateTimeUtils.isToday(time);
                break;
            case 3:
                // Example: a load two hours ago gives 7200000, which passes code 3 (3600000) but
                // not code 4 (10800000). A time in the future makes elapsed negative, so codes 3
                // to 10 return false.
                if (scone >= 3600000L) {
                    needsUpdate = true;
                }
                break;
            case 4:
                if (scone >= 10800000L) {
                    needsUpdate = true;
                }
                break;
            case 5:
                if (scone >= 21600000L) {
                    needsUpdate = true;
                }
                break;
            case 6:
                if (scone >= 43200000L) {
                    needsUpdate = true;
                }
                break;
            case 7:
                if (scone >= 86400000L) {
                    needsUpdate = true;
                }
                break;
            case 8:
                if (scone >= 259200000L) {
                    needsUpdate = true;
                }
                break;
            case 9:
                if (scone >= 604800000L) {
                    needsUpdate = true;
                }
                break;
            case 10:
                if (scone >= 2592000000L) {
                    needsUpdate = true;
                }
                break;
        }
        return needsUpdate;
    }

    /**
     * Stamps code 1 on the entry, replaces it in the list, saves the list under the type name for
     * kind (0 M3U, 1 Xtream, 2 Portal by the callers here) and posts a UI task for the index.
     * Changes already made on builder, such as active or expiry, are saved with it. Errors are
     * only printed.
     */
    public static void markLoadFailed(int kind, ChannelData.Protocol.Builder builder, List protocols, int index) {
        try {
            builder.setCode(1);
            protocols.set(index, builder.build());
            ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(kind));
            MainActivity.instance.runOnUiThread(new ChannelTask(index, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encodes a query value as UTF-8; if encoding throws, the raw value is returned instead.
     */
    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
