/*
 * Hash key pairing a version string with an int hash, and the constructor takes the version first.
 * equals compares the int before the string, and hashCode combines them as version.hashCode() * 31
 * + hash, so a null version makes either method throw.
 */
package app.dispatch;

public final class NameVersionKey {
    public final int hash;
    public final String version;

    public NameVersionKey(String version, int hash) {
        this.version = version;
        this.hash = hash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || NameVersionKey.class != other.getClass()) {
            return false;
        }
        NameVersionKey that = (NameVersionKey) other;
        if (this.hash != that.hash) {
            return false;
        }
        return version.equals(that.version);
    }

    @Override
    public final int hashCode() {
        return this.version.hashCode() * 31 + hash;
    }
}
