/*
 * Keeps the stored templates as one protobuf Tools.Templates message in config/template.dat and
 * serves list, delete-one and delete-all routes over it. loadTemplates reads the whole file into a
 * list. The delete routes build a new list and pass it to saveTemplates, which rewrites the file
 * and then sends the reply. Replies go through writeGzipJsonResponse as code 0 on success and code
 * 1 with a message on failure.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.protobuf.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.date.FileUtils;
import io.netty.channel.ChannelHandlerContext;

import static app.api.HttpRequestHandler.arrayDataJson;
import static app.api.HttpRequestHandler.codeMsgJson;
import static app.api.HttpRequestHandler.writeGzipJsonResponse;

/**
 * The template routes over config/template.dat (Tools.Templates); /saveTemplate is inline in
 * HttpRequestHandler.
 */
public abstract class TaskRunnable {
    // The stored templates; none when the file is missing or unreadable.
    public static List<Tools.Template> loadTemplates() {
        String path = FileUtils.prepareFilePath("config/template.dat");
        // An empty path and a missing file both give an empty list. A corrupt file gives one too,
        // because parseFrom throws an IOException that the catch below turns into the same result.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return new ArrayList<>();
        }
        try (FileInputStream stream = new FileInputStream(path)) {
            return Tools.Templates.parseFrom(stream).getTemplatesList();
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static void saveTemplates(ChannelHandlerContext ctx, List<Tools.Template> templates, String msg) {
        String path = FileUtils.prepareFilePath("config/template.dat");
        if (TextUtils.isEmpty(path)) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "获取路径错误！"));
            return;
        }
        try (FileOutputStream stream = new FileOutputStream(path)) {
            // FileOutputStream truncates the file first, so this list fully replaces the old
            // contents. The success reply is sent only after writeTo returns.
            Tools.Templates.newBuilder().addAllTemplates(templates).build().writeTo(stream);
            writeGzipJsonResponse(ctx, codeMsgJson(0, msg));
        } catch (IOException e) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
        }
    }

    public static void getTemplateList(ChannelHandlerContext ctx) {
        JSONArray array = new JSONArray();
        try {
            for (Tools.Template template : loadTemplates()) {
                // alwaysPrintFieldsWithNoPresence keeps fields left at their defaults (0, empty,
                // false) in the JSON. Reparsing with fastjson puts objects rather than strings in
                // the array. One print failure drops the whole list.
                array.add(JSON.parseObject(JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(template)));
            }
        } catch (IOException e) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, e.getLocalizedMessage()));
            return;
        }
        writeGzipJsonResponse(ctx, arrayDataJson(array));
    }

    // Body {position}.
    public static void deleteTemplate(ChannelHandlerContext ctx, String data) {
        // getIntValue gives 0 when position is absent, so a body without it targets the first
        // template. With three templates, 3 is rejected, and 1 removes the second and saves two.
        int position = JSON.parseObject(data).getIntValue("position");
        // The list is copied because protobuf's repeated-field list can't be modified, so remove
        // would throw on it.
        List<Tools.Template> templates = new ArrayList<>(loadTemplates());
        if (position < 0 || position >= templates.size()) {
            writeGzipJsonResponse(ctx, codeMsgJson(1, "模板不存在！"));
            return;
        }
        templates.remove(position);
        saveTemplates(ctx, templates, "删除成功！");
    }

    public static void deleteAllTemplates(ChannelHandlerContext ctx) {
        saveTemplates(ctx, new ArrayList<>(), "删除成功！");
    }
}
