/*
 * Callable that holds back one static call until call() runs; the int given at construction picks
 * DataSourceBitmapLoader.a with a byte array, DataSourceBitmapLoader.c with a Uri, or Tree.v with
 * a Callable.
 */
package androidx.media3.datasource;

import android.net.Uri;

import io.objectbox.tree.Tree;

import java.util.concurrent.Callable;

public final class d_2 implements Callable {
    public final int a;
    public final Object b;
    public final Object c;

    public d_2(Object target, Object argument, int selector) {
        this.a = selector;
        this.b = target;
        this.c = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The Object fields are cast per branch, so a target or argument of the wrong type fails
        // with ClassCastException only when call() runs.
        switch (a) {
            case 0:
                return DataSourceBitmapLoader.a((DataSourceBitmapLoader) b, (byte[]) c);
            case 1:
                return DataSourceBitmapLoader.c((DataSourceBitmapLoader) b, (Uri) c);
            default:
                return Tree.v((Tree) b, (Callable) c);
        }
    }
}
