/*
 * Wraps a reflective type in Gson's canonical form, keeping its raw class and a precomputed hash.
 * Two wrappers are equal when Gson considers their types equal, so wrappers can serve as map keys.
 */
package app.typeutil;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Holds a canonicalized type together with its raw class and a cached hash code.
 */
public final class TypeWrapper {
    public final Type type;
    public final Class rawType;
    public final int hash;

    public TypeWrapper(Type type) {
        // getClass throws NullPointerException for a null type, before any field is set.
        type.getClass();
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = $Gson$Types.getRawType(this.type);
        // The hash is taken from the canonical type, which keeps it consistent with equals.
        this.hash = this.type.hashCode();
    }

    @Override public boolean equals(Object o) {
        return o instanceof TypeWrapper && $Gson$Types.equals(type, ((TypeWrapper) o).type);
    }

    @Override public int hashCode() {
        return hash;
    }

    @Override public String toString() {
        return $Gson$Types.typeToString(type);
    }
}
