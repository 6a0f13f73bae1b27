/*
 * Adapts a Sequence to Iterable for for-each loops; each iterator() call delegates to the wrapped
 * sequence.
 */
package app.sequence;

import kotlin.sequences.Sequence;
import androidx.appcompat.widget.q0_2;

import java.util.Iterator;

import p5.MappedMarker;

public final class SequenceIterable implements Iterable, MappedMarker {
    public final Sequence sequence;

    public SequenceIterable(q0_2 sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        return this.sequence.iterator();
    }
}
