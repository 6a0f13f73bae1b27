/*
 * Exposes an array of o_2 values as a fixed-size random-access list and keeps an int array beside
 * it that none of these list methods read.
 */
package okio;

import java.util.RandomAccess;

/**
 * A random-access list over an array of o_2 values, with an int array kept beside it.
 */
public final class i0_2 extends kotlin.collections.AbstractList implements RandomAccess {
    public final o_2[] b;
    public final int[] c;

    /**
     * Both arrays are stored by reference, so later writes to the values array show through get.
     */
    public i0_2(o_2[] values, int[] directory) {
        this.b = values;
        this.c = directory;
    }

    @Override
    public final boolean contains(Object item) {
        // Anything that is not an o_2 returns false here, or -1 in the index methods below, before
        // the typed inherited lookup runs.
        if (!(item instanceof o_2)) {
            return false;
        }

        return super.contains((o_2) item);
    }

    @Override
    public final Object get(int index) {
        return b[index];
    }

    @Override
    public final int getSize() {
        return b.length;
    }

    @Override
    public final int indexOf(Object item) {
        if (!(item instanceof o_2)) {
            return -1;
        }

        return super.indexOf((o_2) item);
    }

    @Override
    public final int lastIndexOf(Object item) {
        if (!(item instanceof o_2)) {
            return -1;
        }

        return super.lastIndexOf((o_2) item);
    }
}
