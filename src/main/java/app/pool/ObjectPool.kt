/*
 * Works as a fixed-size LIFO stack: acquire pops the last released item and clears its slot, or
 * gives null when empty.
 */
package app.pool

/* 无锁单线程对象池 */
open class ObjectPool<T : Any>(maxSize: Int = 256) {
    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
    }

    @JvmField
    val items = arrayOfNulls<Any>(maxSize)

    @JvmField
    var size = 0

    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? = if (size > 0) items[--size].also { items[size] = null } as T else null
    /**
     * When the pool is full, the item is dropped.
     */
    open fun release(item: Any?) { if (size < items.size) items[size++] = item }

    /* ===== 重复检测版 ===== */
    open fun releaseChecked(instance: Any): Boolean {
        // Scans every slot, so the cost grows with capacity.
        if (items.indexOfFirst { it === instance } >= 0) error("Already in the pool!")
        return if (size < items.size) { items[size++] = instance; true } else false
    }

}
