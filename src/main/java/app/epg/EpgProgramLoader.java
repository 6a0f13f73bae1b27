/*
 * Resolves a channel's program guide for a date and delivers it to a ChannelBuilderCallback,
 * either as a JSON array of entries with title, start and end or as an error message.
 * queryPrograms wraps the caller's callback and passes control to dispatchEpgQuery.
 * dispatchEpgQuery settles the channel name (tvg id over display name, then an alias match). It
 * then uses the epgType setting to choose between stored Programs rows and loadEpgData.
 * loadEpgData picks a configured EPG API, serves a cached JSON file for that date and channel when
 * one exists, and otherwise fetches through HTTP or a script. The two static counts are read once
 * when the class initializes, and nothing here refreshes them.
 */
package app.epg;

import store.BoxStoreHolder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.ChannelAlias;
import com.player.torlanex.database.ChannelAliasEntityInfo;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Program;

import app.callback.ChannelBuilderCallback;
import app.callback2.JsonUtils;
import app.compat.CompatHelper;
import app.network.HttpClientUtils;
import app.date.DateTimeUtils;
import app.date.FileUtils;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class EpgProgramLoader {

    /**
     * Passed as the first argument when reading or resetting the "epg" setting; DEFAULT_VALUE + 1,
     * that is 1, is passed when reading "epgType".
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Number of stored EpgFile records, taken from ObjectBox at class initialization;
     * dispatchEpgQuery treats zero as no local guide being available.
     */
    public static long epgFileCount = BoxStoreHolder.boxStore.boxFor(EpgFile.class).count();

    /**
     * Number of configured EPG APIs at class initialization; where it is zero, callers report that
     * no API is configured instead of calling loadEpgData.
     */
    public static long epgApiCount = EpgApiRepository.loadEpgApis().size();


    /**
     * Returns the index of the first entry whose start..end interval contains the given time, or
     * -1 when none does. Start, end and time are each combined with the same date. The interval is
     * half-open, so a time equal to an entry's end falls to the next entry.
     */
    public static int findProgramIndex(JSONArray jsonArray, String date, String time) {


        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);


            // An entry is skipped here only when both keys are missing; a single missing key gives
            // a null string, which the empty check below catches.
            if (!json.containsKey("start") && !json.containsKey("end")) {
                continue;
            }

            String start = json.getString("start");
            String end = json.getString("end");

            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                continue;
            }


            long startLong = DateTimeUtils.parseDateTimeMillis(date, start);
            long endLong = DateTimeUtils.parseDateTimeMillis(date, end);


            // 节目跨越午夜：第一条提前一天开始，其余顺延一天结束
            if (endLong < startLong) {

                // Example: at index 0, start 23:30 with end 00:30 moves start back to 23:30 of the
                // previous day, so 00:10 matches. At a later index the same pair moves end to
                // 00:30 of the next day, so 23:45 matches.
                if (i == 0) {

                    startLong -= 86400000L;
                } else {

                    endLong += 86400000L;
                }
            }


            long currentTime = DateTimeUtils.parseDateTimeMillis(date, time);

            if (currentTime >= startLong && currentTime < endLong) {

                return i;
            }
        }


        return -1;
    }

    /**
     * Chooses an API index from the channel's own epg field when set, otherwise from the global
     * "epg" setting. It then delivers the date's programs from the cache file or from that API. An
     * index of -1 means the guide is turned off.
     */
    public static void loadEpgData(ChannelData.Channel.Builder channelState, ChannelBuilderCallback callback, String channelName, String date) {

        int apiIndex = 0;

        int epgMode = MainActivity.settings.getInt(DEFAULT_VALUE, "epg");

        if (channelState.hasEpg()) {

            epgMode = channelState.getEpg();
        }


        if (epgMode == -1) {

            callback.onError(MainActivity.context.getString(R.string.HandleProgram_epg_closed));
            return;
        }


        List<Program.EpgApi> epgApis = EpgApiRepository.loadEpgApis();

        if (epgApis.isEmpty()) {

            callback.onError(MainActivity.context.getString(R.string.HandleProgram_not_config_epg_api));
            return;
        }


        // An out-of-range index keeps apiIndex at 0: with three APIs and an index of 5, the first
        // API is used.
        if (epgMode >= epgApis.size()) {

            // Only the global setting is reset; a channel's own out-of-range index leaves it.
            if (!channelState.hasEpg()) {
                MainActivity.settings.putInt(DEFAULT_VALUE, "epg");
            }

        } else {

            apiIndex = epgMode;
        }


        Program.EpgApi epgApi = epgApis.get(apiIndex);


        // Cache location is cache/program/<date>/<channelName>.json; an empty path from
        // prepareFilePath skips the cache and fetches directly.
        String epgFilePath = FileUtils.prepareFilePath("cache/program/" + date + File.separator + channelName + ".json");


        if (TextUtils.isEmpty(epgFilePath)) {


            if (epgApi.hasScript()) {

                runEpgScript(epgApi, channelName, date, callback);

            } else {

                requestEpgHttp(epgApi, channelName, date, callback);
            }

            return;
        }


        File epgFile = new File(epgFilePath);


        // With no cached file, a script-backed API runs its script and any other API gets an HTTP
        // request; the result reaches callback from those methods.
        if (!epgFile.exists()) {


            if (epgApi.hasScript()) {

                runEpgScript(epgApi, channelName, date, callback);

            } else {

                // An OutOfMemoryError thrown while building or queuing the request is only
                // printed, so callback receives no call in that case.
                try {
                    requestEpgHttp(epgApi, channelName, date, callback);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }

            return;
        }


        try {


            String epgFileText = FileUtils.readTextFile(epgFilePath);


            // The cached text must be valid JSON holding a non-empty epg_data array; each failed
            // check reports its own message and returns.
            if (!JsonUtils.isValidJson(epgFileText)) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_cache_file_format_error));
                return;
            }

            JSONObject epgJson = JSON.parseObject(epgFileText);


            if (!epgJson.containsKey("epg_data")) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_field_not_exist));
                return;
            }


            JSONArray epgArray = epgJson.getJSONArray("epg_data");

            if (epgArray.isEmpty()) {
                callback.onError(MainActivity.context.getString(R.string.HandleProgram_data_empty));
                return;
            }


            callback.onArrayList(epgArray);

        } catch (Exception e) {


            // Read failures and an epg_data value that cannot be read as an array arrive here and
            // are reported with the exception's message.
            callback.onError(e.getLocalizedMessage());
        }
    }


    /**
     * Reads stored programs for channelName that start within the calendar day of date and time,
     * ordered by start, and returns them as title/start/end entries. When none are stored, epgType
     * 1 (local only) reports no program information. Other epgType values fall back to loadEpgData
     * when any API is configured.
     */
    public static void queryLocalPrograms(ChannelData.Channel.Builder channelState, String channelName, String date, String time, ChannelBuilderCallback callback) {

        try {

            long currentTime = DateTimeUtils.parseDateTimeMillis(date, time);


            // The channel match ignores case; the day bounds come from the instant parsed from
            // date and time, so time only selects which day.
            Query<Programs> query = BoxStoreHolder.boxStore.boxFor(Programs.class)
                    .query(ProgramsInfo.channel.equal(channelName, QueryBuilder.StringOrder.CASE_INSENSITIVE))
                    .between(ProgramsInfo.start, DateTimeUtils.getStartOfDayMillis(currentTime),
                            DateTimeUtils.getEndOfDayMillis(currentTime))
                    .order(ProgramsInfo.start)
                    .build();


            List<Programs> programList = query.find();


            // Closed as soon as the list is fetched, so the query's native resources are released
            // before the results are converted.
            query.close();


            if (programList.isEmpty()) {


                int epgType = MainActivity.settings.getInt(DEFAULT_VALUE + 1, "epgType");

                if (epgType == 1) {

                    callback.onError(MainActivity.context.getString(R.string.HandleProgram_no_program_information));

                } else {


                    if (epgApiCount != 0) {
                        loadEpgData(channelState, callback, channelName, date);
                    } else {
                        callback.onError(MainActivity.context.getString(R.string.HandleProgram_not_config_epg_api));
                    }
                }

                return;
            }


            JSONArray resultArray = new JSONArray();

            for (Programs program : programList) {
                resultArray.add(toEpgJson(program));
            }


            callback.onArrayList(resultArray);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getLocalizedMessage());
        }
    }


    /**
     * Routes by the epgType setting. With 0, stored programs are used when any EPG file exists,
     * and the API otherwise. With 1, only stored programs are used; with 2, only the API. Any
     * other value matches no case, and no callback is called.
     */
    public static void dispatchEpgQuery(ChannelData.Channel.Builder channelState, ChannelBuilderCallback callback, String dateStr, String timeStr) {

        String channelName = channelState.getName();

        // A tvg id, when present, replaces the display name for every lookup below, including the
        // cache path and API request.
        if (channelState.hasTvg()) {
            channelName = channelState.getTvg();
        }


        if (TextUtils.isEmpty(channelName)) {
            callback.onError(MainActivity.context.getString(R.string.HandleProgram_empty_channel_name));
            return;
        }


        Box<ChannelAlias> channelAliasBox = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);


        // Aliases are searched with spaces removed, so "News 24" is matched as "News24"; the first
        // alias record containing it supplies the name used from here on.
        if (channelAliasBox.count() > 0) {


            Query<ChannelAlias> aliasQuery = channelAliasBox.query(ChannelAliasEntityInfo.alias.containsElement(channelName
                            .replace(" ", "")))
                    .build();

            ChannelAlias channelAlias;
            try {
                // findFirst yields null when nothing matches, and the finally closes the query on
                // both outcomes.
                channelAlias = aliasQuery.findFirst();
            } finally {
                aliasQuery.close();
            }


            if (channelAlias != null) {
                channelName = channelAlias.getName();
            }
        }

        int epgType = MainActivity.settings.getInt(DEFAULT_VALUE + 1, "epgType");
        switch (epgType) {
            case 0:


                if (epgFileCount == 0) {


                    if (epgApiCount == 0) {
                        callback.onError(MainActivity.context.getString(R.string.HandleProgram_not_config_epg_api));
                        return;
                    }

                    loadEpgData(channelState, callback, channelName, dateStr);

                } else {
                    queryLocalPrograms(channelState, channelName, dateStr, timeStr, callback);
                }

                break;
            case 1:

                if (epgFileCount == 0) {

                    callback.onError(MainActivity.context.getString(R.string.HandleProgram_not_config_epg_xml));

                } else {

                    queryLocalPrograms(channelState, channelName, dateStr, timeStr, callback);
                }

                break;
            case 2:

                if (epgApiCount == 0) {

                    callback.onError(MainActivity.context.getString(R.string.HandleProgram_not_config_epg_api));

                } else {

                    loadEpgData(channelState, callback, channelName, dateStr);
                }

                break;
        }
    }


    /**
     * Turns a stored program into the entry shape that findProgramIndex reads. Start and stop
     * milliseconds become HH:mm in the default time zone, and the date is dropped. Example: a
     * program from 23:30 to 00:30 gives start "23:30" and end "00:30", which findProgramIndex
     * treats as crossing midnight.
     */
    public static JSONObject toEpgJson(Programs program) {

        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String startTime = timeFormat.format(new Date(program.getStart()));

        String endTime = timeFormat.format(new Date(program.getStop()));

        JSONObject programJson = new JSONObject();

        programJson.put("title", program.getTitle());
        programJson.put("start", startTime);
        programJson.put("end", endTime);

        return programJson;
    }

    /**
     * 查询频道节目单
     * 根据频道名称、节目日期和时间请求节目单信息
     * 支持本地数据库查询和远程API请求
     *
     * @param channelState 频道状态对象，包含频道基本信息
     * @param callback     回调接口，用于处理查询结果
     * @param programDate  节目日期
     * @param currentTime  当前时间
     */
    public static void queryPrograms(ChannelData.Channel.Builder channelState, ChannelBuilderCallback callback, String programDate, String currentTime) {

        // 检查频道状态数据是否为空
        if (channelState == null) {

            callback.onError(MainActivity.context.getString(R.string.HandleProgram_empty_channel_data));

            return;
        }

        // 如果当前时间为空，使用当前系统时间
        if (TextUtils.isEmpty(currentTime)) {
            // This string is later parsed by DateTimeUtils.parseDateTimeMillis in
            // queryLocalPrograms, so it has to be in a form that method accepts.
            currentTime = DateTimeUtils.timeFormat.format(new Date());
        }

        // 构建包装回调
        ProgramMatchCallback wrapper = new ProgramMatchCallback(
                channelState, callback, programDate, currentTime
        );

        // Every path below reports through wrapper, which also carries programDate and
        // currentTime, rather than straight to callback.
        dispatchEpgQuery(channelState, wrapper, programDate, currentTime);
    }

    /**
     * 使用HTTP协议请求节目单数据
     * 通过API接口异步获取远程节目单信息，支持GET和POST两种请求方式
     * 可配置代理、超时时间、DNS解析等网络参数
     *
     * @param epgApi        节目单API配置对象，包含URL、请求方式、头信息等
     * @param channelName   频道名称，用于构建请求参数
     * @param programDate   节目日期，用于构建请求参数
     * @param callback      回调接口，用于处理请求结果
     */
    public static void requestEpgHttp(Program.EpgApi epgApi, String channelName, String programDate, ChannelBuilderCallback callback) {

        String encodedChannelName;

        try {
            // 对频道名称进行URL编码，确保特殊字符正确传输
            encodedChannelName = URLEncoder.encode(channelName.trim(), "UTF-8");
        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            return;
        }


        String formattedUrl;

        try {

            // The API url is a format template: the first placeholder takes the encoded channel
            // name and the second the date. For example, channel " A B " is trimmed and encoded to
            // "A+B". A bad template, or a result that new URL rejects, is reported through
            // onError.
            formattedUrl = String.format(epgApi.getUrl(), encodedChannelName, programDate);

            new URL(formattedUrl);

        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            return;
        }

        // The HTTP callback gets the untrimmed channel name and the date along with the caller's
        // callback.
        EpgHttpCallback tempChannel = new EpgHttpCallback(callback, programDate, channelName);

        // Timeout, DNS and an optional proxy from the API config travel in this Protocol, which is
        // passed to buildClient or postAsyncWithProtocol for the call.
        ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
        protocolBuilder.setTimeout(epgApi.getTimeout());
        protocolBuilder.setDns(epgApi.getDns());

        if (epgApi.hasProxy()) {

            protocolBuilder.setProxy(epgApi.getProxy());
        }

        String header = epgApi.getHeader();
        String body = epgApi.getBody();
        String method = epgApi.getMethod();

        ChannelData.Protocol protocol = protocolBuilder.build();

        // Only the exact string "GET" takes this branch; any other method, including lowercase or
        // empty, is sent as a POST with the configured body.
        if (method.equals("GET")) {

            // An empty header string means the request is sent without extra headers.
            if (TextUtils.isEmpty(header)) {

                MediaType mediaType = HttpClientUtils.MEDIA_TYPE;

                Request request = new Request.Builder()
                        .url(formattedUrl)
                        .get()
                        .build();

                HttpClientUtils.buildClient(protocol).newCall(request).enqueue(tempChannel);

                return;
            }

            Headers headers = HttpClientUtils.parseHeaders(header);

            Request request = new Request.Builder()
                    .url(formattedUrl)
                    .headers(headers)
                    .get()
                    .build();

            HttpClientUtils.buildClient(protocol).newCall(request).enqueue(tempChannel);

            return;
        }

        if (TextUtils.isEmpty(header)) {

            RequestBody requestBody;

            // A body that passes the JSON check is sent as a JSON body; anything else is sent as
            // form data.
            if (JsonUtils.isValidJson(body)) {

                requestBody = HttpClientUtils.createJsonBody(body);

            } else {

                requestBody = HttpClientUtils.createFormBody(body);
            }

            Request request = new Request.Builder()
                    .url(formattedUrl)
                    .post(requestBody)
                    .build();

            HttpClientUtils.buildClient(protocol).newCall(request).enqueue(tempChannel);

            return;
        }

        Headers headers = HttpClientUtils.parseHeaders(header);

        RequestBody requestBody;

        if (JsonUtils.isValidJson(body)) {
            requestBody = HttpClientUtils.createJsonBody(body);
        } else {
            requestBody = HttpClientUtils.createFormBody(body);
        }

        // When headers are configured, the POST is sent through postAsyncWithProtocol instead of
        // enqueuing a Request here.
        HttpClientUtils.postAsyncWithProtocol(protocol, formattedUrl, headers, requestBody, tempChannel);
    }


    /**
     * Hands the API call to its script. The URL is built from the same template as in
     * requestEpgHttp, but is not checked with new URL. The method confirms that
     * js/epg_api/<script> exists. It then passes the script text and a compact JSON copy of the
     * API config to CompatHelper.runScript.
     */
    public static void runEpgScript(Program.EpgApi epgApi, String channelName, String programDate, ChannelBuilderCallback callback) {

        String encodedChannelName;

        try {

            // Only encoding errors and a null channel name are caught here; other exceptions from
            // this step propagate to the caller.
            encodedChannelName = URLEncoder.encode(channelName.trim(), "UTF-8");

        } catch (UnsupportedEncodingException | NullPointerException e) {

            callback.onError(e.getLocalizedMessage());
            return;
        }

        String formattedUrl;

        try {

            formattedUrl = String.format(epgApi.getUrl(), encodedChannelName, programDate);

        } catch (Exception e) {
            callback.onError(e.getLocalizedMessage());
            return;
        }

        String scriptFileName = epgApi.getScript();

        String scriptFilePath = FileUtils.prepareFilePath("js/epg_api/" + scriptFileName);

        if (TextUtils.isEmpty(scriptFilePath)) {
            callback.onError(MainActivity.context.getString(R.string.HandleProgram_script_path_error));
            return;
        }

        if (!(new File(scriptFilePath)).exists()) {

            callback.onError(MainActivity.context.getString(R.string.HandleProgram_script_file_not_exist));
            return;
        }

        try {

            // toBuilder copies the message, so epgApi itself keeps its template url; only the JSON
            // passed to the script carries the formatted one.
            Program.EpgApi.Builder apiBuilder = epgApi.toBuilder();
            apiBuilder.setUrl(formattedUrl);

            String jsonData = JsonFormat.printer().omittingInsignificantWhitespace().print(apiBuilder);

            String scriptText = FileUtils.readTextFile(scriptFilePath);

            EpgApiScriptCallback scriptCallback = new EpgApiScriptCallback(callback, programDate, channelName);

            CompatHelper.runScript(scriptText, jsonData, 4,
                    "epg_api/" + scriptFileName, scriptCallback);

        } catch (Exception e) {

            callback.onError(e.getLocalizedMessage());
        }
    }


}
