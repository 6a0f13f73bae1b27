/*
 * Gives ObjectBox an EpgFile's primary key by calling getId; the int constructor ignores its
 * argument.
 */
package com.player.torlanex.database;

import io.objectbox.internal.IdGetter;

public final class EpgFileIdGetter implements IdGetter<EpgFile> {
    @Override
    public final long getId(EpgFile object) {
        return object.getId();
    }

    public EpgFileIdGetter() {}

    public EpgFileIdGetter(int i) {}
}
