/*
 * Connects a native stream probe to the channel database. requestStreamInfo starts a probe for a
 * URL, and the outcome comes back only through onStreamInfoSuccess or onStreamInfoFailure. Both
 * callbacks do nothing unless session is set. From session they take a ChannelResult Box (value),
 * the current ChannelScan (aux) and the Box that scan is saved to (extra). Success may store a
 * ChannelResult and write a PNG cover before updating the scan record, while failure only updates
 * the scan record; applyOptions and clearOptions pass an options map to native code or clear it.
 */
package com.player.torlanex.media;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.database.ChannelResult;
import com.player.torlanex.database.ChannelScan;

import app.api.AppConfig;
import app.auth.DataHolder;
import app.date.FileUtils;

import io.objectbox.Box;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StreamInfo {
    public DataHolder session;

    // Called from native code.
    private void onStreamInfoSuccess(String url, String info, long elapsedTime, byte[] imageData) {
        if (session != null) {
            // fastjson's getIntValue yields 0 for a missing key, so an info string without height
            // or width blocks the cover and, in high mode, the store.
            JSONObject streamInfo = JSON.parseObject(info);
            int height = streamInfo.getIntValue("height");
            int width = streamInfo.getIntValue("width");
            ChannelResult result = new ChannelResult();
            result.setUrl(url);
            result.setName("频道" + AppConfig.channelNumber);
            result.setTime(elapsedTime);
            result.setHeight(height);
            result.setWidth(width);
            // Stays 0 when the result is not stored, and that alone skips the cover write below.
            long channelId = 0;
            boolean isHD = AppConfig.config.getBooleanValue("high");
            if (isHD) {
                // In high mode only results of 1080 or more lines are kept; a 720-line stream is
                // dropped, yet its scan record is still marked as finished below.
                if (height >= 1080) {
                    channelId = ((Box) session.value).put(result);
                }
            } else {
                channelId = ((Box) session.value).put(result);
            }
            // The long cast keeps width*height*3 from overflowing int, and the check needs three
            // bytes per pixel; 1920x1080 needs 6,220,800 bytes.
            if (imageData.length > 0 && channelId > 0 && width > 0 && height > 0
                    && (long) width * height * 3 <= imageData.length) {
                // The cover file is named after the stored result's Box id, so each stored channel
                // gets its own image.
                String coverPath = FileUtils.prepareFilePath("cache/cover/"+channelId+".png");
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                int[] pixels = new int[width * height];
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int index = i * width + j;
                        // Packs three bytes into one opaque ARGB pixel, and & 0xFF stops sign
                        // extension; bytes 0x12, 0x34, 0x56 give 0xFF123456.
                        pixels[index] = 0xFF << 24 |
                                (imageData[index * 3] & 0xFF) << 16 |
                                (imageData[index * 3 + 1] & 0xFF) << 8 |
                                (imageData[index * 3 + 2] & 0xFF);
                    }
                }
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                // A failed write is only logged, and the scan record update below still runs.
                try (FileOutputStream out = new FileOutputStream(coverPath)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (NullPointerException | IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs whether or not the result was stored, so the scan gets status 2 and the
            // elapsed time with a fixed suffix.
            ChannelScan channelState = (ChannelScan) session.aux;
            channelState.setStatus(2);
            channelState.setMessage(elapsedTime + "毫秒");
            channelState.setUpdate(System.currentTimeMillis());
            ((Box) session.extra).put(channelState);
            AppConfig.notifyScanChanged();
        }
    }

    // Called from native code.
    private void onStreamInfoFailure(String url, String errorMessage) {
        if (session != null) {
            // Failure touches only the scan record: status 1, the native error text as message,
            // and a fresh timestamp.
            ChannelScan result = (ChannelScan) session.aux;
            result.setStatus(1);
            result.setMessage(errorMessage);
            result.setUpdate(System.currentTimeMillis());
            ((Box) session.extra).put(result);
            AppConfig.notifyScanChanged();
        }
    }

    public final String fetchVersion() {
        return getVersion();
    }

    /**
     * Returns nothing, so session must be set before calling or the answer is discarded.
     */
    public final void requestStreamInfo(String url) {
        try {
            getStreamInfo(url);
        } catch (UnsatisfiedLinkError e) {
            // No native probe on this host: the stand-in probes the URL and answers through the
            // same callbacks.
            StreamProbe.probe(this, url);
        }
    }

    public final void clearOptions() {
        cleanAVDictionary();
    }

    /**
     * The raw HashMap goes to the native side, which declares Map<String, String>.
     */
    public final void applyOptions(HashMap options) {
        setAVDictionary(options);
    }

    public StreamInfo() {}

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public StreamInfo(int i) {}

    private native String getVersion();

    private native void getStreamInfo(String url);

    private native void setAVDictionary(Map<String, String> options);

    private native void cleanAVDictionary();
}
