/*
 * Handles HTTP requests that run, list, read, save, rename and delete JavaScript files kept under
 * the app's js folder. runScript, deleteScript, renameScript, saveScript and readScript each pass
 * the path they act on through isScriptPath, which refuses anything outside that folder. runScript
 * uses a numeric mode to choose a source. The source is the current channel source, a stored
 * protocol, an EPG API or an EPG file. It serializes that source to JSON and gives it, with the
 * script text, to CompatHelper.runScript. Replies go out through the HttpRequestHandler and
 * CommonHelpers writers, either as gzip HTML with status 502 or as JSON carrying a code and a
 * message.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Program;

import app.channel.ChannelStore;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;
import org.mozilla.universalchardet.UniversalDetector;
import app.date.DateTimeUtils;
import app.date.FileUtils;

import io.netty.channel.ChannelHandlerContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static app.api.HttpRequestHandler.arrayDataJson;
import static app.api.HttpRequestHandler.codeMsgJson;
import static app.api.HttpRequestHandler.writeGzipJsonResponse;
import static app.api.HttpRequestHandler.writeGzipResponse;
import static io.netty.handler.codec.http.HttpHeaderValues.TEXT_HTML;
import static io.netty.handler.codec.http.HttpResponseStatus.BAD_GATEWAY;
import static app.dialog.CommonHelpers.sendErrorResponse;
import static app.dialog.CommonHelpers.sendStringResourceResponse;

public abstract class ScriptApi {

    /**
     * Reads the query parameters js, mode and, when mode is above 2, index, using only the first
     * value of each. Every failure before the script starts is answered with status 502 and a
     * message, and the method then returns without running anything.
     */
    public static void runScript(ChannelHandlerContext context, Map<String,List<String>> parameters) {
        List<String> scripts = parameters.get("js");
        List<String> models = parameters.get("mode");
        if (scripts == null) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,MainActivity.instance.getString(R.string.ScriptApi_missing_script_name_param));
            return;
        }
        if(models == null) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,MainActivity.instance.getString(R.string.ScriptApi_missing_mode_param));
            return;
        }
        String jsName = scripts.get(0);
        String modelStr = models.get(0);
        // The suffix test ignores case: "epg" becomes "epg.js", while "EPG.JS" is kept as it is.
        if(!jsName.toLowerCase().endsWith(".js")) jsName += ".js";
        String prepareFilePath = FileUtils.prepareFilePath("js/" + jsName);
        // A name such as "../x" resolves outside the js folder and is refused here, before the
        // file is read.
        if(TextUtils.isEmpty(prepareFilePath) || !isScriptPath(prepareFilePath)) {
            writeGzipResponse(context, TEXT_HTML, BAD_GATEWAY, MainActivity.instance.getString(R.string.ScriptApi_script_path_error));
            return;
        }

        int model;
        try {
            model = Integer.parseInt(modelStr);
        } catch(NumberFormatException e) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
            return;
        }

        // Modes 0 to 2 never read index, so it stays 0 for them.
        int index = 0;
        if(model > 2) {
            List<String> indices = parameters.get("index");
            if(indices == null) {
                writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,MainActivity.instance.getString(R.string.ScriptApi_missing_index_param));
                return;
            }
            String indexStr = indices.get(0);
            try {
                index = Integer.parseInt(indexStr);
            } catch(NumberFormatException e) {
                writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
                return;
            }
        }

        // A mode outside 0 to 5 matches no case, so protocol stays null and the script still runs
        // with null.
        String protocol = null;
        // 0-2：当前协议；3：频道协议；4：EPG接口；5：EPG文件
        switch (model) {
            case 0:
            case 1:
            case 2: {
                try {
                    // Modes 0, 1 and 2 all serialize the current source;
                    // alwaysPrintFieldsWithNoPresence also writes fields that hold default values,
                    // so the script sees every field.
                    protocol = JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(ChannelStore.currentSource);
                } catch(InvalidProtocolBufferException e) {
                    writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
                    return;
                }
                break;
            }
            case 3: {
                // Takes the protocol at index from those loaded for type 0, so index must fall
                // inside that list.
                ChannelData.Protocol protocolClass = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(0)).get(index);
                ChannelData.Protocol.Builder builder = protocolClass.toBuilder();
                // Only the builder copy is cleared, so the stored protocol keeps its classifys and
                // the JSON shows that list as empty.
                builder.clearClassifys();
                try {
                    protocol = JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(builder);
                } catch(InvalidProtocolBufferException e) {
                    writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
                    return;
                }
                break;
            }
            case 4: {
                Program.EpgApi epgApi = EpgApiRepository.loadEpgApis().get(index);
                Program.EpgApi.Builder builder = epgApi.toBuilder();
                List<String> chns = parameters.get("ch");
                List<String> dates = parameters.get("date");
                // The channel defaults to "CCTV1" and the date to today in
                // DateTimeUtils.dateFormat; the ch and date query values replace them when
                // present.
                String date = DateTimeUtils.dateFormat.format(System.currentTimeMillis());
                String chn = "CCTV1";
                if(chns != null) chn = chns.get(0);
                if(dates != null) date = dates.get(0);
                // The stored URL acts as a format string that is filled with the channel first and
                // then the date; for example a URL ending in "?c=%s&d=%s" with ch=CCTV5 ends in
                // "?c=CCTV5&d=" followed by the date.
                builder.setUrl(String.format(builder.getUrl(), chn, date));
                try {
                    protocol = JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(builder);
                } catch(InvalidProtocolBufferException e) {
                    writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
                    return;
                }
                break;
            }
            case 5: {
                EpgFile epgFile = EpgFileRepository.getAllEpgFiles().get(index);
                // Passing true makes the fastjson object keep insertion order, so keys come out in
                // the order they are put.
                JSONObject object = new JSONObject(true);
                object.put("url", epgFile.getUrl());
                object.put("method", epgFile.getMethod());
                // header, body, proxy and script are added only when non-empty, while the fields
                // after them are always written.
                if(!TextUtils.isEmpty(epgFile.getHeader())) {
                    object.put("header", epgFile.getHeader());
                }
                if(!TextUtils.isEmpty(epgFile.getBody())) {
                    object.put("body", epgFile.getBody());
                }
                if(!TextUtils.isEmpty(epgFile.getProxy())) {
                    object.put("proxy", epgFile.getProxy());
                }
                if(!TextUtils.isEmpty(epgFile.getScript())) {
                    object.put("script", epgFile.getScript());
                }
                object.put("timeout", epgFile.getTimeout());
                object.put("dns", epgFile.getDns());
                object.put("update", epgFile.getUpdate());
                object.put("TimeOffset", epgFile.getTimeOffset());
                object.put("time", epgFile.getTime());
                object.put("status", epgFile.isStatus());
                protocol = object.toJSONString();
                break;
            }
        }
        try {
            String js = FileUtils.readTextFile(prepareFilePath);
            // An empty file gets a 502 reply, and the script engine is not called.
            if(TextUtils.isEmpty(js)) {
                writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,MainActivity.instance.getString(R.string.ScriptApi_script_content_empty));
                return;
            }
            // Builds the ResponseHandler around the connection with the value 21. When this call
            // returns normally, nothing more is written here.
            CompatHelper.runScript(js, protocol, model, jsName, new ResponseHandler(context, 21));
        } catch (Exception e) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
        }
    }

    /**
     * Expects a JSON body with a path field, and a path outside the js folder is refused with code
     * 1. A path that does not exist leaves code true, so deleting the same file twice reports
     * completion both times. File.delete returns false for a non-empty directory, which is
     * reported as a failure.
     */
    public static void deleteScript(ChannelHandlerContext context,String decodeUri) {
        JSONObject object = JSON.parseObject(decodeUri);
        String path = object.getString("path");
        if(!isScriptPath(path)) {
            sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_delete_failed, 1, context);
            return;
        }
        File file = new File(path);
        boolean code = true;
        if(file.exists()) code = file.delete();
        sendStringResourceResponse(MainActivity.instance, code ? R.string.ScriptApi_delete_completed : R.string.ScriptApi_delete_failed, code ? 0 : 1, context);
    }
    /**
     * Lists the .js files in js, or in js/<type> when the JSON body has a type key. Without type,
     * each subfolder becomes an entry whose children are its own .js files, one level deep. With
     * type, subfolders are skipped. A path that cannot be prepared, a missing folder or an empty
     * folder all give an empty array, not an error.
     */
    public static void listScripts(ChannelHandlerContext context, String decodeUri) {
        JSONObject object = JSON.parseObject(decodeUri);
        boolean typed = false;
        String path = "js";
        if(object != null) {
            if(object.containsKey("type")) {
                typed = true;
                path = path + "/" + object.getString("type");
            }
        }
        JSONArray root = new JSONArray();
        String prepareFile = FileUtils.prepareFilePath(path);
        if(TextUtils.isEmpty(prepareFile)) {
            writeGzipJsonResponse(context, arrayDataJson(root));
            return;
        }
        File file = new File(prepareFile);
        if(!file.exists()) {
            writeGzipJsonResponse(context, arrayDataJson(root));
            return;
        }
        File[] files = file.listFiles();
        if(files == null || files.length == 0) {
            writeGzipJsonResponse(context, arrayDataJson(root));
            return;
        }
        for(File f1 : files) {
            String name = f1.getName();
            if(f1.isFile() && name.toLowerCase().endsWith(".js")) {
                JSONObject item = new JSONObject();
                // Removes the extension for display, so "epg.js" gets the name "epg"; lastIndexOf
                // always finds a dot because the name ends in ".js".
                item.put("name", name.substring(0, name.lastIndexOf(".")));
                item.put("file", name);
                item.put("path", f1.getAbsolutePath());
                root.add(item);
            } else if(f1.isDirectory() && !typed) {
                JSONArray items = new JSONArray();
                File[] items1 = f1.listFiles();
                // An empty subfolder is still listed, with one child that holds the folder's own
                // name and path and no file key. A folder that holds only non-.js files ends up
                // with no children and is left out.
                if(items1 == null || items1.length == 0) {
                    JSONObject i = new JSONObject();
                    i.put("name", name);
                    i.put("path", f1.getAbsolutePath());
                    items.add(i);
                } else {
                    for(File f2 : items1) {
                        String itemName = f2.getName();
                        if(f2.isFile() && itemName.toLowerCase().endsWith(".js")) {
                            JSONObject item = new JSONObject();
                            item.put("name", itemName.substring(0, itemName.lastIndexOf(".")));
                            item.put("file", itemName);
                            item.put("path", f2.getAbsolutePath());
                            items.add(item);
                        }
                    }
                }
                if(!items.isEmpty()) {
                    JSONObject item = new JSONObject();
                    item.put("name", name);
                    item.put("children", items);
                    root.add(item);
                }
            }
        }
        writeGzipJsonResponse(context, arrayDataJson(root));
    }

    /**
     * The old path and the new path must both lie inside the js folder. The new path is the old
     * file's parent plus name, so a name containing "../" resolves elsewhere and is caught by the
     * second check. The suffix test here is case-sensitive: "a.JS" becomes "a.JS.js".
     */
    public static void renameScript(ChannelHandlerContext context, String decodeUri) {
        //{"path":"ad","name":"da"}
        JSONObject object = JSON.parseObject(decodeUri);
        String path = object.getString("path");
        String name = object.getString("name");
        if(!name.endsWith(".js")) {
            name += ".js";
        }
        if(!isScriptPath(path)) {
            sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_rename_failed, 1, context);
            return;
        }
        File file = new File(path);
        String newPath = file.getParent() + File.separator + name;
        if(!isScriptPath(newPath)) {
            sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_rename_failed, 1, context);
            return;
        }
        boolean code = file.renameTo(new File(newPath));
        if(code) {
            sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_rename_completed, 0, context);
        } else {
            sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_rename_failed, 1, context);
        }
    }
    public static void saveScript(ChannelHandlerContext context, String decodeUri) {
        //decodeUri:为json字符串
        // {"path":将要保存的路径，如果空则路径默认js目录，"file":文件名称,"data":"脚本内容"}
        JSONObject object = JSON.parseObject(decodeUri);
        String path = object.getString("path");
        String file = object.getString("file");
        String data = object.getString("data");
        boolean exists = false;
        if(TextUtils.isEmpty(path)) {
            exists = true;
            path = FileUtils.prepareFilePath("js/" + file);
        }
        if(!isScriptPath(path)) {
            writeGzipJsonResponse(context, codeMsgJson(1, MainActivity.instance.getString(R.string.ScriptApi_script_path_error)));
            return;
        }
        File f = new File(path);
        if(exists && f.exists()) {
            sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_name_exists, 1, context);
            return;
        }
        // FileOutputStream truncates an existing file, and the content is always written as UTF-8.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            writer.write(data);
            writeGzipJsonResponse(context, codeMsgJson(0, MainActivity.instance.getString(R.string.ScriptApi_save_completed)));
        } catch (IOException e) {
            sendErrorResponse(e, 1, context);
        }
    }
    /**
     * Feeds the file to the charset detector in blocks of 8192 bytes and stops early once the
     * detector has a result. It then reads the whole file again with that charset and replies with
     * code 0, the text and the charset name.
     */
    public static void readScript(ChannelHandlerContext context, String decodeUri) {
        JSONObject object = JSON.parseObject(decodeUri);
        String path = object.getString("path");
        if(!isScriptPath(path)) {
            writeGzipJsonResponse(context, codeMsgJson(1, MainActivity.instance.getString(R.string.ScriptApi_script_path_error)));
            return;
        }
        File file = new File(path);
        try(FileInputStream fis = new FileInputStream(file)) {
            UniversalDetector detector = new UniversalDetector();
            byte[] bufs = new byte[8192];
            int len;
            while ((len = fis.read(bufs)) > 0) {
                detector.handleData(bufs, 0, len);
                if(detector.isDone()) break;
            }
            // dataEnd lets the detector settle on a guess even when it never reached isDone. When
            // it reports no charset, UTF-8 is used.
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            if(TextUtils.isEmpty(encoding)) encoding = "UTF-8";
            JSONObject object1 = new JSONObject();
            object1.put("code", 0);
            object1.put("data", FileUtils.readTextFileWithCharset(path, encoding));
            object1.put("charset", encoding);
            writeGzipJsonResponse(context, object1.toJSONString());
        } catch (IOException e) {
            sendErrorResponse(e, 1, context);
        }
    }

    /**
     * Canonical paths resolve "." and ".." and links before the comparison. Adding the separator
     * keeps a sibling such as js2/a.js from matching the js prefix, and it also rejects the js
     * folder itself. An empty path, a base that cannot be prepared, or an IOException while
     * resolving all give false.
     */
    private static boolean isScriptPath(String path) {
        if(TextUtils.isEmpty(path)) return false;
        String base = FileUtils.prepareFilePath("js");
        if(TextUtils.isEmpty(base)) return false;
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch(IOException e) {
            return false;
        }
    }
}
