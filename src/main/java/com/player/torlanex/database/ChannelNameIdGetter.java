/*
 * Reads a ChannelName's id for ObjectBox; any other object type throws ClassCastException on the
 * cast.
 */
package com.player.torlanex.database;

import io.objectbox.internal.IdGetter;

public final class ChannelNameIdGetter implements IdGetter {
    @Override
    public final long getId(Object entity) {
        return ((ChannelName) entity).getId();
    }

    public ChannelNameIdGetter() {}

    public ChannelNameIdGetter(int i) {}
}
