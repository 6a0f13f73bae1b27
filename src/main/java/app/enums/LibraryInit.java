/*
 * Registers this class with ClassRegistry once, when the class is first initialized, and defines
 * NONE as 0.
 */
package app.enums;

import app.registry.ClassRegistry;

public abstract class LibraryInit {

    public static final int NONE = 0;

    static {
        ClassRegistry.register(LibraryInit.class);
    }
}
