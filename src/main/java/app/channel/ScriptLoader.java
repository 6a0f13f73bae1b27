/*
 * Finds the JavaScript for the current source and runs it. A remote script is cached under
 * js/download. It is fetched through ScriptDownloadCallback when the cached copy is missing, or
 * when the URL's t timestamp differs from the cached file's time. A local script is looked up
 * under js. Cached and local files are passed to a DownloadTask on a new thread. requestScript
 * prints the current source as JSON and hands it, with the script text, to CompatHelper.runScript
 * and a ScriptFetchCallback. The requesting channel's hash travels through each step, so messages
 * and runs are dropped after a channel change.
 */
package app.channel;

import android.net.Uri;
import android.text.TextUtils;

import app.dialog.CommonHelpers;
import app.network.HttpClientUtils;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import app.ranges.HashUtils;
import app.callback2.FieldElement;
import app.compat.CompatHelper;
import app.date.FileUtils;
import script.SniffState;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ScriptLoader {
    public static void loadScript(String hash) {
        String js = ChannelStore.currentSource.getJs();
        // Any value starting with http in any letter case, including https, is treated as a remote
        // script.
        if (js.toLowerCase().startsWith("http")) {
            // The default cache name is the md5 of the whole URL plus .js. The URL's last path
            // segment is used instead when it is non-empty and is not "..".
            String fileName = HashUtils.md5(js) + ".js";
            Uri uri = Uri.parse(js);
            String lastPathSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPathSegment) && hasNoParentSegment(lastPathSegment)) {
                fileName = lastPathSegment;
            }
            String t = uri.getQueryParameter("t");
            long lastModified = 0;
            // t must be 13 characters long, the length of a millisecond epoch value. A non-numeric
            // t throws NumberFormatException, a subclass of IllegalArgumentException, which leaves
            // lastModified at 0.
            if (!TextUtils.isEmpty(t) && t.length() == 13) {
                // only a millisecond timestamp that formats as a strict date is taken
                try {
                    Date date = new Date(Long.parseLong(t));
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    format.setLenient(false);
                    format.format(date);
                    lastModified = Long.parseLong(t);
                } catch (IllegalArgumentException e) {
                    lastModified = 0;
                }
            }
            String path = FileUtils.prepareFilePath("js/download/" + fileName);
            if (TextUtils.isEmpty(path)) {
                MainActivity.handler.removeMessages(5);
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelScript_script_path_not_exist));
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                // A cached file is downloaded again only when t is valid and differs from the
                // file's modified time. Without a valid t, the cached copy is always reused.
                if (lastModified != 0 && lastModified != file.lastModified()) {
                    String relativePath = CommonHelpers.concat("download/", fileName);
                    ScriptDownloadCallback callback = new ScriptDownloadCallback(hash, path, relativePath, lastModified);
                    HttpClientUtils.getAsync(js, callback);
                } else {
                    new Thread(new DownloadTask(hash, fileName, path, 0)).start();
                }
            } else {
                String relativePath = CommonHelpers.concat("download/", fileName);
                ScriptDownloadCallback callback = new ScriptDownloadCallback(hash, path, relativePath, lastModified);
                HttpClientUtils.getAsync(js, callback);
            }
        } else {
            // A local name gets .js appended when missing, so "live" becomes "live.js". Any ".."
            // segment is refused, so the path cannot climb above js.
            if (!js.endsWith(".js")) {
                js = js + ".js";
            }
            if (!hasNoParentSegment(js)) {
                MainActivity.handler.removeMessages(5);
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelScript_script_file_not_exist));
                return;
            }
            String path = FileUtils.prepareFilePath("js/" + js);
            if (TextUtils.isEmpty(path)) {
                MainActivity.handler.removeMessages(5);
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelScript_script_path_not_exist));
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                new Thread(new DownloadTask(hash, js, path, 1)).start();
            } else {
                MainActivity.handler.removeMessages(5);
                FieldElement.showMessage(MainActivity.instance.getString(R.string.ChannelScript_script_file_not_exist));
            }
        }
    }

    /**
     * Splits on both / and \, so "a/../b" and "a\..\b" are both refused. A name like "..js"
     * passes, because only whole segments are compared.
     */
    private static boolean hasNoParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs when there is no current channel or the current channel matches hash. If SniffState's
     * cache holds data for a different js path, the cache is reset first.
     */
    public static void requestScript(String hash, String relativePath, String path) {
        ChannelData.Channel.Builder currentChannel = ChannelStore.currentChannel;
        if (currentChannel == null || hash.equals(currentChannel.getHash())) {
            JSONObject jsonObject = SniffState.jsonCache;
            if (!jsonObject.isEmpty() && !jsonObject.getString("js").equals(relativePath)) {
                SniffState.resetCache();
            }
            try {
                // alwaysPrintFieldsWithNoPresence includes fields at their default values, so the
                // script sees every field of the source even when it is unset.
                String source = com.google.protobuf.util.JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(ChannelStore.currentSource);
                String cppContent = FileUtils.readTextFile(path);
                ScriptFetchCallback callback = new ScriptFetchCallback(hash, relativePath);
                CompatHelper.runScript(cppContent, source, 1, relativePath, callback);
            } catch (Exception e) {
                currentChannel = ChannelStore.currentChannel;
                if (currentChannel != null && hash.equals(currentChannel.getHash())) {
                    MainActivity.handler.removeMessages(5);
                    FieldElement.showMessage(e.getLocalizedMessage());
                }
            }
        }
    }
}
