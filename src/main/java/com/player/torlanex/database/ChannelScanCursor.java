/*
 * Writes ChannelScan objects into the store with one native call carrying url and message as
 * strings and update and status as longs, then sets the returned id on the object; property ids
 * come from ChannelScanInfo.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ChannelScanCursor extends Cursor {
    public final static ChannelScanIdGetter ID_GETTER = ChannelScanInfo.__ID_GETTER;
    public final static int URL_ID = ChannelScanInfo.url.id;
    public final static int MESSAGE_ID = ChannelScanInfo.message.id;
    public final static int STATUS_ID = ChannelScanInfo.status.id;
    public final static int UPDATE_ID = ChannelScanInfo.update.id;

    public ChannelScanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelScanInfo.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Object o) {
        ChannelScan entity = (ChannelScan) o;
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Object o) {
        ChannelScan entity = (ChannelScan) o;
        String url = entity.getUrl();
        int urlOffset = url != null ? URL_ID : 0;
        String message = entity.getMessage();
        // A null url or message is sent with property id 0, so its slot is skipped.
        int messageOffset = message != null ? MESSAGE_ID : 0;
        // Flag 3 opens and completes the put at once; status is cast to long for its long slot.
        long id = collect313311(this.cursor,entity.getId(), 3, urlOffset, url, messageOffset, message, 0, (String) null, 0, (byte[]) null, UPDATE_ID, entity.getUpdate(), STATUS_ID, (long) entity.getStatus(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
