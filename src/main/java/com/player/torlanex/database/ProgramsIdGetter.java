/*
 * Lets ObjectBox read the primary key of a Programs object through getId; the int constructor
 * ignores its argument.
 */
package com.player.torlanex.database;

import io.objectbox.internal.IdGetter;

public final class ProgramsIdGetter implements IdGetter<Programs> {
    @Override
    public final long getId(Programs object) {
        return object.getId();
    }

    public ProgramsIdGetter() {}

    public ProgramsIdGetter(int i) {}
}
