/*
 * Reads a ChannelAlias's id for ObjectBox; getId throws ClassCastException for any other object
 * type.
 */
package com.player.torlanex.database;

import io.objectbox.internal.IdGetter;

public final class ChannelAliasIdGetter implements IdGetter {
    @Override
    public final long getId(Object entity) {
        return ((ChannelAlias) entity).getId();
    }

    public ChannelAliasIdGetter() {}

    public ChannelAliasIdGetter(int i) {}
}
