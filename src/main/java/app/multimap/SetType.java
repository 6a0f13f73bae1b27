/*
 * Picks HashSet or CopyOnWriteArraySet for SynchronizedMultiMap value sets.
 */
package app.multimap;

public enum SetType {
    REGULAR,
    THREAD_SAFE
}
