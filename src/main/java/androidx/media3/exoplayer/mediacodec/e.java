package androidx.media3.exoplayer.mediacodec;

import android.webkit.WebSettings;

/**
 * The app's API 29 call on a WebView's settings (an outline under a library name, not a media3
 * class), used by the verify dialog and the script sniffer. setForceDark is the one WebSettings
 * setter of API 29; the pages keep their own colours.
 */
public final class e {
    public static void j(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }
}
