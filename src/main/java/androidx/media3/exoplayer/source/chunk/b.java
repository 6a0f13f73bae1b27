/*
 * Static helpers for Android platform classes: a CloseGuard factory and two
 * MediaParser.setParameter calls that enable overriding in-band caption declarations and set the
 * caption formats to expose.
 */
package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;
import android.util.CloseGuard;

import java.util.ArrayList;

public abstract class b {
    public static CloseGuard j() {
        return new CloseGuard();
    }

    public static void o(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }

    public static void p(MediaParser mediaParser, ArrayList arrayList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
    }
}
