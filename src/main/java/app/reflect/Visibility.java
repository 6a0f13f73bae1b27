/*
 * Lists four member visibilities and caches their entries list, built once from values(), for
 * getEntries.
 */
package app.reflect;

import app.callback2.ViewUtils;
import app.enums.EnumEntryList;

/**
 * Visibility given to a class member.
 */
public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;
    private static final EnumEntryList $ENTRIES =
    ViewUtils.entriesOf(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
