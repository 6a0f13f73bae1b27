/*
 * Wraps a source Sequence with a non-negative count, rejecting negative counts at construction,
 * and hands iteration to y0_2 built from this object.
 */
package app.sequence;

import kotlin.sequences.Sequence;
import androidx.core.view.y0_2;

import java.util.Iterator;

public final class CountedSequence implements Sequence {
    public final Sequence source;
    public final int count;

    public CountedSequence(Sequence sequence, int i) {
        this.source = sequence;
        this.count = i;

        if (i >= 0) {
            return;
        }

        throw new IllegalArgumentException(("count must be non-negative, but was " + i + '.').toString());
    }

    @Override
    public final Iterator iterator() {
        return new y0_2(this);
    }
}
