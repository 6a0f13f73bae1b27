/*
 * Inclusive character range in which every empty range compares equal to every other and has the
 * same hash code.
 */
package app.ranges

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.hashCode() + last.hashCode())

    override fun toString(): String = "$first..$last"

    companion object {
        /**
         * The start is above the end, so this range is empty and equals every other empty range.
         */
        val ZERO = CharRange(1.toChar(), 0.toChar())
    }

}
