/*
 * Value key wrapping one long id: equal ids mean equal keys, and hashCode folds the high 32 bits
 * into the low ones, as Long.hashCode does.
 */
package app.dispatch;

public final class IdKey {
    public final long id;

    public IdKey(long id) { this.id = id; }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        IdKey that = (IdKey) other;
        return id == that.id;
    }

    @Override
    public final int hashCode() { return (int) (id ^ (id >>> 32)); }
}
