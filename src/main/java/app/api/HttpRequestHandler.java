/*
 * Serves a local HTTP API and the bundled web pages from one Netty inbound handler. channelRead
 * decodes each request's path and query, reads a POST body as UTF-8 text, and switches on the
 * exact path. Each route either calls a helper elsewhere or runs an inline block that works on
 * files, the ObjectBox store, shared settings or account requests. Every branch answers through
 * ctx, mostly with the static writers here, which build full responses around a JSON envelope of
 * "code" plus "data" or "msg". Unmatched paths fall through to the asset writer, and the request
 * is released in a finally block once routing returns.
 */
package app.api;

import store.BoxStoreHolder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.TypeRegistry;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;
import com.player.torlanex.database.ChannelAlias;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.EpgFileInfo;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Tools;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.AsciiString;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;
import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.callback2.ProgramsCallback;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.StreamLoader;
import app.channel.TaskRunner;
import app.dialog.CommonHelpers;
import app.epg.EpgProgramLoader;
import app.netdisk.FileSync;
import app.network.HttpClientUtils;
import app.playlist.PlaylistParser;
import app.channel.edit.ProtocolUtils;
import app.protocol.ProtocolUpdater;
import app.ranges.AppHelper;
import app.ranges.HashUtils;
import com.google.protobuf.util.JsonFormat;
import app.date.DateTimeUtils;
import app.date.FileUtils;

import okhttp3.HttpUrl;
import okhttp3.Response;

import static io.netty.handler.codec.http.HttpHeaderNames.ACCESS_CONTROL_ALLOW_ORIGIN;
import static io.netty.handler.codec.http.HttpHeaderNames.CONNECTION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_DISPOSITION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_ENCODING;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_LENGTH;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_TYPE;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_0;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_1;

/**
 * Holds no fields. The static writers take everything they need as arguments, so routes and other
 * classes can call them without an instance.
 */
public final class HttpRequestHandler extends ChannelInboundHandlerAdapter {

    /**
     * The data is stored as a JSON string, not as nested JSON, so text that is itself JSON arrives
     * quoted. For example, "abc" becomes {"code":0,"data":"abc"}.
     */
    public static String successDataJson(String data) {
        JSONObject root = new JSONObject();
        root.put("code", 0);
        root.put("data", data);
        return root.toJSONString();
    }

    /**
     * Across the routes, code 0 marks success and 1 marks failure, with /getSyncLogs also using 1
     * for "finished". For example, codeMsgJson(1, "x") gives {"code":1,"msg":"x"}.
     */
    public static String codeMsgJson(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json.toJSONString();
    }

