/*
 * Maps long keys to Class values in a bucket array of linked entries. The only operation, put,
 * hashes the key to a bucket, overwrites the value on a matching key, or prepends a new entry and
 * grows the table once size passes threshold. The constructors set nothing, so table, capacity and
 * threshold must be assigned before the first put; with capacity 0 the modulo throws
 * ArithmeticException.
 */
package app.multimap;

import app.collections.LongMapEntry;

/**
 * Chained hash table keyed by long values.
 */
public final class LongKeyedMap {
    public volatile int size;
    public LongMapEntry[] table;
    public int capacity;
    public int threshold;

    public final void put(Class value, long rawKey) {
        // Long.hashCode XORs the high and low 32 bits, and the mask clears the sign so the index
        // is non-negative; key -1 folds to 0, giving index 0.
        int hash = ((Long) rawKey).hashCode() & Integer.MAX_VALUE;
        int index = hash % capacity;
        LongMapEntry entry = table[index];
        LongMapEntry current = entry;
        while (current != null) {
            // A duplicate key only replaces the value, so size is unchanged.
            if (current.key == rawKey) {
                current.value = value;
                return;
            }
            current = (LongMapEntry) current.next;
        }
        LongMapEntry[] currentTable = table;
        LongMapEntry newEntry = new LongMapEntry(0);
        newEntry.key = rawKey;
        newEntry.value = value;
        newEntry.next = entry;
        currentTable[index] = newEntry;
        size++;
        if (size > threshold) {
            int oldCap = capacity;
            int newCap = oldCap * 2;
            LongMapEntry[] newTable = new LongMapEntry[newCap];
            LongMapEntry[] oldTable = table;
            int len = oldTable.length;

            for (int i = 0; i < len; i++) {
                LongMapEntry node = oldTable[i];
                while (node != null) {
                    long nodeHashLong = node.key;
                    int high = (int) (nodeHashLong >>> 32);
                    int low = (int) nodeHashLong;
                    // This is the same fold as Long.hashCode, so each node lands in the bucket
                    // that a later put with the new capacity will search.
                    int nodeHash = (high ^ low) & Integer.MAX_VALUE;
                    int newIndex = nodeHash % newCap;

                    LongMapEntry next = (LongMapEntry) node.next;
                    // Prepending to the new bucket reverses chain order, which lookups do not
                    // depend on.
                    node.next = newTable[newIndex];
                    newTable[newIndex] = node;
                    node = next;
                }
            }

            table = newTable;
            capacity = newCap;
            // This is four thirds of the new capacity; for example, oldCap 4 gives newCap 8 and
            // threshold 32/3 = 10.
            threshold = (oldCap * 8) / 3;
        }
    }

    public LongKeyedMap() {}

    public LongKeyedMap(int unused) {}
}
