/*
 * Handles HTTP requests that proxy a URL, stream a file from an SMB share or an FTP server, run
 * the current source's script, and save multipart uploads. proxyUrl sends SniffState.headers when
 * they are set. serveFile reads through the shared SmbFileBrowser.diskShare or FtpManager.client,
 * so the matching connection has to be open before a request arrives. downloadScript resolves the
 * script file from the current source's js setting and runs it in mode 2. uploadFile moves each
 * uploaded part under a base directory and uses isInside to refuse destinations outside it.
 */
package app.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.netdisk.FtpManager;
import app.netdisk.SmbFileBrowser;
import app.ranges.HashUtils;
import script.SniffState;
import app.date.FileUtils;
import app.network.HttpClientUtils;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpChunkedInput;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.stream.ChunkedStream;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mserref.NtStatus;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.share.DiskShare;

import okhttp3.Headers;
import okhttp3.Response;

import static app.api.HttpRequestHandler.codeMsgJson;
import static app.api.HttpRequestHandler.writeBadGatewayResponse;
import static app.api.HttpRequestHandler.writeGzipJsonResponse;
import static app.api.HttpRequestHandler.writeGzipResponse;
import static app.api.HttpRequestHandler.writeNotFoundResponse;
import static io.netty.handler.codec.http.HttpHeaderValues.TEXT_HTML;
import static io.netty.handler.codec.http.HttpResponseStatus.BAD_GATEWAY;
import static app.dialog.CommonHelpers.sendErrorResponse;
import static app.dialog.CommonHelpers.sendStringResourceResponse;

public abstract class ServiceInterface {

