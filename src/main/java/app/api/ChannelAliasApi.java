/*
 * Manages ChannelAlias records, each a channel name with a list of alternative names, kept in the
 * ObjectBox box obtained from BoxStoreHolder.boxStore. Replies go through writeGzipJsonResponse,
 * mostly with codeMsgJson, where code 0 means success and 1 failure; listAliases builds its own
 * object with code, data and total. exportAliases writes name/alias pairs to config/alias.json in
 * the same array shape that importAliases reads back from an uploaded file, where entries are
 * matched to stored rows by case-insensitive name. saveAlias creates or overwrites one record, and
 * clearAliases and deleteAlias each act on one record looked up by id.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.database.ChannelAlias;
import com.player.torlanex.database.ChannelAliasEntityInfo;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostMultipartRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import store.BoxStoreHolder;

import static app.api.HttpRequestHandler.codeMsgJson;
import static app.api.HttpRequestHandler.writeGzipJsonResponse;
import static app.callback2.JsonUtils.isValidJson;
import static com.alibaba.fastjson.JSON.parseObject;
import static app.date.FileUtils.prepareFilePath;
import static app.date.FileUtils.writeTextFile;
import static app.dialog.CommonHelpers.sendErrorResponse;

public abstract class ChannelAliasApi {
    /**
     * Empties the alias list but keeps the record and its name.
     */
    public static void clearAliases(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);
        final long id = json.getLongValue("id");

        int code;

        Box<ChannelAlias> box = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);
        ChannelAlias channelAlias = box.get(id);
        if(channelAlias == null) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "数据不存在！"));
            return;
        }
        channelAlias.setAlias(new ArrayList<>());
        // box.put returns the record's id; any value other than -1 is counted as success.
        boolean result = box.put(channelAlias) != -1;
        code = result ? 0 : 1;

        writeGzipJsonResponse(ctx, codeMsgJson(code, result ? "操作成功！" : "操作失败！"));
    }

    public static void deleteAlias(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);
        final long id = json.getLongValue("id");

        int code;
        Box<ChannelAlias> box = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);
        ChannelAlias channelAlias = box.get(id);
        if(channelAlias != null) {
            // The reply follows remove's boolean result.
            boolean result = box.remove(channelAlias);
            code = result ? 0 : 1;
            writeGzipJsonResponse(ctx, codeMsgJson(code, result ? "删除成功！" : "删除失败！"));
        }else {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "数据不存在！"));
        }
    }

    /**
     * Reads every record at once and writes only name and alias, leaving out ids, so a later
     * import matches entries by name.
     */
    public static void exportAliases(ChannelHandlerContext ctx) {
        Box<ChannelAlias> box = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);
        List<ChannelAlias> channelAliases = box.getAll();
        JSONArray jsonArray = new JSONArray();
        for(ChannelAlias channelAlias : channelAliases) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", channelAlias.getName());
            jsonObject.put("alias", channelAlias.getAlias());

            jsonArray.add(jsonObject);
        }

        // With an empty store the reply is a failure and no file is written, so a file from an
        // earlier export stays as it was.
        if(jsonArray.isEmpty()) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "没有可导出的数据！"));
            return;
        }

        // An empty path from prepareFilePath stops the export before anything is written.
        String path = prepareFilePath("config/alias.json");
        if(TextUtils.isEmpty(path)) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "路径错误！"));
            return;
        }

        // A write failure becomes a code-1 reply through sendErrorResponse instead of propagating.
        try {
            writeTextFile(path, jsonArray.toJSONString());
            writeGzipJsonResponse(ctx, codeMsgJson(0, "已导出到配置目录！"));
        }catch (Exception e) {
            sendErrorResponse(e, 1, ctx);
        }
    }

    public static void listAliases(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);

        int size = json.getIntValue("size");
        int page = json.getIntValue("page");
        String search = json.getString("search");

        // Pages start at 1: page 3 with size 20 gives offset 40, so records 41 to 60 in id order
        // are returned.
        int offset = (page - 1) * size;

        Query<ChannelAlias> query;
        Box<ChannelAlias> box = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);
        QueryBuilder<ChannelAlias> builder = box.query();
        if(TextUtils.isEmpty(search)) {
            query = builder.order(ChannelAliasEntityInfo.id).build();
        }else {
            // The contains match ignores case, so a search for "news" also finds "NEWS 24".
            query = builder.contains(ChannelAliasEntityInfo.name, search.toLowerCase(),
                    QueryBuilder.StringOrder.CASE_INSENSITIVE).order(ChannelAliasEntityInfo.id).build();
        }
        // total counts every match, not just this page, so the client can work out the page count.
        // The query and builder are closed only after both results have been read.
        long total = query.count();
        List<ChannelAlias> channels = query.find(offset, size);
        query.close();
        builder.close();
        JSONArray jsonArray = new JSONArray();

        for(ChannelAlias channelAlias : channels) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", channelAlias.getId());
            jsonObject.put("name", channelAlias.getName());
            jsonObject.put("alias", channelAlias.getAlias());

            jsonArray.add(jsonObject);
        }

        JSONObject response = new JSONObject();
        response.put("code", 0);
        response.put("data", jsonArray);
        response.put("total", total);

        writeGzipJsonResponse(ctx, response.toJSONString());
    }

    public static void importAliases(ChannelHandlerContext ctx, FullHttpRequest request) {
        HttpPostMultipartRequestDecoder postDecoder =
                new HttpPostMultipartRequestDecoder(new DefaultHttpDataFactory(false), request);
        try {
        List<InterfaceHttpData> dataList = postDecoder.getBodyHttpDatas();

        for (InterfaceHttpData data : dataList) {
            // Only file parts are read and plain form fields are skipped; each completed file gets
            // its own reply.
            if (data.getHttpDataType() == InterfaceHttpData.HttpDataType.FileUpload) {
                FileUpload fileUpload = (FileUpload) data;

                if (fileUpload.isCompleted()) {
                    String json = fileUpload.content().toString(StandardCharsets.UTF_8);
                    // The text must pass isValidJson before it is parsed as an array.
                    if (!isValidJson(json)) {
                        writeGzipJsonResponse(ctx, codeMsgJson(1, "格式不正确！"));
                        return;
                    }

                    JSONArray array = JSON.parseArray(json);
                    // Only the first element is inspected, and it is refused only when it has
                    // neither key. An empty array becomes an empty object and is refused as well.
                    JSONObject jsonObject = array.isEmpty() ? new JSONObject() : array.getJSONObject(0);
                    if(!jsonObject.containsKey("name") && !jsonObject.containsKey("alias")) {
                        writeGzipJsonResponse(ctx, codeMsgJson(1, "格式不正确！"));
                        return;
                    }

                    Box<ChannelAlias> box = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);

                    List<ChannelAlias> aliasList = new ArrayList<>();
                    // New names are collected in aliasList and stored with one put after the loop,
                    // while existing records are updated one by one inside it. The name lookup
                    // sees only stored rows, not entries queued earlier from the same file.
                    for(int i = 0; i < array.size(); i++) {
                        JSONObject json1 = array.getJSONObject(i);

                        String name = json1.getString("name");
                        JSONArray alias = json1.getJSONArray("alias");
                        // An entry without an alias key is treated as having an empty list.
                        if(alias == null) {
                            alias = new JSONArray();
                        }

                        ChannelAlias channelAlias = new ChannelAlias();
                        Query<ChannelAlias> query = box.query(ChannelAliasEntityInfo.name.equal(
                                name, QueryBuilder.StringOrder.CASE_INSENSITIVE)).build();
                        if(query.count() == 0) {
                            channelAlias.setName(name);
                            // A new record with an empty list gets no setAlias call and keeps
                            // whatever list ChannelAlias starts with.
                            if(!alias.isEmpty()) {
                                List<String> aliases = new ArrayList<>();
                                for(int j = 0; j < alias.size(); j++) {
                                    aliases.add(alias.getString(j));
                                }
                                channelAlias.setAlias(aliases);
                            }

                            aliasList.add(channelAlias);
                        }else {
                            // Channel already stored: merge in the aliases it does not have yet
                            channelAlias = query.findFirst();
                            List<String> aliases = channelAlias.getAlias();

                            for(int j = 0; j < alias.size(); j++) {
                                String str = alias.getString(j);
                                // The comparison is exact and case-sensitive: stored ["A","B"]
                                // plus imported ["B","b","C"] gives ["A","B","b","C"].
                                if(!aliases.contains(str)) {
                                    aliases.add(str);
                                }
                            }

                            channelAlias.setAlias(aliases);
                            box.put(channelAlias);
                        }

                        // Each per-entry query is closed before the next one is built.
                        query.close();
                    }
                    box.put(aliasList);

                    writeGzipJsonResponse(ctx, codeMsgJson(0, "导入完成！"));
                }
            }
        }

        } finally {
        // Frees the decoded parts on every exit: done, refused or thrown.
        postDecoder.destroy();
        }
    }

    public static void saveAlias(ChannelHandlerContext ctx, String body) {
        JSONObject json = JSON.parseObject(body);
        String name = json.getString("name");
        JSONArray array = json.getJSONArray("alias");

        int code;
        Box<ChannelAlias> box = BoxStoreHolder.boxStore.boxFor(ChannelAlias.class);
        long id;
        // When an id is sent, the record is updated in place and the name uniqueness check is
        // skipped. Without one, a case-insensitive match on an existing name refuses the save.
        if(json.containsKey("id")) {
           id = json.getLongValue("id");
        }else {
            Query<ChannelAlias> query = box.query(ChannelAliasEntityInfo.name.equal(
                    name, QueryBuilder.StringOrder.CASE_INSENSITIVE)).build();
            boolean exists = query.count() > 0;
            query.close();
            if(exists) {
                writeGzipJsonResponse(ctx, codeMsgJson(1, "频道名称已存在！"));
                return;
            }

            id = 0;
        }

        ChannelAlias channelAlias;
        // An id of 0, whether sent or set above, creates a new record; any other id must belong to
        // a stored record.
        if(id == 0) {
            channelAlias = new ChannelAlias();
        }else {
            channelAlias = box.get(id);
        }
        if(channelAlias == null) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "数据不存在！"));
            return;
        }

        channelAlias.setName(name);
        // The alias list is replaced only when the body's array has items, so on an update an
        // empty array keeps the stored aliases.
        if(!array.isEmpty()) {
            List<String> aliases = new ArrayList<>();
            for(int i = 0; i < array.size(); i++) {
                aliases.add(array.getString(i));
            }
            channelAlias.setAlias(aliases);
        }

        boolean result = box.put(channelAlias) != - 1;
        code = result ? 0 : 1;
        writeGzipJsonResponse(ctx, codeMsgJson(code, result ? "操作成功！" : "操作失败！"));
    }
}
