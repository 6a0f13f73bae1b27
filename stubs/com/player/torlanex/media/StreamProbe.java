// Stand-in for the native stream probe behind com.player.torlanex.media.StreamInfo (an FFmpeg-based
// native library the tree never loads and that cannot run on a JVM). It opens the URL and answers
// through StreamInfo's own callbacks, as the native code does: onStreamInfoSuccess(url, info, ms,
// image) when the stream answers with data, onStreamInfoFailure(url, message) otherwise. It decodes
// nothing, so the info has no size and there is no cover image.
package com.player.torlanex.media;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class StreamProbe {
    private StreamProbe() {}

    public static void probe(StreamInfo streamInfo, String url) {
        long start = System.currentTimeMillis();
        String failure;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            if (code >= 200 && code < 400) {
                try (InputStream in = connection.getInputStream()) {
                    if (in.read() != -1) {
                        callBack(streamInfo, "onStreamInfoSuccess", new Class<?>[]{String.class, String.class, long.class, byte[].class},
                                url, "{\"width\":0,\"height\":0}", System.currentTimeMillis() - start, new byte[0]);
                        return;
                    }
                }
                failure = "no data";
            } else {
                failure = "HTTP " + code;
            }
        } catch (Exception e) {
            failure = e.toString();
        }
        callBack(streamInfo, "onStreamInfoFailure", new Class<?>[]{String.class, String.class}, url, failure);
    }

    // The callbacks are private: the native side reaches them through JNI, this stand-in by reflection.
    private static void callBack(StreamInfo streamInfo, String name, Class<?>[] types, Object... args) {
        try {
            Method method = StreamInfo.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(streamInfo, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
