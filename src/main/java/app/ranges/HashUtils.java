/*
 * Hashes text to 32 lower-case hex digits of MD5 over its UTF-8 bytes, with toBytes supplying the
 * encoding. It also serves the HTTP server's logo routes, which read, rename or delete files
 * directly inside the prepared logo directory. Each route answers on the given Netty context. An
 * empty directory path gets the path-error reply or a 404 instead of any file access.
 */
package app.ranges;

import android.text.TextUtils;

import app.api.HttpRequestHandler;
import app.date.FileUtils;
import app.dialog.CommonHelpers;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * Hash helpers: the MD5 of a text as 32 lower-case hex digits (channel and source hashes, file
 * names of scripts and caches, protocol keys, the device fingerprint) and the UTF-8 bytes of a
 * text; and the logo file routes of the HTTP server that sit with them ({@code logo/}).
 */
public class HashUtils {

    public static String md5(String text) {
        try {
            // The digest is taken over the UTF-8 bytes, so non-ASCII text hashes the same on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(toBytes(text));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble then low. The 0xF mask drops sign
                // extension, so byte -91 (0xA5) gives "a5" and a 16-byte digest always gives 32
                // characters.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** {@code /deleteAllLogoFile}: deletes every file under {@code logo/}. */
    public static void deleteAllLogoFile(ChannelHandlerContext ctx) {
        String logoDir = FileUtils.prepareFilePath("logo");
        if (TextUtils.isEmpty(logoDir)) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LogoApi_path_error, 1, ctx);
            return;
        }
        boolean deleted = true;
        File[] files = new File(logoDir).listFiles();
        // listFiles returns null when the path is not a readable directory; that case deletes
        // nothing and still reports completion.
        if (files != null) {
            for (File file : files) {
                // Only plain files are deleted, and subdirectories are left without counting as
                // failures. One failed delete marks the whole reply failed, but the loop still
                // tries the rest.
                if (file.isFile() && !file.delete()) deleted = false;
            }
        }
        CommonHelpers.sendStringResourceResponse(MainActivity.instance,
                deleted ? R.string.LogoApi_delete_completed : R.string.LogoApi_delete_failed, deleted ? 0 : 1, ctx);
    }

    /** {@code /renameLogoFile} {file, name}: renames {@code logo/<file>} to {@code <name>} with the same suffix. */
    public static void renameLogoFile(ChannelHandlerContext ctx, String body) {
        JSONObject json = JSON.parseObject(body);
        String logoDir = FileUtils.prepareFilePath("logo");
        String fileName = json == null ? null : json.getString("file");
        String name = json == null ? null : json.getString("name");
        // A missing body, file or name, or a "/" in either name, gets the path-error reply, so
        // both files stay directly inside logo/.
        if (TextUtils.isEmpty(logoDir) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(name)
                || fileName.contains("/") || name.contains("/")) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LogoApi_path_error, 1, ctx);
            return;
        }
        int dot = fileName.lastIndexOf('.');
        // The suffix starts at the last dot. For "a.b.png" renamed to "x" the result is "x.png",
        // and a file with no dot gets no suffix.
        String suffix = dot < 0 ? "" : fileName.substring(dot);
        boolean renamed = new File(logoDir, fileName).renameTo(new File(logoDir, name + suffix));
        // The reply carries code 0 or 1 together with the target name, whether or not the rename
        // worked.
        HttpRequestHandler.writeGzipJsonResponse(ctx, HttpRequestHandler.codeMsgJson(renamed ? 0 : 1, name + suffix));
    }

    /** {@code /getImage?file=}: the bytes of {@code logo/<file>}; 404 when there is no such file. */
    public static void getImage(ChannelHandlerContext ctx, Map<String, List<String>> parameters) {
        List<String> values = parameters.get("file");
        String logoDir = FileUtils.prepareFilePath("logo");
        String fileName = values == null || values.isEmpty() ? null : values.get(0);
        // A missing or empty parameter, or a name with "/", leaves file null and leads to the 404
        // below, as does a name that is not a regular file.
        File file = TextUtils.isEmpty(logoDir) || TextUtils.isEmpty(fileName) || fileName.contains("/") ? null : new File(logoDir, fileName);
        if (file == null || !file.isFile()) {
            HttpRequestHandler.writeNotFoundResponse(ctx, "");
            return;
        }
        try {
            DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                    Unpooled.wrappedBuffer(Files.readAllBytes(file.toPath())));
            // Only a ".png" ending, in any letter case, gets image/png; every other file is sent
            // as application/octet-stream.
            String type = fileName.toLowerCase().endsWith(".png") ? "image/png" : "application/octet-stream";
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response);
        } catch (Exception e) {
            // A read failure is answered through writeBadGatewayResponse with the exception's
            // message.
            HttpRequestHandler.writeBadGatewayResponse(ctx, e.getLocalizedMessage());
        }
    }
}
