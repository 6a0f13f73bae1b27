/*
 * Supplier that calls DataSourceBitmapLoader.b() on every get() and returns its result unchanged.
 */
package androidx.media3.datasource;

import com.google.common.base.Supplier;

public final class c_2 implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
