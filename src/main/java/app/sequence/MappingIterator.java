package app.sequence;

import java.util.Iterator;

import functions.OneArgFunction;
import p5.MappedMarker;
import app.transfer.RequestTask;

/**
 * Applies the task's function to each element lazily, one element per next() call.
 */
public final class MappingIterator implements Iterator, MappedMarker {
    public final RequestTask mapping;
    public final Iterator iterator;

    public MappingIterator(RequestTask requestTask) {
        this.mapping = requestTask;
        // requestTask.data must be a Sequence and source a OneArgFunction, or this fails with
        // ClassCastException.
        this.iterator = ((Sequence) requestTask.data).iterator();
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    public final Object next() {
        return ((OneArgFunction) this.mapping.source).invoke(this.iterator.next());
    }

    public final void remove() {
        // Read-only, so elements are never removed from the source.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
