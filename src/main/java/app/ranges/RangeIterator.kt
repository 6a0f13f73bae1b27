/*
 * Walks an arithmetic run of chars or ints from a start toward an inclusive end by a signed step.
 * next yields boxed values, and nextInt yields raw ints. Each constructor records the kind and
 * decides up front whether any element exists, comparing start and end in the direction of the
 * step. hasMore and nextValue form the shared cursor: each call returns nextValue, then either
 * advances it by step or, on reaching end, clears hasMore so that the following call throws.
 */
package app.ranges

import java.util.NoSuchElementException

class RangeIterator : Iterator<Any> {
    @JvmField
    val kind: Int
    @JvmField
    val step: Int
    @JvmField
    val end: Int
    @JvmField
    var hasMore : Boolean
    @JvmField
    var nextValue : Int

    constructor(c1: Char, c2: Char, step: Int) {
        this.kind = 0
        this.step = step
        this.end = c2.code
        this.hasMore = when {
            step > 0 -> c1.compareTo(c2) <= 0
            else -> c1.compareTo(c2) >= 0
        }
        // When the range is empty, parking nextValue on end makes the first next call throw rather
        // than yield a value.
        this.nextValue = when {
            hasMore -> c1.code
            else -> c2.code
        }
    }

    constructor(first: Int, last: Int, step: Int) {
        this.kind = 1
        this.step = step
        this.end = last
        this.hasMore = when {
            step > 0 -> first <= last
            else -> first >= last
        }
        this.nextValue = when {
            hasMore -> first
            else -> last
        }
    }

    override fun next(): Any {
        when(kind) {
            0 -> {
                val value = nextValue
                when {
                    value == end -> {
                        if (!hasMore) throw NoSuchElementException()
                        hasMore = false
                    }
                    else -> nextValue = value + step
                }
                return value.toChar()
            }
            else -> {
                return nextInt()
            }
        }
    }

    fun nextInt(): Int {
        val value = nextValue
        when {
            value == end -> {
                if (!hasMore) throw NoSuchElementException()
                hasMore = false
            }
            else -> nextValue = value + step
        }
        return value
    }

    override fun hasNext(): Boolean {
        when(kind) {
            0 -> {
                return hasMore
            }
            else -> {
                return hasMore
            }
        }
    }

}
