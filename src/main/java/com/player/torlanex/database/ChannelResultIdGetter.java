/*
 * Reads a ChannelResult's id for ObjectBox; any other object type throws ClassCastException on the
 * cast.
 */
package com.player.torlanex.database;

import io.objectbox.internal.IdGetter;

public final class ChannelResultIdGetter implements IdGetter {
    @Override
    public final long getId(Object entity) {
        return ((ChannelResult) entity).getId();
    }

    public ChannelResultIdGetter() {}

    public ChannelResultIdGetter(int i) {}
}
