/*
 * Guava Predicate whose apply() is chosen by the int given at construction: 0 tests a Map.Entry
 * and 1 a String through DefaultHttpDataSource.NullFilteringHeadersMap, and any other value tests
 * a String with f_2.a.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class e implements Predicate {
    public final int b;

    public e(int selector) {
        this.b = selector;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object value) {
        switch (b) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) value);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) value);
            default:
                return f_2.a((String) value);
        }
    }
}
