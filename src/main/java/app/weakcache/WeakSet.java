/*
 * Implements a Set over a map from each element to a RefNode, and also chains those nodes into a
 * list that ends at tail, newest last. With weakMode 0 each node holds its element directly;
 * otherwise it holds a WeakReference, and contains reports false once the element is collected.
 * Mutations hold the write lock for their whole check-and-update, and lookups take the read lock.
 * Equality and hash code come from a per-instance id, not from the elements.
 */
package app.weakcache;

import com.google.common.base.p_2;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class WeakSet implements Set {
    public static final AtomicLong idGenerator = new AtomicLong();
    /**
     * Unique per instance, drawn from a shared counter, so two sets compare equal only if they are
     * the same object.
     */
    public final long hashId = idGenerator.getAndIncrement();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    @SuppressWarnings("rawtypes")
    public final Map map;
    /**
     * 0 keeps elements strongly in nodes; any other value wraps them in a WeakReference.
     */
    public int weakMode;
    /**
     * The most recently added node; null before any add and after clear.
     */
    public RefNode tail;

    /**
     * A set holding its elements strongly.
     */
    public WeakSet() {
        this(new HashMap<>(), (byte) 0);
        weakMode = 0;
    }

    /**
     * A weak set with map.
     */
    public WeakSet(AbstractMap map) {
        this(map, (byte) 0);
        weakMode = 1;
    }

    /**
     * Sets only the map; weakMode keeps its default of 0 unless the calling constructor changes
     * it.
     */
    public WeakSet(AbstractMap map, byte unused) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean add(Object e) {
        // Null is rejected before locking and is never stored.
        if (null == e) {
            return false;
        }
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            // The check and the insert share one write lock, so concurrent adds of an equal
            // element store it once. The new node is appended after tail and becomes tail.
            if (!map.containsKey(e)) {
                map.put(e, tail = newNode(e, tail));
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    public final RefNode newNode(Object item, RefNode prev) {
        return switch (weakMode) {
            case 0 -> {
                // The first node has no predecessor; later nodes link themselves after prev.
                RefNode node = (prev == null) ? new RefNode(0) : new RefNode(prev,0);
                node.value = item;
                yield node;
            }
            default -> {
                RefNode node = (prev == null) ? new RefNode(1) : new RefNode(prev, 1);
                node.value = new WeakReference<>(item);
                yield node;
            }
        };
    }

    /**
     * Adds each non-null element of the collection that is not already present.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final boolean addAll(Collection c) {
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            boolean res = false;
            // Holds the lock across the whole collection. res turns true at the first insert and
            // stays true, so an empty or all-duplicate input returns false.
            for (Object e : c) {
                if (null == e) {
                    continue;
                }
                if (!map.containsKey(e)) {
                    map.put(e, tail = newNode(e, tail));
                    res = true | res;
                } else {
                    res = false | res;
                }
            }
            return res;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void clear() {
        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            // Nodes are dropped by losing both the tail and the map entries; they are not unlinked
            // one by one.
            tail = null;
            map.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean contains(Object o) {
        RefNode refNode;
        Lock lock = this.lock.readLock();
        try {
            lock.lock();
            refNode = (RefNode) map.get(o);
        } finally {
            lock.unlock();
        }
        // Checked after the lock is released; a key that is present but whose weak referent was
        // collected counts as absent.
        return refNode != null && refNode.getValue() != null;
    }

    @Override
    public final boolean containsAll(Collection c) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        WeakSet other = (WeakSet) obj;
        return hashId == other.hashId;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit id into an int: id 0 gives 31 and id 5 gives 36.
        return 31 + (int) (hashId ^ (hashId >>> 32));
    }

    @Override
    public final boolean isEmpty() {
        // Tests the linked list, whereas size counts map entries.
        return tail == null;
    }

    @Override
    public final Iterator iterator() {
        return switch (weakMode) {
            case 0 -> new p_2(this);
            default -> new p_2(this, (byte) 0);
        };
    }

    @Override
    public final boolean remove(Object o) {
        // Absent or collected elements return false without taking the write lock. The lookup is
        // repeated under that lock because the map may change in between.
        if (!contains(o)) {
            return false;
        }

        Lock lock = this.lock.writeLock();
        try {
            lock.lock();
            RefNode refNode = (RefNode) map.get(o);
            if (refNode != null) {
                // E.g. with A, B, C and C as tail, removing B sets C.prev to A and A.next to C;
                // removing C moves tail back to B.
                if (refNode != tail) {
                    // Remove reference
                    if (refNode.next != null) {
                        refNode.next.prev = refNode.prev;
                        if (refNode.prev != null) {
                            refNode.prev.next = refNode.next;
                        }
                    } else {
                        if (refNode.prev != null) {
                            refNode.prev.next = null;
                        }
                    }
                } else {
                    // Remove last reference
                    tail = tail.prev;
                }
                map.remove(o);
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean removeAll(Collection e) {
        throw new UnsupportedOperationException("Not implemented");
    }


    @Override
    @SuppressWarnings("unchecked")
    public final boolean retainAll(Collection e) {
        throw new UnsupportedOperationException("Not implemented");
    }


    @Override
    public final int size() {
        // Counts map entries, including any key still in the map whose node's weak referent has
        // been cleared.
        return map.size();
    }


    @Override
    @SuppressWarnings("unchecked")
    public final Object[] toArray() {
        // Returns the map's keys, which are the bare elements; the array variant does the same.
        return map.keySet().toArray();
    }


    @Override
    @SuppressWarnings("unchecked")
    public final Object[] toArray(Object[] a) {
        return map.keySet().toArray(a);
    }

}
