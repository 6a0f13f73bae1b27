/*
 * Static handlers for an HTTP file-manager API. Most take the Netty context and a JSON body, while
 * upload takes the whole request. Each handler resolves paths through FileUtils.prepareFilePath
 * and works on java.io.File. Each sends one JSON reply, with code 0 for success and 1 for failure,
 * through CommonHelpers or HttpRequestHandler. The handlers share no state, so every call stands
 * alone.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostMultipartRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.date.FileUtils;
import app.dialog.CommonHelpers;

public abstract class FileManageApi {
    public static void list(ChannelHandlerContext channelHandlerContext, String content) {
        JSONObject jsonObject = JSON.parseObject(content);
        String path = jsonObject.getString("path");
        // getString yields null for a missing key, and isEmpty treats null and "" alike, so both
        // get the error reply.
        if (TextUtils.isEmpty(path)) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_path_cannot_empty, 1, channelHandlerContext);
            return;
        }
        String filePath = FileUtils.prepareFilePath(path);
        File file = new File(filePath);
        // A missing path is answered with an empty array, the same reply an empty directory gets,
        // rather than an error.
        if (!file.exists()) {
            HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.arrayDataJson(new JSONArray()));
            return;
        }
        // listFiles gives null when the path is a regular file or cannot be read; both cases reply
        // with an empty array.
        File[] filesAndDirs = file.listFiles();
        if (filesAndDirs == null || filesAndDirs.length == 0) {
            HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.arrayDataJson(new JSONArray()));
            return;
        }
        // The array order follows this comparator, since entries are added in sorted order.
        Arrays.sort(filesAndDirs, new androidx.media3.datasource.cache.FileComparator(2));
        JSONArray array = new JSONArray();
        for (File fileD : filesAndDirs) {
            JSONObject jsonData = new JSONObject();
            String name = fileD.getName();
            boolean isFile = fileD.isFile();
            String extension = "";
            if (isFile) {
                // The extension is the text after the last dot. For example, "a.tar.gz" gives
                // "gz", ".bashrc" gives "bashrc" and "README" gives "".
                int i = name.lastIndexOf(".");
                if (i != -1) {
                    extension = name.substring(i + 1);
                }
                jsonData.put("count", 0);
            } else {
                // For a directory the count is its direct children only, not a recursive total; an
                // unreadable directory counts 0.
                File[] children = fileD.listFiles();
                jsonData.put("count", children == null ? 0 : children.length);
            }
            jsonData.put("absolutePath", fileD.getAbsolutePath());
            jsonData.put("extension", extension);
            jsonData.put("name", name);
            jsonData.put("isFile", isFile);
            jsonData.put("isDir", fileD.isDirectory());
            // File.length is unspecified for directories, so "size" is only meaningful when isFile
            // is true.
            jsonData.put("size", fileD.length());
            jsonData.put("modified", fileD.lastModified());
            jsonData.put("checked", false);
            array.add(jsonData);
        }
        HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.arrayDataJson(array));
    }

    public static void createFolder(ChannelHandlerContext channelHandlerContext, String content) {
        JSONObject jsonObject = JSON.parseObject(content);
        String path = jsonObject.getString("path");
        String name = jsonObject.getString("name");
        String filePath = FileUtils.prepareFilePath(CommonHelpers.newBuilder(path).append(File.separator).append(name).toString());
        File newFolder = new File(filePath);
        // Only an existing directory is rejected here. An existing regular file with that name
        // reaches mkdirs, which then returns false and produces the failure reply.
        if (newFolder.exists() && newFolder.isDirectory()) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_folder_same_name_already_exists, 1, channelHandlerContext);
        } else {
            // mkdirs also creates any missing parent directories of the new folder.
            boolean isSuccessful = newFolder.mkdirs();
            if (isSuccessful) {
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_new_folder_completed, 0, channelHandlerContext);
            } else {
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_new_folder_failed, 1, channelHandlerContext);
            }
        }
    }

    public static void createFile(ChannelHandlerContext channelHandlerContext, String content) {
        JSONObject jsonObject = JSON.parseObject(content);
        String path = jsonObject.getString("path");
        String name = jsonObject.getString("name");

        String filePath = FileUtils.prepareFilePath(CommonHelpers.newBuilder(path).append(File.separator).append(name).toString());
        File newFile = new File(filePath);
        // exists() is also true for a directory, so a folder with the same name blocks the new
        // file too.
        if (newFile.exists()) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_file_same_name_already_exists, 1, channelHandlerContext);
        } else {
            boolean isSuccessful;
            try {
                // createNewFile throws IOException when the parent directory is missing; that
                // error goes back with code 1. It returns false if the file appeared after the
                // check.
                isSuccessful = newFile.createNewFile();
                if (isSuccessful) {
                    HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.FileManageApi_new_file_completed)));
                } else {
                    HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.FileManageApi_new_file_failed)));
                }
            } catch (IOException e) {
                CommonHelpers.sendErrorResponse(e, 1, channelHandlerContext);
            }
        }
    }

    public static void rename(ChannelHandlerContext channelHandlerContext, String content) {
        JSONObject jsonObject = JSON.parseObject(content);
        String path = jsonObject.getString("path");
        String oldName = jsonObject.getString("oldName");
        String newName = jsonObject.getString("newName");
        // Both paths are built from the same path value, so the old and new names resolve against
        // one parent.
        String oldFilePath = FileUtils.prepareFilePath(CommonHelpers.concatThree(path, File.separator, oldName));
        String newFilePath = FileUtils.prepareFilePath(CommonHelpers.concatThree(path, File.separator, newName));
        File oldFile = new File(oldFilePath);
        File newFile = new File(newFilePath);
        // renameTo reports failure only as false and gives no reason; whether an existing target
        // is replaced depends on the platform.
        boolean isSuccessful = oldFile.renameTo(newFile);
        if (isSuccessful) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_rename_completed, 0, channelHandlerContext);
        } else {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_rename_failed, 1, channelHandlerContext);
        }
    }

    public static void copy(ChannelHandlerContext channelHandlerContext, String content) {
        JSONObject jsonObject = JSON.parseObject(content);
        // Only target passes through prepareFilePath; the entries in list are used as given.
        String target = jsonObject.getString("target");
        JSONArray array = jsonObject.getJSONArray("list");
        // An empty list copies nothing and still sends the success reply.
        for (int i = 0; i < array.size(); i++) {
            File file = new File(array.getString(i));
            try {
                // Each source keeps its own name inside the target directory.
                File dest = new File(FileUtils.prepareFilePath(target), file.getName());
                FileUtils.copyDirectory(file, dest);
            } catch (IOException e) {
                e.printStackTrace();
                CommonHelpers.sendErrorResponse(e, 1, channelHandlerContext);
                // The loop stops at the first failure; items copied before it remain at the
                // target.
                return;
            }
        }
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_copy_completed, 0, channelHandlerContext);
    }

    public static void upload(ChannelHandlerContext channelHandlerContext, FullHttpRequest fullHttpRequest) {
        HttpPostMultipartRequestDecoder decoder = null;
        String dirName = null;
        try {
            // With useDisk false, every part of the body is held in memory rather than spooled to
            // temporary files.
            decoder = new HttpPostMultipartRequestDecoder(new DefaultHttpDataFactory(false), fullHttpRequest);
            // Parts are handled in body order, so the "path" attribute must come before the file
            // parts. Otherwise dirName is still null when a file is written.
            for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                try {
                    if (data.getHttpDataType() == InterfaceHttpData.HttpDataType.Attribute) {
                        Attribute attribute = (Attribute) data;
                        String attrName = attribute.getName();
                        if ("path".equals(attrName)) {
                            dirName = attribute.getValue();
                        }
                    } else if (data.getHttpDataType() == InterfaceHttpData.HttpDataType.FileUpload) {
                        FileUpload fileUpload = (FileUpload) data;
                        // A file part that is not complete is skipped without any reply about it.
                        if (fileUpload.isCompleted()) {
                            ByteBuf byteBuf = fileUpload.content();
                            String fileName = fileUpload.getFilename();
                            try {
                                // FileOutputStream truncates, so an existing file with the same
                                // name is overwritten.
                                try (FileOutputStream fos = new FileOutputStream(new File(FileUtils.prepareFilePath(dirName), fileName))) {
                                    byte[] buffer = new byte[8192];
                                    // Data is copied in chunks of at most 8192 bytes. For example,
                                    // 20000 readable bytes are written as 8192, 8192 and 3616.
                                    while (byteBuf.isReadable()) {
                                        int length = Math.min(byteBuf.readableBytes(), buffer.length);
                                        byteBuf.readBytes(buffer, 0, length);
                                        fos.write(buffer, 0, length);
                                    }
                                    fos.flush();
                                }
                            } catch (IOException e) {
                                HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
                                // Returning here still runs both finally blocks, releasing this
                                // part and destroying the decoder; files written earlier are kept.
                                return;
                            }
                        }
                    }
                } finally {
                    // 在每次读取完HTTP请求中的数据之后释放资源
                    data.release();
                }
            }
            HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.FileManageApi_upload_completed)));
        } catch (Exception e) {
            e.printStackTrace();
            HttpRequestHandler.writeGzipJsonResponse(channelHandlerContext, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
        } finally {
            // 释放 HTTP 请求相关的资源
            if (decoder != null) {
                decoder.destroy();
            }
        }
    }
}
