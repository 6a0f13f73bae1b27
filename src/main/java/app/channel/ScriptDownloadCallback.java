/*
 * OkHttp callback for downloading a channel script. On success the body is written to path and, if
 * the requesting channel is still current, the script is run through ScriptLoader.requestScript.
 * The file's modified time is then set from lastModified. hash identifies the requesting channel,
 * and errors are shown only while that channel is current, so results arriving after a channel
 * switch stay silent.
 */
package app.channel;

import app.callback2.FieldElement;
import app.date.FileUtils;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ScriptDownloadCallback implements Callback {
    public final String hash;

    public final String path;

    public final long lastModified;

    public final String relativePath;

    public ScriptDownloadCallback(String hash, String path, String relativePath, long lastModified) {
        this.hash = hash;
        this.path = path;
        this.relativePath = relativePath;
        this.lastModified = lastModified;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        ChannelData.Channel.Builder currentChannel = ChannelStore.currentChannel;
        if (currentChannel != null && hash.equals(currentChannel.getHash())) {
            MainActivity.handler.removeMessages(5);
            FieldElement.showMessage(String.format(MainActivity.instance.getString(R.string.ChannelScript_download_script_error), e.getLocalizedMessage()));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes the response.
            String body = response.body().string();
            FileUtils.writeTextFile(path, body);
            ChannelData.Channel.Builder currentChannel = ChannelStore.currentChannel;
            if (currentChannel != null && hash.equals(currentChannel.getHash())) {
                ScriptLoader.requestScript(hash, relativePath, path);
            }
            File file = new File(path);
            // A lastModified of 0 means the URL had no valid t value, so the file keeps its write
            // time. Otherwise the stored time matches t, and ScriptLoader reuses this copy on
            // later loads with the same t.
            if (lastModified > 0 && file.exists()) {
                file.setLastModified(lastModified);
            }
        } else {
            response.close();
            ChannelData.Channel.Builder currentChannel = ChannelStore.currentChannel;
            if (currentChannel != null && hash.equals(currentChannel.getHash())) {
                MainActivity.handler.removeMessages(5);
                FieldElement.showMessage(String.format(MainActivity.instance.getString(R.string.ChannelScript_download_script_error_status), response.code()));
            }
        }
    }
}
