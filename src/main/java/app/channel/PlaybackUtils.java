/*
 * Static playback helpers. currentTimeMillis returns an override clock when one is set, otherwise
 * the system clock. isLiveStream tests the current source's URL and playback flag.
 */
package app.channel;

import java.util.regex.Pattern;

public abstract class PlaybackUtils {
    public static final Pattern URL_PATTERN = Pattern.compile("\\{(.*?)\\}");
    public static long overrideTimeMillis = 0;
    public static long lastTickMillis = 0;

    public static long currentTimeMillis() {
        // Zero means "no override", so an override of exactly 0 cannot take effect.
        if (overrideTimeMillis == 0) return System.currentTimeMillis();
        return overrideTimeMillis;
    }

    public static boolean isLiveStream() {
        // "/pltv/" and "/tvod/" are matched in any case, while the host name and "&livemode=" are
        // matched only as written.
        String url = ChannelStore.currentSource.getUrl();
        return url.toLowerCase().contains("/pltv/") || url.toLowerCase().contains("/tvod/") || url.contains
                ("live.aishang.ctlcdn.com") || url.contains("&livemode=") || ChannelStore.currentSource.hasPlayback();
    }
}
