/*
 * Writes ChannelResult objects into the store with one native call holding name and url as strings
 * and time, height and width as longs, then copies the id the store returns onto the object.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ChannelResultCursor extends Cursor {
    public final static ChannelResultIdGetter ID_GETTER = ChannelResultEntityInfo.__ID_GETTER;
    public final static int NAME_ID = ChannelResultEntityInfo.name.id;
    public final static int URL_ID = ChannelResultEntityInfo.url.id;
    public final static int HEIGHT_ID = ChannelResultEntityInfo.height.id;
    public final static int WIDTH_ID = ChannelResultEntityInfo.width.id;
    public final static int TIME_ID = ChannelResultEntityInfo.time.id;

    public ChannelResultCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelResultEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Object o) {
        ChannelResult entity = (ChannelResult) o;
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Object o) {
        ChannelResult entity = (ChannelResult) o;
        String name = entity.getName();
        // A null string goes with property id 0 so its slot is skipped; url below works the same
        // way.
        int nameOffset = name != null ? NAME_ID : 0;
        String url = entity.getUrl();
        int urlOffset = url != null ? URL_ID : 0;
        // Flag 3 opens and completes the put in this one call; height and width are widened from
        // int into long slots.
        long id = collect313311(this.cursor,entity.getId(), 3, nameOffset, name, urlOffset, url, 0, (String) null, 0, (byte[]) null, TIME_ID, entity.getTime(), HEIGHT_ID, entity.getHeight(), WIDTH_ID, entity.getWidth(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
