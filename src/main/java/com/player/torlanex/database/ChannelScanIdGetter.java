/*
 * Reads a ChannelScan's id for ObjectBox; any other object type throws ClassCastException on the
 * cast.
 */
package com.player.torlanex.database;

import io.objectbox.internal.IdGetter;

public final class ChannelScanIdGetter implements IdGetter {
    @Override
    public final long getId(Object entity) {
        return ((ChannelScan) entity).getId();
    }

    public ChannelScanIdGetter() {}

    public ChannelScanIdGetter(int i) {}
}
