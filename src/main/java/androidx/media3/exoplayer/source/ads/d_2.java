/*
 * Runnable that, when run, passes its stored payload to a static listener method chosen by the
 * constructor's int: 0 gives AdPrepareListener.b a MediaPeriodId, and any other value gives
 * ComponentListener.a an AdPlaybackState.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.exoplayer.source.MediaSource;

public final class d_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object f;

    public d_2(Object target, Object payload, int selector) {
        this.b = selector;
        this.c = target;
        this.f = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Casts happen only here, so a payload of the wrong type surfaces at run time.
        switch (b) {
            case 0:
                AdsMediaSource.AdPrepareListener.b((AdsMediaSource.AdPrepareListener) c, (MediaSource.MediaPeriodId) f);
                return;
            default:
                AdsMediaSource.ComponentListener.a((AdsMediaSource.ComponentListener) c, (AdPlaybackState) f);
                return;
        }
    }
}
