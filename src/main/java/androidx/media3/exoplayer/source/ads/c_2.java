/*
 * Runnable that keeps a target and two arguments and, when run, forwards them to a static method
 * chosen by the constructor's int: 0 calls AdsMediaSource.AdPrepareListener.a with a MediaPeriodId
 * and an IOException, and any other value calls ServerSideAdInsertionMediaSource.a with an s1_2
 * value and a Timeline.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.s1_2;

import java.io.IOException;

public final class c_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object f;
    public final Object i;

    public c_2(Object target, int selector, Object first, Object second) {
        this.b = selector;
        this.c = target;
        this.f = first;
        this.i = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The Object fields are only cast here, so they must hold the types of the chosen branch
        // or run() throws ClassCastException.
        switch (b) {
            case 0:
                MediaSource.MediaPeriodId first = (MediaSource.MediaPeriodId) this.f;
                IOException second = (IOException) this.i;
                AdsMediaSource.AdPrepareListener.a((AdsMediaSource.AdPrepareListener) c, first, second);
                return;
            default:
                s1_2 first2 = (s1_2) this.f;
                Timeline second2 = (Timeline) this.i;
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) c, first2, second2);
                return;
        }
    }
}