    /**
     * A missing or empty url parameter gets a 404 reply. Otherwise the first url is fetched and
     * its status, Content-Type and body are passed back to the client.
     */
    public static void proxyUrl(ChannelHandlerContext context, Map<String,List<String>> parameter) {
        List<String> urls = parameter.get("url");
        if(urls == null || urls.isEmpty()) {
            writeNotFoundResponse(context, "404 NotFound");
            return;
        }
        try {
            String url = urls.get(0);
            Headers headers = SniffState.headers;
            Response response;
            if(headers != null) {
                response = HttpClientUtils.getWithHeaders(headers, url);
            } else {
                response = HttpClientUtils.get2(url);
            }
            if(response.isSuccessful()) {
                // The whole upstream body is loaded into memory, which is how Content-Length can
                // be set from readableBytes on the next lines.
                DefaultFullHttpResponse response2 = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(response.code()), Unpooled.wrappedBuffer(response.body().bytes()));
                response2.headers().set(HttpHeaderNames.CONTENT_TYPE, response.header("Content-Type"));
                response2.headers().set(HttpHeaderNames.CONTENT_LENGTH, response2.content().readableBytes());
                response2.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                context.writeAndFlush(response2);
            } else {
                // The unused body is closed first, and the status code and message are still read
                // from the response afterwards.
                response.close();
                writeGzipResponse(context,TEXT_HTML,HttpResponseStatus.valueOf(response.code()),response.message());
            }
        } catch (IOException e) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
        }
    }

    /**
     * path and type are both required. SMB and FTP are handled, and any other type ends in the
     * "file not found" reply.
     */
    public static void serveFile(ChannelHandlerContext context, Map<String,List<String>> parameter) {
        List<String> paths = parameter.get("path");
        List<String> types = parameter.get("type");
        if(paths == null || types == null || paths.isEmpty() || types.isEmpty()) {
            writeBadGatewayResponse(context, "缺少路径参数！");
            return;
        }
        String path = paths.get(0);
        String type = types.get(0);

        DiskShare diskShare = SmbFileBrowser.diskShare;
        EnumSet<SMB2CreateOptions> fileOptions = EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE);

        // Only an SMB path is checked on the share; an FTP path goes straight to its client.
        if(type.equals("smb")) try {
            Set<AccessMask> fileAccessMasks = EnumSet.of(AccessMask.FILE_READ_ATTRIBUTES);
            Set<FileAttributes> fileAttributes = EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL);
            Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;
            SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;

            // Opens with read-attributes access only and closes the handle at once.
            // FILE_NON_DIRECTORY_FILE makes a directory fail with STATUS_FILE_IS_A_DIRECTORY. The
            // four statuses below become a 502 "not found" reply, and any other SMB error is
            // rethrown out of this method.
            diskShare.open(path, fileAccessMasks, fileAttributes, shareAccesses, createDisposition, fileOptions).close();
        } catch(SMBApiException e) {
            final long statusCode = e.getStatusCode();
            if(statusCode == NtStatus.STATUS_OBJECT_NAME_NOT_FOUND.getValue() ||
                    statusCode == NtStatus.STATUS_OBJECT_PATH_NOT_FOUND.getValue() ||
                    statusCode == NtStatus.STATUS_FILE_IS_A_DIRECTORY.getValue() ||
                    statusCode == NtStatus.STATUS_DELETE_PENDING.getValue()) {
                writeBadGatewayResponse(context, "文件不存在！");
                return;
            } else {
                throw e;
            }
        }
        InputStream is;
        try {
            if(type.equals("smb")) {
                Set<AccessMask> fileAccessMasks = EnumSet.of(AccessMask.GENERIC_READ);
                Set<SMB2ShareAccess> shareAccesses = SMB2ShareAccess.ALL;
                SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;
                // The stream wrapper closes the SMB file handle after the stream, and the finally
                // block still closes it when closing the stream throws.
                final com.hierynomus.smbj.share.File smbFile = SmbFileBrowser.diskShare.openFile(path, fileAccessMasks, null, shareAccesses, createDisposition, null);
                is = new FilterInputStream(smbFile.getInputStream()) {
                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                        } finally {
                            smbFile.close();
                        }
                    }
                };
            } else if(type.equals("ftp")) {
                // A null stream means the server did not start the transfer, which ends in the
                // "not found" reply. Closing the wrapper calls completePendingCommand so the
                // client reads the transfer's closing reply before its next command.
                InputStream ftpStream = FtpManager.client.retrieveFileStream(path);
                is = ftpStream == null ? null : new FilterInputStream(ftpStream) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        FtpManager.client.completePendingCommand();
                    }
                };
            } else {
                is = null;
            }
        } catch (Exception e) {
            writeBadGatewayResponse(context,e.getLocalizedMessage());
            return;
        }
        if(is == null) {
            writeBadGatewayResponse(context, "文件不存在！");
            return;
        }
        //类型未知时使用 application/octet-stream
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (mimeType == null) mimeType = "application/octet-stream";
        //文件长度未知，以分块方式发送
        HttpMessage httpResponse = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        httpResponse.headers().set(HttpHeaderNames.CONTENT_TYPE,mimeType);
        httpResponse.headers().set(HttpHeaderNames.TRANSFER_ENCODING,HttpHeaderValues.CHUNKED);
        httpResponse.headers().set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        httpResponse.headers().set(HttpHeaderNames.ACCEPT_RANGES,"bytes");
        context.write(httpResponse);
        // The stream is sent in chunks of up to 5 * 1024 * 1024 = 5,242,880 bytes, and the
        // connection is closed once the last write completes.
        HttpChunkedInput chunkedInput = new HttpChunkedInput(new ChunkedStream(is, 5 * 1024 * 1024));
        context.writeAndFlush(chunkedInput).addListener(ChannelFutureListener.CLOSE);
    }

    /**
     * The js setting is either a file name under js/ or a URL. A URL is fetched from js/download/
     * and named after its last path segment, for example a path ending in /a/epg gives
     * js/download/epg.js. A URL with no path segment uses the MD5 of the whole URL plus ".js".
     */
    public static void downloadScript(ChannelHandlerContext context) {
        //远程脚本从 js/download/ 读取，文件名取 URL 的最后一段，没有时用 URL 的哈希值
        String fileName;
        boolean remote = false;
        String js = ChannelStore.currentSource.getJs();
        // The prefix test ignores case and matches any string that starts with "http", including
        // https addresses.
        if(js.toLowerCase().startsWith("http")) {
            Uri u = Uri.parse(js);
            String lastPathSegment = u.getLastPathSegment();
            fileName = HashUtils.md5(js) + ".js";
            remote = true;
            if(!TextUtils.isEmpty(lastPathSegment)) {
                fileName = lastPathSegment;
            }
        } else {
            fileName = js;
        }
        if(!fileName.toLowerCase().endsWith(".js")) fileName += ".js";

        String path = remote ? "js/download/" : "js/";
        path += fileName;
        String prepareFilePath = FileUtils.prepareFilePath(path);
        if(TextUtils.isEmpty(prepareFilePath)) {
            writeGzipResponse(context, TEXT_HTML, BAD_GATEWAY, MainActivity.instance.getString(R.string.ServiceInterface_script_path_error));
            return;
        }
        String protocol;
        try {
            protocol = JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(ChannelStore.currentSource);
        } catch(InvalidProtocolBufferException e) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
            return;
        }
        try {
            String js2 = FileUtils.readTextFile(prepareFilePath);
            if(TextUtils.isEmpty(js2)) {
                writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,MainActivity.instance.getString(R.string.ServiceInterface_script_content_empty));
                return;
            }
            // Runs the script in mode 2 and passes the relative path, such as js/download/epg.js,
            // as the name, with a ResponseHandler built with the value 22.
            CompatHelper.runScript(js2, protocol, 2, path, new ResponseHandler(context, 22));
        } catch (Exception e) {
            writeGzipResponse(context,TEXT_HTML,BAD_GATEWAY,e.getLocalizedMessage());
        }
    }

    /**
     * Parts smaller than 16384 bytes are held in memory by the data factory, and larger ones are
     * kept on disk. Parts are handled in order, so a "path" attribute affects only the file parts
     * that come after it. baseDir is fixed from the path passed in, so every destination must stay
     * inside it. The first refused or failing part ends the request with code 1, and files saved
     * before that part remain in place.
     */
    public static void uploadFile(ChannelHandlerContext context,FullHttpRequest request,String path) {
        DefaultHttpDataFactory factory = new DefaultHttpDataFactory(16384L);
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(factory, request);
        try {
        List<InterfaceHttpData> parmList = decoder.getBodyHttpDatas();
        File baseDir = new File(path);
        if(parmList == null) {
            sendStringResourceResponse(MainActivity.instance, R.string.ServiceInterface_list_empty, 1, context);
            return;
        }
        for(int i=0;i<parmList.size();i++) {
            InterfaceHttpData httpData = parmList.get(i);
            if(httpData.getHttpDataType() == InterfaceHttpData.HttpDataType.Attribute) {
                Attribute data = (Attribute) httpData;
                if("path".equals(data.getName())) {
                    try {
                        // The value is appended with no separator. With a base of /d/up, "sub"
                        // gives /d/upsub, which isInside refuses, while "/sub" gives /d/up/sub.
                        path += data.getValue();
                    } catch (IOException e) {
                        sendErrorResponse(e, 1, context);
                        return;
                    }
                }
            } else if(httpData.getHttpDataType() == InterfaceHttpData.HttpDataType.FileUpload) {
                FileUpload upload = (FileUpload) httpData;
                // A part that is not fully received is refused, and no later part is processed.
                if(upload.isCompleted()) {
                    //保存到磁盘
                    File dest = new File(path, upload.getFilename());
                    try {
                        if(!isInside(baseDir, dest)) {
                            sendStringResourceResponse(MainActivity.instance, R.string.ServiceInterface_upload_failed, 1, context);
                            return;
                        }
                        // renameTo places the part's content at dest whether it was held in memory
                        // or on disk, and false is reported as an upload failure.
                        if(!upload.renameTo(dest)) {
                            sendStringResourceResponse(MainActivity.instance, R.string.ServiceInterface_upload_failed, 1, context);
                            return;
                        }
                    } catch (IOException e) {
                        sendErrorResponse(e, 1, context);
                        return;
                    }
                } else {
                    sendStringResourceResponse(MainActivity.instance, R.string.ServiceInterface_upload_failed, 1, context);
                    return;
                }
            }
        }
        // One reply for the whole request, after every file is saved.
        writeGzipJsonResponse(context, codeMsgJson(0, MainActivity.instance.getString(R.string.ServiceInterface_upload_succeed)));
        } finally {
        // Frees the decoded parts on every exit: saved, refused or failed.
        decoder.destroy();
        }
    }

    /**
     * Uses the same canonical-prefix rule as ScriptApi.isScriptPath. It avoids doubling the
     * separator when the base already ends in one, as the root "/" does. The base directory itself
     * does not count as inside.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }
}
