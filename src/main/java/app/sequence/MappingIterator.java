/*
 * Iterates a RequestTask's data Sequence and applies its source Function1 to each element as it is
 * returned; remove always throws because the view is read-only.
 */
package app.sequence;

import kotlin.sequences.Sequence;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import app.transfer.RequestTask;

public final class MappingIterator implements Iterator, KMappedMarker {
    public final RequestTask mapping;
    public final Iterator iterator;

    public MappingIterator(RequestTask requestTask) {
        this.mapping = requestTask;
        // requestTask.data must be a Sequence and source a Function1, or this fails with
        // ClassCastException.
        this.iterator = ((Sequence) requestTask.data).iterator();
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    /**
     * Each call advances the underlying iterator exactly once and maps that element on demand; no
     * results are cached.
     */
    public final Object next() {
        return ((Function1) this.mapping.source).invoke(this.iterator.next());
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
