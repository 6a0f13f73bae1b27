/*
 * Serves HTTP API requests that manage stored protocol entries, keeping one protobuf list per
 * type, loaded and saved by ProtocolUtils under protocolTypeName(type). Refresh, delete and clear
 * requests are handed to ProtocolUtils together with a ResponseHandler that writes the reply. The
 * list request converts each protobuf entry to JSON. The save request validates the JSON field by
 * type, rejects duplicates, merges the field into a Protocol, and saves and republishes the list.
 * When an edit changes an entry's file key, it also removes the old network file and reloads all
 * sources.
 */
package app.api;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.callback2.EpgFileCallback;
import app.channel.ChannelRepository;
import app.channel.edit.ProtocolUtils;
import app.date.FileUtils;
import app.dialog.CommonHelpers;

import io.netty.channel.ChannelHandlerContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ProtocolApiHandler {

    /**
     * 任务状态
     */
    public static JSONObject taskStatus = new JSONObject();

    /**
     * 功能开发中提示
     */
    public static void notImplemented(ChannelHandlerContext ctx) {
        // Replies with success code 0 and a fixed in-development message.
        HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(0, "功能开发中..."));
    }

    /**
     * 刷新协议信息
     */
    public static void refreshProtocol(ChannelHandlerContext ctx, String data) {
        // type picks which stored list is loaded, through protocolTypeName, and position indexes
        // into that list. The reset and the reply are left to ProtocolUtils and the
        // ResponseHandler.
        JSONObject jsonobj = JSON.parseObject(data);
        int type = jsonobj.getIntValue("type");
        int position = jsonobj.getIntValue("position");
        ArrayList<ChannelData.Protocol> cache = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(type));
        ProtocolUtils.resetProtocol(cache, position, type, new ResponseHandler(ctx, 15));
    }

    /**
     * 清空所有协议
     */
    public static void clearProtocols(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        int type = jsonobj.getIntValue("type");
        // Unlike refresh and delete, no list is loaded here; only the type is passed on.
        ProtocolUtils.deleteAllProtocols(type, new ResponseHandler(ctx, 18));
    }

    /**
     * 删除指定协议
     */
    public static void deleteProtocol(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        int type = jsonobj.getIntValue("type");
        int position = jsonobj.getIntValue("position");
        ArrayList<ChannelData.Protocol> cache = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(type));
        ProtocolUtils.deleteProtocol(cache, position, type, new ResponseHandler(ctx, 16));
    }

    /**
     * 遍历协议信息
     */
    public static void listProtocols(ChannelHandlerContext ctx, String data) {
        JSONObject jsonobj = JSON.parseObject(data);
        int type = jsonobj.getIntValue("type");
        int count = 0;
        // 加载本地协议列表
        ArrayList<ChannelData.Protocol> cache = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(type));
        JSONArray jsarray = new JSONArray();
        for (ChannelData.Protocol pl : cache) {
            // Without the full version the loop stops after the first entry, so only one protocol
            // is returned.
            if (!MainActivity.isFullVersion && count >= 1) {
                break;
            }
            try {
                // Each protobuf entry is printed as JSON by JsonFormat and reparsed into a
                // fastjson object. An entry that fails to print is logged and skipped, but still
                // counts toward the one-entry limit.
                jsarray.add(JSON.parseObject(JsonFormat.printer().print(pl)));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            count++;
        }
        // 回复处理结果
        HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.arrayDataJson(jsarray));
    }

    /**
     * 添加或修改协议信息
     */
    public static void saveProtocol(ChannelHandlerContext ctx, String data) {
        // Body is {type, position, field}. field is the protocol in JSON form; position -1 adds a
        // new entry, while any other value replaces the entry at that index.
        JSONObject jsonobj = JSON.parseObject(data);
        int type = jsonobj.getIntValue("type");
        int position = jsonobj.getIntValue("position");
        JSONObject field = jsonobj.getJSONObject("field");
        // time is forced to 0 before conversion, whatever the client sent.
        field.put("time", 0);
        // 加载本地协议列表
        ArrayList<ChannelData.Protocol> cache = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(type));
        // Without the full version, any save for this type, including an edit, is refused once its
        // list has an entry.
        if (!MainActivity.isFullVersion && !cache.isEmpty()) {
            // 回复处理结果
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_demo_version_save_limit, 1, ctx);
            return;
        }
        int index;
        String url = field.getString("url");
        switch (type) {
            case 0:
                if (!URLUtil.isNetworkUrl(url)) {
                    // 回复处理结果
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_invalid_URL, 1, ctx);
                    return;
                }
                index = FileUtils.indexOfProtocolByUrl(cache, url);
                break;
            case 1:
                if (!URLUtil.isNetworkUrl(url)) {
                    // 回复处理结果
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_invalid_URL, 1, ctx);
                    return;
                }
                index = FileUtils.indexOfProtocolByUsernameOrMac(cache, new String[]{
                        "url", "username"
                }, new String[]{
                        url, field.getString("username")
                });
                break;
            case 2: {
                if (!URLUtil.isNetworkUrl(url)) {
                    // 回复处理结果
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_invalid_URL, 1, ctx);
                    return;
                }
                index = FileUtils.indexOfProtocolByUsernameOrMac(cache, new String[]{
                        "url", "mac"
                }, new String[]{
                        url, field.getString("mac")
                });
                break;
            }
            default:
                // Types other than 0 to 3 skip validation and duplicate lookup, leaving index -1.
                if (type != 3) {
                    index = -1;
                } else {
                    // Type 3 needs a name. Its inner type 0 also needs a network URL and inner
                    // type 1 a share name, and duplicates are matched by url and username.
                    int type2 = field.getIntValue("type");
                    String name = field.getString("name");
                    if (name == null || name.isEmpty()) {
                        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_required_enter_name, 1, ctx);
                        return;
                    }
                    if (type2 == 0) {
                        if (!URLUtil.isNetworkUrl(url)) {
                            // 回复处理结果
                            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_invalid_URL, 1, ctx);
                            return;
                        }
                    }
                    // containsKey only guards getString; a missing key and an empty value are both
                    // rejected.
                    if (type2 == 1 && TextUtils.isEmpty(field.containsKey("share") ? field.getString("share") : null)) {
                        HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(1, "必须填写分享名称"));
                        return;
                    }
                    index = FileUtils.indexOfProtocolByUsernameOrMac(cache, new String[]{
                            "url", "username"
                    }, new String[]{
                            url, field.getString("username")
                    });
                }
                break;
        }
        // A match blocks an add outright, but blocks an edit only when the match is another entry.
        // Editing position 2 with index 2 passes; with index 5 it is refused.
        if (position == -1 && index != -1 || (position != -1 && index != -1 && position != index)) {
            // 回复处理结果
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_URL_exists, 1, ctx);
            return;
        }
        String jsonText = null;
        try {
            jsonText = field.toJSONString();
            // 转换为Protocol对象
            ChannelData.Protocol.Builder builder = ChannelData.Protocol.newBuilder();
            // The JsonFormat parser rejects unknown field names or badly typed values with
            // InvalidProtocolBufferException, which the outer catch answers with code 1.
            JsonFormat.parser().merge(jsonText, builder);
            // 数据列表处理
            ChannelData.Protocol rivejson = null;
            if (position == -1) {
                cache.add(builder.build());
            } else {
                // The replaced entry is kept in rivejson for the file-key comparison after saving.
                rivejson = cache.get(position);
                cache.set(position, builder.build());
            }
            try {
                // 保存协议列表
                ProtocolUtils.saveProtocols(cache, ProtocolUtils.protocolTypeName(type));
                ProtocolUtils.updateProtocolList(cache);
                // 回复保存结果
                JSONObject result = new JSONObject();
                result.put("code", 0);
                // The reply gives the entry's index; adding to a list of three returns 3, the new
                // last index.
                result.put("position", position == -1 ? cache.size() - 1 : position);
                result.put("msg", MainActivity.instance.getString(R.string.ProtocolApi_save_completed));
                HttpRequestHandler.writeGzipJsonResponse(ctx, result.toJSONString());
                // The success reply is written before this cleanup. When an edit changes
                // protocolFileKey, the network file named after the old key is deleted if present,
                // and all sources are reloaded with EpgFileCallback.
                if (position != -1) {
                    // 文件删除判断
                    String groupKey = ProtocolUtils.protocolFileKey(rivejson, type);
                    if (!groupKey.equals(ProtocolUtils.protocolFileKey(builder.build(), type))) {
                        String saveFile = FileUtils.prepareFilePath("network/" + groupKey + ".dat");
                        if (!TextUtils.isEmpty(saveFile)) {
                            File file = new File(saveFile);
                            if (file.exists()) {
                                file.delete();
                                ChannelRepository.loadAllSources(new EpgFileCallback(5));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 回复处理结果
                CommonHelpers.sendErrorResponse(e, 1, ctx);
            }
        } catch (InvalidProtocolBufferException e) {
            // 回复协议构建错误
            HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
        }
    }

}