    /**
     * Compresses the whole text in memory and appends a UTF-8 charset to the given type. Any
     * exception during building or writing turns into a 502 carrying the exception's message.
     */
    public static void writeGzipResponse(ChannelHandlerContext ctx, AsciiString contentType, HttpResponseStatus status, String content) {
        try {
            DefaultFullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, status);
            response.headers().set(CONTENT_TYPE, contentType + "; charset=UTF-8");
            response.headers().set(CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            response.headers().set(CONTENT_ENCODING, HttpHeaderValues.GZIP);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Closing the gzip stream at the end of this block writes its trailer. The byte array
            // is only read after that, so the client gets a complete gzip body.
            try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
                gzipOutputStream.write(content.getBytes());
            }
            ByteBuf compressedByteBuf = Unpooled.wrappedBuffer(byteArrayOutputStream.toByteArray());
            response.content().clear().writeBytes(compressedByteBuf);
            // Content-Length is set after compression, so it counts compressed bytes rather than
            // the length of the original text.
            response.headers().set(CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response);
        } catch (Exception e) {
            writeBadGatewayResponse(ctx, e.getLocalizedMessage());
        }
    }

    /**
     * Encodes the text as UTF-8 and labels the type with that charset, then hands the bytes to the
     * byte-array overload.
     */
    public static void writeAttachmentResponse(ChannelHandlerContext ctx, AsciiString contentType, HttpResponseStatus status, String content, String fileName) {
        writeAttachmentResponse(ctx, contentType + "; charset=UTF-8", status, content.getBytes(CharsetUtil.UTF_8), fileName);
    }

    /** The bytes as they are, as an attachment named fileName. */
    public static void writeAttachmentResponse(ChannelHandlerContext ctx, CharSequence contentType, HttpResponseStatus status, byte[] content, String fileName) {
        // Unpooled.wrappedBuffer shares the array instead of copying it, so callers must not
        // change the array after this call. The file name is inserted into the header exactly as
        // given.
        FullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, status, Unpooled.wrappedBuffer(content));
        response.headers().set(CONTENT_TYPE, contentType);
        response.headers().set(CONTENT_LENGTH, response.content().readableBytes());
        response.headers().set(CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        response.headers().set(CONTENT_DISPOSITION, "attachment; filename=\"" + fileName + "\"");
        ctx.writeAndFlush(response);
    }

    /**
     * The body is copied as UTF-8 and sent as text/html with status 502. Unlike the other writers,
     * it sets no keep-alive header. It serves as the fallback for failures in the gzip and asset
     * writers.
     */
    public static void writeBadGatewayResponse(ChannelHandlerContext ctx, String content) {
        FullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.BAD_GATEWAY, Unpooled.copiedBuffer(content, CharsetUtil.UTF_8));
        response.headers().set(CONTENT_TYPE, HttpHeaderValues.TEXT_HTML);
        response.headers().set(CONTENT_LENGTH, response.content().readableBytes());
        ctx.writeAndFlush(response);
    }

    /**
     * Works like writeGzipResponse but always answers 200 with application/json and no charset
     * parameter. Most API routes reply through this method.
     */
    public static void writeGzipJsonResponse(ChannelHandlerContext ctx, String content) {
        try {
            DefaultFullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.OK);
            response.headers().set(CONTENT_TYPE, HttpHeaderValues.APPLICATION_JSON);
            response.headers().set(CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            response.headers().set(CONTENT_ENCODING, HttpHeaderValues.GZIP);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
                gzipOutputStream.write(content.getBytes());
            }
            ByteBuf compressedByteBuf = Unpooled.wrappedBuffer(byteArrayOutputStream.toByteArray());
            response.content().clear().writeBytes(compressedByteBuf);
            response.headers().set(CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response);
        } catch (Exception e) {
            writeBadGatewayResponse(ctx, e.getLocalizedMessage());
        }
    }

    /**
     * Plain 404 with a text/html body. It is used only when /downloadLocalFile has no path
     * parameter.
     */
    public static void writeNotFoundResponse(ChannelHandlerContext ctx, String content) {
        FullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.NOT_FOUND, Unpooled.copiedBuffer(content, CharsetUtil.UTF_8));
        response.headers().set(CONTENT_TYPE, HttpHeaderValues.TEXT_HTML);
        response.headers().set(CONTENT_LENGTH, response.content().readableBytes());
        ctx.writeAndFlush(response);
    }

    /**
     * Unlike successDataJson, the array is nested as real JSON. For example, an empty array gives
     * {"code":0,"data":[]}.
     */
    public static String arrayDataJson(JSONArray data) {
        JSONObject root = new JSONObject();
        root.put("code", 0);
        root.put("data", data);
        return root.toJSONString();
    }

    /**
     * Nests the object as real JSON under "data". /getLogoList uses it for its page object.
     */
    public static String objectDataJson(JSONObject data) {
        JSONObject root = new JSONObject();
        root.put("code", 0);
        root.put("data", data);
        return root.toJSONString();
    }

    /**
     * Any pipeline exception is printed and the connection is closed without sending a response.
     */
    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }

    /**
     * Looks up the asset at "dist" plus uri, so uri must start with a slash: "/index.html" opens
     * "dist/index.html". The type comes from the JDK file-name map and falls back to
     * application/octet-stream, while any ".js" file is forced to text/javascript. A missing asset
     * raises IOException and produces a 502, not a 404.
     */
    public static void writeStaticAsset(ChannelHandlerContext ctx, String uri) {
        try (InputStream inputStream = MainActivity.context.getAssets().open("dist" + uri)) {
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
                    String contentType = URLConnection.getFileNameMap().getContentTypeFor(uri);
                    if (contentType == null) contentType = "application/octet-stream";
                    if (uri.toLowerCase().endsWith(".js")) contentType = "text/javascript";
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        gzipOutputStream.write(buffer, 0, bytesRead);
                    }
                    // The gzip stream is still open inside this block, so finish() must write the
                    // trailer before the buffered bytes are read.
                    gzipOutputStream.finish();
                    // This reply uses HTTP/1.0 and a wildcard CORS origin, unlike the API writers,
                    // which use HTTP/1.1 with no CORS header.
                    DefaultFullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_0, HttpResponseStatus.OK);
                    response.headers().set(ACCESS_CONTROL_ALLOW_ORIGIN, "*");
                    response.headers().set(CONTENT_TYPE, contentType);
                    response.headers().set(CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                    response.headers().set(CONTENT_ENCODING, HttpHeaderValues.GZIP);
                    ByteBuf compressedByteBuf = Unpooled.wrappedBuffer(byteArrayOutputStream.toByteArray());
                    response.content().clear().writeBytes(compressedByteBuf);
                    response.headers().set(CONTENT_LENGTH, response.content().readableBytes());
                    ctx.writeAndFlush(response);
                }
            }
        } catch (IOException e) {
            writeBadGatewayResponse(ctx, e.getLocalizedMessage());
        }
    }

    @Override
    public final void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Routes read the body from content() and hand the whole request to upload helpers. The
        // pipeline must therefore deliver complete requests, headers and body together.
        FullHttpRequest request = (FullHttpRequest) msg;
        try {
        String uri = request.uri();
        // Only POST bodies are read. For any other method requestContent stays null, and routes
        // that parse it receive null.
        String requestContent = null;
        if (request.method() == HttpMethod.POST) {
            requestContent = request.content().toString(CharsetUtil.UTF_8);
        }
        // Splits the query string off and decodes its parameters as UTF-8. For example,
        // "/file?path=a%20b" gives path "/file" and parameters {path=[a b]}.
        QueryStringDecoder queryStringDecoder = new QueryStringDecoder(uri, CharsetUtil.UTF_8);
        Map<String, List<String>> parameters = queryStringDecoder.parameters();
        queryStringDecoder.rawQuery();
        String path = queryStringDecoder.path();
        // Matching is exact and case-sensitive, so "/login/" or "/Login" fall to the default asset
        // lookup.
        switch (path) {
            case "/getFileList":
                AppHelper.listSourceTree(ctx);
                break;
            case "/deleteAllLogoFile":
                HashUtils.deleteAllLogoFile(ctx);
                break;
            case "/deleteFile":
                AppHelper.deleteFile(ctx, requestContent);
                break;
            case "/newFolder":
                AppHelper.createFolder(ctx, requestContent);
                break;
            case "/decryptFile":
                AppHelper.decryptPlaylist(ctx, requestContent);
                break;
            case "/encryptFile": {
                // Reads the playlist named by "path" line by line, trims each line and rewrites
                // its stream URLs with AppHelper.encryptCryptoUrl using "pswd". The result is
                // returned as text under "data"; the file on disk is not changed.
                JSONObject encryptJson = JSON.parseObject(requestContent);
                String filePath = encryptJson.getString("path");
                String password = encryptJson.getString("pswd");
                try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
                    StringBuilder builder = new StringBuilder();
                    // Lines before the first #EXTINF entry are matched with the header pattern
                    boolean pastHeader = false;
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String trimmed = line.trim();
                        // The switch to the entry pattern is one-way. Once any #EXTINF line is
                        // seen, every later line goes through ENTRY_URL_PATTERN, even lines that
                        // look like header channel lines.
                        if (!pastHeader && !trimmed.startsWith("#EXTINF")) {
                            Matcher matcher = PlaylistParser.CHANNEL_LINE_PATTERN.matcher(trimmed);
                            // Lines that do not match, or whose scheme group is "crypto", are
                            // copied unchanged. This way, URLs that are already in crypto form are
                            // not wrapped a second time.
                            if (!matcher.find() || Objects.equals(matcher.group(2), "crypto")) {
                                builder.append(trimmed);
                                builder.append("\n");
                                continue;
                            }
                            String url = (matcher.group(2) + "://" + matcher.group(3)).trim();
                            if (url.contains("$")) {
                                url = url.split("\\$")[0];
                            }
                            if (url.contains("#")) {
                                if (PlaylistParser.INLINE_URL_PATTERN.matcher(url).find()) {
                                    for (String part : url.split("#")) {
                                        trimmed = AppHelper.encryptCryptoUrl(trimmed, password, part);
                                    }
                                }
                            } else {
                                trimmed = AppHelper.encryptCryptoUrl(trimmed, password, url);
                            }
                        } else {
                            Matcher matcher = PlaylistParser.ENTRY_URL_PATTERN.matcher(trimmed);
                            pastHeader = true;
                            if (!matcher.find() || Objects.equals(matcher.group(2), "crypto")) {
                                builder.append(trimmed);
                                builder.append("\n");
                                continue;
                            }
                            // In entry mode the whole matched text is passed as the URL, without
                            // the "$" trimming applied to header lines.
                            trimmed = AppHelper.encryptCryptoUrl(trimmed, password, matcher.group());
                        }
                        builder.append(trimmed);
                        builder.append("\n");
                    }
                    // Success returns the rebuilt playlist under "data". Any failure, such as a
                    // missing file or bad JSON, is caught below and reported as code 1 with the
                    // exception message.
                    writeGzipJsonResponse(ctx, successDataJson(builder.toString()));
                } catch (Exception e) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
                }
                break;
            }
            case "/scanPreview":
                AppConfig.scanPreview(ctx, parameters);
                break;
            case "/scanChannel":
                AppConfig.scanChannel(ctx, requestContent);
                break;
            case "/stopScan":
                AppConfig.stopScan(ctx);
                break;
            case "/clearScan":
                AppConfig.clearScan(ctx);
                break;
            case "/saveResult":
                AppConfig.saveResult(ctx, requestContent);
                break;
            case "/scanResult":
                AppConfig.scanResult(ctx, requestContent);
                break;
            case "/updateName":
                AppConfig.updateName(ctx, requestContent);
                break;
            case "/scanRecord":
                AppConfig.scanRecord(ctx);
                break;

            case "/getLocalTargetList":
                FileManageApi.list(ctx, requestContent);
                break;
            case "/uploadLocalFile":
                FileManageApi.upload(ctx, request);
                break;
            case "/deleteLocalTarget": {
                // Each element of the "delete" array is used as a path, and missing paths are
                // skipped. The reply is always "completed", even if nothing existed.
                for (Object item : JSON.parseObject(requestContent).getJSONArray("delete")) {
                    File file = new File(String.valueOf(item));
                    if (file.exists()) {
                        FileUtils.deleteRecursively(file);
                    }
                }
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_delete_completed, 0, ctx);
                break;
            }
            case "/moveLocalTarget": {
                JSONObject moveJson = JSON.parseObject(requestContent);
                String target = moveJson.getString("target");
                JSONArray moveList = moveJson.getJSONArray("list");
                // Each item is moved by copying it into the target folder under its own name and
                // then deleting the source. The first IOException stops the loop and answers with
                // an error, leaving earlier items already moved. The return still passes through
                // the finally block, so the request is released.
                for (int i = 0; i < moveList.size(); i++) {
                    File source = new File(moveList.getString(i));
                    File destination = new File(FileUtils.prepareFilePath(target), source.getName());
                    try {
                        FileUtils.copyDirectory(source, destination);
                        FileUtils.deleteRecursively(source);
                    } catch (IOException e) {
                        CommonHelpers.sendErrorResponse(e, 1, ctx);
                        return;
                    }
                }
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_cut_completed, 0, ctx);
                break;
            }
            case "/copyLocalTarget":
                FileManageApi.copy(ctx, requestContent);
                break;
            case "/renameLocalTarget":
                FileManageApi.rename(ctx, requestContent);
                break;
            case "/newLocalFile":
                FileManageApi.createFile(ctx, requestContent);
                break;
            case "/newLocalFolder":
                FileManageApi.createFolder(ctx, requestContent);
                break;
            case "/downloadLocalFile": {
                // Only the first "path" value is used, and a missing parameter gives a 404.
                List<String> pathList = parameters.get("path");
                if (pathList == null || pathList.isEmpty()) {
                    writeNotFoundResponse(ctx, "404 NotFound");
                    break;
                }
                String filePath = pathList.get(0);
                try {
                    // The whole file is buffered in memory before the reply. The attachment name
                    // is the file's last path segment, and any read failure answers through
                    // sendErrorResponse with code 1.
                    ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
                    try (InputStream fileInput = new FileInputStream(filePath)) {
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = fileInput.read(buffer)) != -1) {
                            fileBytes.write(buffer, 0, bytesRead);
                        }
                    }
                    writeAttachmentResponse(ctx, HttpHeaderValues.APPLICATION_OCTET_STREAM, HttpResponseStatus.OK, fileBytes.toByteArray(), new File(filePath).getName());
                } catch (Exception e) {
                    CommonHelpers.sendErrorResponse(e, 1, ctx);
                }
                break;
            }
            case "/saveFileData":
                AppHelper.writeFile(ctx, requestContent);
                break;
            case "/getFileData":
                AppHelper.readFileText(ctx, requestContent);
                break;
            case "/renameFile":
                AppHelper.renameFile(ctx, requestContent);
                break;

            case "/uploadFile":
                // Saves the upload into the "source" folder.
                ServiceInterface.uploadFile(ctx, request, FileUtils.prepareFilePath("source"));
                // uploadFile has answered; the sources are reloaded quietly.
                ChannelRepository.loadAllSources(new app.callback2.ClassFileFilter(3));
                break;
            
            case "/uploadLogo":
                ServiceInterface.uploadFile(ctx, request, FileUtils.prepareFilePath("logo"));
                break;
                
            case "/getLogoList": {
                // Page defaults to 1 and size to 20, and files are filtered by PngNameFilter with
                // the search text. With 45 files and size 20, page 2 covers indexes 20 to 39 and
                // page 3 covers 40 to 44. A page past the end returns the page object with an
                // empty data array.
                JSONObject logoQuery = JSON.parseObject(requestContent);
                Integer size = logoQuery.getInteger("size");
                Integer page = logoQuery.getInteger("page");
                String search = logoQuery.getString("search");
                String logoDir = FileUtils.prepareFilePath("/logo");
                if (TextUtils.isEmpty(logoDir)) {
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LogoApi_path_error, 1, ctx);
                    break;
                }
                int pageNumber = page == null ? 1 : page;
                int pageSize = size == null ? 20 : size;
                File[] logoFiles = new File(logoDir).listFiles(new PngNameFilter(search));
                if (logoFiles != null && logoFiles.length != 0) {
                    int total = logoFiles.length;
                    int start = (pageNumber - 1) * pageSize;
                    int end = Math.min(start + pageSize, total);
                    JSONArray logoArray = new JSONArray();
                    for (int i = start; i < end; i++) {
                        String name = logoFiles[i].getName();
                        JSONObject logo = new JSONObject();
                        // Splits at the last dot: "logo1.png" gives name "logo1", file "logo1.png"
                        // and suffix ".png".
                        logo.put("name", name.substring(0, name.lastIndexOf(".")));
                        logo.put("file", name);
                        logo.put("suffix", name.substring(name.lastIndexOf(".")));
                        logoArray.add(logo);
                    }
                    JSONObject pageData = new JSONObject();
                    pageData.put("data", logoArray);
                    pageData.put("total", total);
                    pageData.put("page", pageNumber);
                    pageData.put("size", pageSize);
                    writeGzipJsonResponse(ctx, objectDataJson(pageData));
                    break;
                }
                // With no matching files, the reply has a different shape: a bare empty array
                // under "data" with no total, page or size fields.
                writeGzipJsonResponse(ctx, arrayDataJson(new JSONArray()));
                break;
            }

            case "/renameLogoFile":
                HashUtils.renameLogoFile(ctx, requestContent);
                break;

            case "/deleteLogoFile": {
                // The file name from the body is resolved under "logo/". A file that does not
                // exist counts as deleted and is answered with code 0.
                String logoPath = FileUtils.prepareFilePath("logo/" + JSON.parseObject(requestContent).getString("file"));
                File logoFile = new File(logoPath);
                boolean deleted = !logoFile.exists() || logoFile.delete();
                CommonHelpers.sendStringResourceResponse(MainActivity.instance,
                        deleted ? R.string.LogoApi_delete_completed : R.string.LogoApi_delete_failed, deleted ? 0 : 1,
                        ctx);
                break;
            }
                
            case "/getImage":
                HashUtils.getImage(ctx, parameters);
                break;
                
            case "/uploadScript":
                ServiceInterface.uploadFile(ctx, request, FileUtils.prepareFilePath("js"));
                break;

            case "/getScriptList":
                ScriptApi.listScripts(ctx, requestContent);
                break;

            case "/getScriptData":
                ScriptApi.readScript(ctx, requestContent);
                break;

            case "/saveScriptData":
                ScriptApi.saveScript(ctx, requestContent);
                break;

            case "/deleteScript":
                ScriptApi.deleteScript(ctx, requestContent);
                break;

            case "/renameScript":
                ScriptApi.renameScript(ctx, requestContent);
                break;

            case "/debug":
                ScriptApi.runScript(ctx, parameters);
                break;

            case "/encryptScript": {
                String code = JSON.parseObject(requestContent).getString("code");
                // An empty result from the encryptor is treated as failure. On success the text is
                // returned with an "ENCRYPT:" prefix.
                String encrypted = CoreFunction.encrypt(MainActivity.context, code);
                if (encrypted.isEmpty()) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, "脚本加密失败！"));
                    break;
                }
                writeGzipJsonResponse(ctx, successDataJson("ENCRYPT:" + encrypted));
                break;
            }
                
            case "/logout": {
                // Deleting the account file logs out. Only a successful delete starts
                // TaskRunner(14) on a new thread. A missing file is also reported as success, and
                // a failed delete as code 1.
                String accountPath = FileUtils.prepareFilePath("config/account.dat");
                File accountFile = new File(accountPath);
                if (accountFile.exists()) {
                    if (accountFile.delete()) {
                        new Thread(new TaskRunner(14)).start();
                        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_logout_succeed, 0, ctx);
                        break;
                    }
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_logout_failed, 1, ctx);
                    break;
                }
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_logout_succeed, 0, ctx);
                break;
            }
                
            case "/sendCode":
                AccountApi.requestPasswordReset(ctx, requestContent);
                break;
                
            case "/resetPswd": {
                // A missing "code" reads as 0 through getIntValue. The password must be 6 to 18
                // characters inclusive before any request is sent, so 5 characters is rejected
                // locally. When allowed, ResponseHandler answers once the account request
                // completes.
                JSONObject resetJson = JSON.parseObject(requestContent);
                String mail = resetJson.getString("mail");
                String pswd = resetJson.getString("pswd");
                int code = resetJson.getIntValue("code");
                JSONObject body = new JSONObject();
                body.put("mail", mail);
                body.put("code", code);
                body.put("pswd", pswd);
                if (pswd.length() >= 6 && pswd.length() <= 18) {
                    HttpClientUtils.accountRequest("/resetPswd", body, new ResponseHandler(ctx, 0));
                    break;
                }
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_enter_password, 1, ctx);
                break;
            }
                
            case "/changePswd":
                AccountApi.changePassword(ctx, requestContent);
                break;

            case "/addDevice":
                AccountApi.bindDevice(ctx, requestContent);
                break;

            case "/deleteDevice":
                AccountApi.loginWithDid(ctx, requestContent);
                break;

            case "/login": {
                // Adds the device fingerprint as "did" and applies the same 6 to 18 length rule.
                // LoginCallback receives the mail and password so it has them when the server
                // replies.
                JSONObject loginJson = JSON.parseObject(requestContent);
                String mail = loginJson.getString("mail");
                String pswd = loginJson.getString("pswd");
                JSONObject body = new JSONObject();
                body.put("did", FieldElement.getDeviceFingerprint());
                body.put("mail", mail);
                body.put("pswd", pswd);
                if (pswd.length() >= 6 && pswd.length() <= 18) {
                    HttpClientUtils.accountRequest("/login", body, new LoginCallback(ctx, mail, pswd));
                    break;
                }
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_enter_password, 1, ctx);
                break;
            }
                
            case "/register":
                AccountApi.loginWithCredentials(ctx, requestContent);
                break;
                
            case "/getDeviceList":
                AccountApi.loginWithoutDevice(ctx);
                break;
            
            case "/accountInfo":
                AccountApi.login(ctx);
                break;
                
            case "/getAliasList":
                ChannelAliasApi.listAliases(ctx, requestContent);
                break;
            
            case "/exportAlias":
                ChannelAliasApi.exportAliases(ctx);
                break;
            
            case "/importAlias":
                ChannelAliasApi.importAliases(ctx, request);
                break;
            
            case "/saveAlias":
                ChannelAliasApi.saveAlias(ctx, requestContent);
                break;
            
            case "/deleteAlias":
                ChannelAliasApi.deleteAlias(ctx, requestContent);
                break;
            
            case "/cleanAlias":
                ChannelAliasApi.clearAliases(ctx, requestContent);
                break;

            case "/deleteAllAlias":
                // Removes every alias record without any check and always reports success.
                BoxStoreHolder.boxStore.boxFor(ChannelAlias.class).removeAll();
                writeGzipJsonResponse(ctx, codeMsgJson(0, "已全部删除！"));
                break;

            case "/getEpgApiList":
                EpgApiHandler.listEpgApis(ctx);
                break;
                
            case "/addEpgApi":
                EpgApiHandler.addEpgApis(ctx, requestContent);
                break;

            case "/deleteEpgApi":
                EpgApiHandler.deleteEpgApi(ctx, requestContent);
                break;

            case "/editEpgApi":
                EpgApiHandler.updateEpgApi(ctx, requestContent);
                break;

            case "/deleteAllEpgApi": {
                // The "epg" setting is removed both when the file is deleted and when it never
                // existed. A failed delete leaves the setting in place and answers code 1.
                String epgApiPath = FileUtils.prepareFilePath("config/epg_api.dat");
                if (TextUtils.isEmpty(epgApiPath)) {
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_path_error, 1, ctx);
                    break;
                }
                File epgApiFile = new File(epgApiPath);
                if (epgApiFile.exists()) {
                    if (epgApiFile.delete()) {
                        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_delete_completed, 0, ctx);
                        MainActivity.settings.remove("epg");
                        break;
                    }
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_delete_failed, 1, ctx);
                    break;
                }
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_delete_completed, 0, ctx);
                MainActivity.settings.remove("epg");
                break;
            }
                
            case "/changeEpgApiStatus": {
                // Records the chosen index with the "epg" settings key, the same key that
                // /deleteAllEpgApi removes.
                int index = JSON.parseObject(requestContent).getIntValue("index");
                MainActivity.settings.putInt(index, "epg");
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_set_default, 0, ctx);
                break;
            }

            case "/getEpgFileList": {
                // For each stored EPG file this runs two count queries on Programs by pid: the
                // total, and those whose atime falls within today's start and end inclusive. Both
                // bounds come from the same "now", so every row uses one day window.
                JSONArray epgArray = new JSONArray();
                List<EpgFile> epgFiles = BoxStoreHolder.boxStore.boxFor(EpgFile.class).getAll();
                Box<Programs> programsBox = BoxStoreHolder.boxStore.boxFor(Programs.class);
                long now = System.currentTimeMillis();
                for (EpgFile epgFile : epgFiles) {
                    JSONObject item = new JSONObject();
                    long id = epgFile.getId();
                    item.put("id", id);
                    item.put("url", epgFile.getUrl());
                    item.put("body", epgFile.getBody());
                    item.put("method", epgFile.getMethod());
                    item.put("time_offset", epgFile.getTimeOffset());
                    item.put("update", epgFile.getUpdate());
                    item.put("status", epgFile.isStatus());
                    item.put("time", epgFile.getTime());
                    item.put("dns", epgFile.getDns());
                    item.put("proxy", epgFile.getProxy());
                    item.put("header", epgFile.getHeader());
                    item.put("timeout", epgFile.getTimeout());
                    item.put("script", epgFile.getScript());
                    Property<Programs> pid = ProgramsInfo.pid;
                    long count = programsBox.query(pid.equal(id)).build().count();
                    QueryBuilder<Programs> todayQuery = programsBox.query(pid.equal(id));
                    Property<Programs> atime = ProgramsInfo.atime;
                    long todayCount = todayQuery.greaterOrEqual(atime, DateTimeUtils.getStartOfDayMillis(now))
                            .lessOrEqual(atime, DateTimeUtils.getEndOfDayMillis(now)).build().count();
                    item.put("count", count);
                    item.put("today", todayCount);
                    epgArray.add(item);
                }
                writeGzipJsonResponse(ctx, arrayDataJson(epgArray));
                break;
            }
                
            case "/addEpgFile": {
                JSONObject epgJson = JSON.parseObject(requestContent);
                String urls = epgJson.getString("url");
                String method = epgJson.getString("method");
                String header = epgJson.getString("header");
                String body = epgJson.getString("body");
                String proxy = epgJson.getString("proxy");
                String script = epgJson.getString("script");
                int timeout = epgJson.getIntValue("timeout");
                int dns = epgJson.getIntValue("dns");
                int update = epgJson.getIntValue("update");
                int timeOffset = epgJson.getIntValue("time_offset");
                Matcher urlMatcher = Pattern.compile("https?://\\S+", Pattern.MULTILINE).matcher(urls);
                Box<EpgFile> epgBox = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
                List<EpgFile> existing = epgBox.getAll();
                // Without the full version, saving is refused once any EPG file exists. When the
                // box is empty, every URL found is still saved, and the reply text changes to the
                // limit message when more than one was added.
                if (!MainActivity.isFullVersion && !existing.isEmpty()) {
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_demo_version_save_limit, 1, ctx);
                    break;
                }
                int added = 0;
                while (urlMatcher.find()) {
                    String url = urlMatcher.group();
                    // A URL is skipped when OkHttp cannot parse it or when a record with the same
                    // URL exists, compared case-insensitively.
                    if (HttpUrl.parse(url) != null && epgBox.query(EpgFileInfo.url.equal(url,
                            QueryBuilder.StringOrder.CASE_INSENSITIVE)).build().count() <= 0L) {
                        added++;
                        EpgFile epgFile = new EpgFile();
                        epgFile.setUrl(url);
                        epgFile.setMethod(method);
                        epgFile.setHeader(header);
                        epgFile.setBody(body);
                        epgFile.setProxy(proxy);
                        epgFile.setTimeout(timeout);
                        epgFile.setDns(dns);
                        epgFile.setUpdate(update);
                        epgFile.setTimeOffset(timeOffset);
                        epgFile.setScript(script);
                        epgBox.put(epgFile);
                    }
                }
                // Zero additions, including the case where every URL was a duplicate, are reported
                // as an invalid URL with code 1.
                if (added == 0) {
                    CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_invalid_URL, 1, ctx);
                    break;
                }
                writeGzipJsonResponse(ctx, codeMsgJson(0, MainActivity.instance.getString(!MainActivity.isFullVersion && added > 1
                        ? R.string.ProgramApi_demo_version_save_limit : R.string.ProgramApi_save_completed)));
                // The shared counter is refreshed from the box after the reply, so it includes the
                // records just added.
                EpgProgramLoader.epgFileCount = epgBox.count();
                break;
            }
                
            case "/editEpgFile": {
                JSONObject epgJson = JSON.parseObject(requestContent);
                // Loads the record by id and overwrites every field. The URL is trimmed, and an
                // empty or null script is stored as "". No duplicate-URL check is made here.
                int id = epgJson.getIntValue("id");
                String url = epgJson.getString("url").trim();
                String method = epgJson.getString("method");
                String header = epgJson.getString("header");
                String body = epgJson.getString("body");
                String proxy = epgJson.getString("proxy");
                String script = epgJson.getString("script");
                int timeout = epgJson.getIntValue("timeout");
                int dns = epgJson.getIntValue("dns");
                int update = epgJson.getIntValue("update");
                int timeOffset = epgJson.getIntValue("time_offset");
                Box<EpgFile> epgBox = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
                EpgFile epgFile = epgBox.get(id);
                epgFile.setUrl(url);
                epgFile.setMethod(method);
                epgFile.setHeader(header);
                epgFile.setBody(body);
                epgFile.setProxy(proxy);
                epgFile.setTimeout(timeout);
                epgFile.setDns(dns);
                epgFile.setUpdate(update);
                epgFile.setTimeOffset(timeOffset);
                epgFile.setScript(TextUtils.isEmpty(script) ? "" : script);
                epgBox.put(epgFile);
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProgramApi_change_completed, 0, ctx);
                break;
            }

            case "/cleanEpgFile":
                EpgApiHandler.clearFileData(ctx, requestContent);
                break;

            case "/updateEpgFile":
                EpgApiHandler.fetchEpgFile(ctx, requestContent);
                break;

            case "/deleteEpgFile":
                EpgApiHandler.deleteEpgFile(ctx, requestContent);
                break;

            case "/updateAllEpgFile":
                writeGzipJsonResponse(ctx, codeMsgJson(0, "功能开发中..."));
                break;

            case "/changeEpgFileStatus":
                EpgApiHandler.setEpgFileStatus(ctx, requestContent);
                break;

            case "/cleanAllEpgFile":
                EpgApiHandler.clearAllData(ctx);
                break;

            case "/deleteAllEpgFile":
                // Program rows are removed before the files that own them, and the shared counter
                // is reset to 0 only after both removals succeed.
                try {
                    BoxStoreHolder.boxStore.boxFor(Programs.class).removeAll();
                    BoxStoreHolder.boxStore.boxFor(EpgFile.class).removeAll();
                    writeGzipJsonResponse(ctx, codeMsgJson(0, MainActivity.instance.getString(R.string.ProgramApi_all_data_has_deleted)));
                    EpgProgramLoader.epgFileCount = 0L;
                } catch (Exception e) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
                }
                break;
                
            case "/getBackupConfig":
                kotlin.text.u_2.getBackupConfig(ctx);
                break;
                
            case "/saveBackupConfig": {
                JSONObject backupJson = JSON.parseObject(requestContent);
                // The parsed body is serialized again before writing, so the saved file is
                // normalized JSON rather than the raw request text.
                String backupPath = FileUtils.prepareFilePath("config/backup.json");
                if (TextUtils.isEmpty(backupPath)) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, "获取路径错误！"));
                    break;
                }
                try {
                    FileUtils.writeTextFile(backupPath, backupJson.toJSONString());
                    writeGzipJsonResponse(ctx, codeMsgJson(0, "保存成功！"));
                } catch (Exception e) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
                }
                break;
            }

            case "/cleanBackup":
                kotlin.text.u_2.listFiles(ctx);
                break;
                
            case "/syncLocal":
                kotlin.text.u_2.syncFiles(ctx);
                break;
                
            case "/loginNetdisk":
                kotlin.text.u_2.login(ctx, requestContent);
                break;
            
            case "/getUserInfo":
                kotlin.text.u_2.checkLogin(ctx);
                break;
                
            case "/logoutNetdisk":
                kotlin.text.u_2.logout(ctx);
                break;

            case "/getSyncLogs": {
                // While the sync runs, the logs collected so far go out with code 0. Once the idle
                // flag is set, the reply uses code 1 with a finished message and the flag is
                // cleared, so completion is reported exactly once.
                JSONArray logList = FileSync.results;
                if (FileSync.idle.get()) {
                    JSONObject response = new JSONObject();
                    response.put("code", 1);
                    response.put("data", logList);
                    response.put("msg", "已完成！");
                    writeGzipJsonResponse(ctx, response.toJSONString());
                    FileSync.idle.set(false);
                } else {
                    writeGzipJsonResponse(ctx, arrayDataJson(logList));
                }
                break;
            }
                
            case "/syncNetdisk":
                // Only the full version starts a sync, and ResponseHandler(ctx, 8) answers when it
                // is done.
                if (MainActivity.isFullVersion) {
                    FileSync.startSync(new ResponseHandler(ctx, 8));
                } else {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, "体验版不开放此功能！"));
                }
                break;
                
            case "/getProtocolList":
                ProtocolApiHandler.listProtocols(ctx, requestContent);
                break;
                
            case "/deleteProtocol":
                ProtocolApiHandler.deleteProtocol(ctx, requestContent);
                break;

            case "/deleteAllProtocol":
                ProtocolApiHandler.clearProtocols(ctx, requestContent);
                break;
                
            case "/uploadProtocol":
                ServiceInterface.uploadFile(ctx, request, FileUtils.prepareFilePath("config"));
                break;

            case "/cleanProtocol":
                ProtocolApiHandler.refreshProtocol(ctx, requestContent);
                break;
                
            case "/saveProtocol":
                ProtocolApiHandler.saveProtocol(ctx, requestContent);
                break;

            case "/updateProtocol": {
                JSONObject updateJson = JSON.parseObject(requestContent);
                int type = updateJson.getIntValue("type");
                int position = updateJson.getIntValue("position");
                // A running or finished update reports its stored progress instead of starting again
                if (!ProtocolApiHandler.taskStatus.isEmpty()) {
                    int code = ProtocolApiHandler.taskStatus.getIntValue("code");
                    writeGzipJsonResponse(ctx, codeMsgJson(code, ProtocolApiHandler.taskStatus.getString("msg")));
                    // Only a stored code of 2 clears the status. Any other code is kept, so
                    // repeated calls keep reporting progress instead of starting a new run.
                    if (code == 2) {
                        ProtocolApiHandler.taskStatus = new JSONObject();
                    }
                    break;
                }
                // Type selects the protocol list to load. 0 to 3 pick the loader below; any other
                // value starts nothing but still marks the status as started.
                ArrayList protocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(type));
                ProgramsCallback callback = new ProgramsCallback(5);
                // The status is filled before a loader starts, so a second call arriving meanwhile
                // sees a non-empty status and reports it instead of starting again.
                ProtocolApiHandler.taskStatus.put("code", 0);
                ProtocolApiHandler.taskStatus.put("msg", "");
                if (type == 0) {
                    ChannelRepository.loadM3uProtocol(protocols, position, callback);
                } else if (type == 1) {
                    ChannelRepository.loadXtream(protocols, position, callback);
                } else if (type == 2) {
                    ChannelRepository.loadPortal(protocols, position, callback);
                } else if (type == 3) {
                    ProtocolUpdater.update(protocols, position, callback);
                }
                // Replies immediately with whatever message is stored at that moment. Progress is
                // read by calling this route again.
                writeGzipJsonResponse(ctx, codeMsgJson(0, ProtocolApiHandler.taskStatus.getString("msg")));
                break;
            }

            case "/updateAllProtocol":
                ProtocolApiHandler.notImplemented(ctx);
                break;
                
            case "/cleanAllProtocol":
                ProtocolUtils.resetAllProtocols(JSON.parseObject(requestContent).getIntValue("type"), new ResponseHandler(ctx, 17));
                break;
                
            case "/tvbus": {
                String cachedData = StreamLoader.cachedData;
                // Valid cached JSON is parsed and sent again with status 200. Anything else is
                // sent as text/html with status 502.
                if (JsonUtils.isValidJson(cachedData)) {
                    writeGzipResponse(ctx, HttpHeaderValues.APPLICATION_JSON, HttpResponseStatus.OK, JSON.parseObject(cachedData).toJSONString());
                } else {
                    writeGzipResponse(ctx, HttpHeaderValues.TEXT_HTML, HttpResponseStatus.BAD_GATEWAY, cachedData);
                }
                break;
            }
            case "/getTemplateList":
                TaskRunnable.getTemplateList(ctx);
                break;
            case "/saveTemplate": {
                // The trial-version refusal is sent with code 0 and a message, not with an error
                // code.
                if (!MainActivity.isFullVersion) {
                    writeGzipJsonResponse(ctx, codeMsgJson(0, "体验版不能保存模板！"));
                    break;
                }
                JSONObject templateJson = JSON.parseObject(requestContent);
                // A position of -1 appends the new template. Any other value replaces the template
                // at that index in the loaded list.
                int position = templateJson.getInteger("position");
                JSONObject field = templateJson.getJSONObject("field");
                Tools.Template.Builder templateBuilder;
                try {
                    templateBuilder = Tools.Template.newBuilder();
                    String fieldText = field.toJSONString();
                    // Runtime errors from the JSON parser are wrapped in
                    // InvalidProtocolBufferException with the original cause, so the single catch
                    // below reports every parse failure as code 1.
                    try {
                        JsonFormat.parser().merge(fieldText, templateBuilder);
                    } catch (RuntimeException e) {
                        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                        exception.initCause(e);
                        throw exception;
                    }
                } catch (InvalidProtocolBufferException e) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
                    break;
                }
                // The loaded templates are copied into a new list so they can be changed. The
                // whole list is then written back, replacing the file.
                List<Tools.Template> templates = new ArrayList<>(TaskRunnable.loadTemplates());
                if (position == -1) {
                    templates.add(templateBuilder.build());
                } else {
                    templates.set(position, templateBuilder.build());
                }
                String templatePath = FileUtils.prepareFilePath("config/template.dat");
                if (TextUtils.isEmpty(templatePath)) {
                    writeGzipJsonResponse(ctx, codeMsgJson(1, "获取路径错误！"));
                    break;
                }
                Tools.Templates.Builder templatesBuilder = Tools.Templates.newBuilder();
                templatesBuilder.addAllTemplates(templates);
                // The Templates message is written in binary protobuf form. A write failure
                // answers through sendErrorResponse with code 1.
                try (FileOutputStream outputStream = new FileOutputStream(templatePath)) {
                    templatesBuilder.build().writeTo(outputStream);
                    writeGzipJsonResponse(ctx, codeMsgJson(0, "保存成功！"));
                } catch (IOException e) {
                    CommonHelpers.sendErrorResponse(e, 1, ctx);
                }
                break;
            }
            case "/deleteTemplate":
                TaskRunnable.deleteTemplate(ctx, requestContent);
                break;
            case "/deleteAllTemplate":
                TaskRunnable.deleteAllTemplates(ctx);
                break;
            case "/":
                writeStaticAsset(ctx, "/index.html");
                break;
            case "/index.m3u8":
            case "/index.mpd":
                ServiceInterface.downloadScript(ctx);
                break;
            case "/file":
                ServiceInterface.serveFile(ctx, parameters);
                break;
                
            case "/down":
                ServiceInterface.proxyUrl(ctx, parameters);
                break;
            
            case "/proxy": {
                // Reads the JSON config named after the current source's node in the "v2ray"
                // folder. An empty path from prepareFilePath answers with a 502 before anything is
                // read.
                String configFile = FileUtils.prepareFilePath("v2ray/" + ChannelStore.currentSource.getNode() + ".json");
                if (TextUtils.isEmpty(configFile)) {
                    writeBadGatewayResponse(ctx, "不能获取路径！");
                    break;
                }
                try {
                    String requestUrl = ChannelStore.currentSource.getUrl();
                    JSONObject v2rayConfig = JSON.parseObject(FileUtils.readTextFile(configFile));
                    JSONArray inboundsArray = v2rayConfig.getJSONArray("inbounds");
                    ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
                    protocolBuilder.setProxy("http://127.0.0.1:" + inboundsArray.getJSONObject(1).getIntValue("port"));
                    Response okhttpResponse = HttpClientUtils.getWithProtocol(protocolBuilder.build(), requestUrl);
                    byte[] responseBody = okhttpResponse.body().bytes();
                    DefaultHttpHeaders headers = new DefaultHttpHeaders();
                    // Every value of every upstream header is copied, so repeated headers keep all
                    // their values.
                    for (String name : okhttpResponse.headers().names()) {
                        for (String value : okhttpResponse.headers(name)) {
                            headers.add(name, value);
                        }
                    }
                    // The fetched body is fully buffered, and the reply is always 200 whatever
                    // status the upstream gave. Host is rewritten to this server's own port.
                    FullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.OK, Unpooled.wrappedBuffer(responseBody));
                    response.headers().set(headers);
                    response.headers().set(HttpHeaderNames.HOST, "127.0.0.1:" + MainActivity.httpPort);
                    ctx.writeAndFlush(response);
                } catch (IOException e) {
                    writeBadGatewayResponse(ctx, e.getLocalizedMessage());
                }
                break;
            }

            // Any unmatched path is treated as an asset under "dist", so an unknown URL ends in a
            // 502 from writeStaticAsset.
            default:
                writeStaticAsset(ctx, path);
        }
        } finally {
            // Releases the request exactly once, after routing returns. Code that runs later, such
            // as callbacks, must not read the request or its content.
            ReferenceCountUtil.release(msg);
        }
    }
}
