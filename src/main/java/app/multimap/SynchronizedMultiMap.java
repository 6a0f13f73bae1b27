/*
 * Maps keys to sets of values, with every method locking on this instance and forwarding to a
 * delegate HashMap. addValue creates a set of the configured SetType the first time a key is used,
 * then adds to it. get and the view methods return the delegate's own objects, so changes or
 * iteration through them happen outside this lock.
 */
package app.multimap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SynchronizedMultiMap implements Map {
    public final Map delegate;
    public final SetType setType;

    public SynchronizedMultiMap(HashMap rawDelegate, SetType rawSetType) {
        this.delegate = rawDelegate;
        this.setType = rawSetType;
    }

    /**
     * A null setType makes the switch throw NullPointerException; default only covers constants
     * not listed here.
     */
    public final AbstractSet createSet() {
        switch (this.setType) {
            case REGULAR:
                return new HashSet();
            case THREAD_SAFE:
                return new CopyOnWriteArraySet();
            default:
                throw new IllegalStateException("Unknown set type: " + setType);
        }
    }

    @Override
    public final synchronized Collection get(Object obj) {
        return (Collection) this.delegate.get(obj);
    }

    public final synchronized void addValue(Integer key, Object value) {
        Collection collection;
        Collection existingCollection = (Collection) this.delegate.get(key);
        // On a key's first value the new set is stored before the add, so later calls reuse it;
        // duplicates are ignored by both set kinds.
        if (existingCollection != null) {
            collection = existingCollection;
        } else {
            collection = createSet();
            this.delegate.put(key, collection);
        }

        collection.add(value);
        collection.size();
    }

    @Override
    public final synchronized void clear() {
        this.delegate.clear();
    }

    @Override
    public final synchronized boolean containsKey(Object obj) {
        return this.delegate.containsKey(obj);
    }

    @Override
    public final synchronized boolean containsValue(Object obj) {
        return this.delegate.containsValue(obj);
    }

    /**
     * This returns the delegate's live view, not a snapshot.
     */
    @Override
    public final synchronized Set entrySet() {
        return this.delegate.entrySet();
    }

    @Override
    public final synchronized boolean equals(Object obj) {
        return this.delegate.equals(obj);
    }

    @Override
    public final synchronized int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final synchronized boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final synchronized Set keySet() {
        return this.delegate.keySet();
    }

    @Override
    public final Object put(Object key, Object value) {
        // A non-Collection value throws ClassCastException before the lock is taken; the previous
        // collection or null is returned.
        Collection collectionVal = (Collection) value;
        synchronized (this) {
            return (Collection) this.delegate.put(key, collectionVal);
        }
    }

    @Override
    public final synchronized void putAll(Map map) {
        this.delegate.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        synchronized (this) {
            // Returns the removed collection, or null if the key was absent.
            return (Collection) this.delegate.remove(key);
        }
    }

    @Override
    public final synchronized int size() {
        return this.delegate.size();
    }

    @Override
    public final synchronized Collection values() {
        return this.delegate.values();
    }
}
