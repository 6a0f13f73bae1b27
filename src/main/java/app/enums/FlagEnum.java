/*
 * Marks enum constants that carry a long bit value, which FlagUtils combines into masks and reads
 * back out of them.
 */
package app.enums;

public interface FlagEnum {
    long getValue();
}
