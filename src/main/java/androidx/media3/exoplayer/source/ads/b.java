/*
 * Runnable that stores an AdsMediaSource and its ComponentListener and, when run, passes both to a
 * static AdsMediaSource method chosen by the constructor's int.
 */
package androidx.media3.exoplayer.source.ads;

public final class b implements Runnable {
    public final int b;
    public final AdsMediaSource c;
    public final AdsMediaSource.ComponentListener f;

    public b(AdsMediaSource source, AdsMediaSource.ComponentListener listener, int selector) {
        this.b = selector;
        this.c = source;
        this.f = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 selects AdsMediaSource.b; every other value selects AdsMediaSource.c.
        switch (b) {
            case 0:
                AdsMediaSource.b(c, f);
                return;
            default:
                AdsMediaSource.c(c, f);
                return;
        }
    }
}
