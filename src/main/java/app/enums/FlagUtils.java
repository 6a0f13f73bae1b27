package app.enums;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Static helpers for enums whose constants carry bit values through FlagEnum.
 */
public abstract class   FlagUtils {

    /**
     * Lowercase digits, so toHex output is lowercase.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Compares two objects. @param obj1 first object. @param obj2 second object. @return true if the two objects are equal.
     */
    public static boolean objectsEqual(Object obj1, Object obj2) {
        // Two nulls count as equal, and null never equals a non-null object.
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Checks if a flag is set. @param mask   flags mask. @param option flag to check. @return true if the flag is set;
     * otherwise, false.
     */
    public static boolean hasFlag(long mask, FlagEnum option) {
        // Any shared bit counts as set, so a multi-bit option matches on partial overlap. A flag
        // with value 0 is never reported as set.
        return (mask & option.getValue()) > 0;
    }

    /**
     * Converts a byte array to a hex string.
     */
    public static String toHex(byte[] data) {
        StringBuilder result = new StringBuilder();
        // Bytes are joined by single spaces, e.g. {0x01, (byte) 0xFF} gives "01 ff". An empty
        // array gives "".
        for (byte aData : data) {
            if (result.length() > 0) {
                result.append(' ');
            }
            // The & 0xf undoes sign extension: (byte) 0xFF >> 4 is -1, and masking gives 15, which
            // is 'f'.
            result.append(HEX_DIGITS[(aData >> 4) & 0xf]);
            result.append(HEX_DIGITS[aData & 0xf]);
        }
        return result.toString();
    }

    /**
     * Creates a new EnumSet&lt;T&gt; with the values from a bitmask.
     *
     * @param clazz Enum class.
     * @param mask  bitmask.
     * @return EnumSet&lt;T&gt; with the values from a bitmask.
     */
    @SuppressWarnings("unchecked")
    public static EnumSet enumSetFromMask(Class clazz, long mask) {
        if (!FlagEnum.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Can only be used with EnumWithValue enums.");
        }
        EnumSet result = EnumSet.noneOf(clazz);
        // Each constant sharing a bit with the mask is added, so a mask of 0 yields an empty set.
        for (Enum option : (Enum[]) clazz.getEnumConstants()) {
            if (FlagUtils.hasFlag(mask, ((FlagEnum) option))) {
                result.add(option);
            }
        }
        return result;
    }

    /**
     * Creates a bitmask from a collection of enum values.
     */
    public static long maskOf(Collection<? extends Enum> enums) {
        // An empty collection gives 0, and duplicate constants OR in without effect.
        long mask = 0;
        for (Enum e : enums) {
            if (e instanceof FlagEnum) {
                mask |= ((FlagEnum) e).getValue();
            } else {
                throw new IllegalArgumentException("Can only be used with EnumWithValue enums.");
            }
        }
        return mask;
    }

    /**
     * Only an exact match counts, and the first constant whose value equals the whole mask wins.
     * Combined masks fall back to defaultValue.
     */
    @SuppressWarnings("unchecked")
    public static FlagEnum enumFromMask(long mask, Class<? extends FlagEnum> enumClass, FlagEnum defaultValue) {
        FlagEnum[] enumValues = enumClass.getEnumConstants();
        for (FlagEnum actValue : enumValues) {
            if (actValue.getValue() == (mask)) {
                return actValue;
            }
        }
        return defaultValue;
    }
}
