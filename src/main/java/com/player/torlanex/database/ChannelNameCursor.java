/*
 * Writes ChannelName objects into the store with one native call that carries the id, name and
 * pid, then sets the returned id on the object.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ChannelNameCursor extends Cursor {
    public final static ChannelNameIdGetter ID_GETTER = ChannelNameEntityInfo.__ID_GETTER;
    public final static int PID_ID = ChannelNameEntityInfo.pid.id;
    public final static int NAME_ID = ChannelNameEntityInfo.name.id;

    public ChannelNameCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelNameEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Object o) {
        ChannelName entity = (ChannelName) o;
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Object o) {
        ChannelName entity = (ChannelName) o;
        String name = entity.getName();
        int nameOffset = name != null ? NAME_ID : 0;
        // Flag 3 makes this single call both open and complete the put; the name fills the first
        // string slot and pid the first long slot, and a null name travels with id 0 so it is
        // skipped.
        long id = collect313311(this.cursor,entity.getId(), 3, nameOffset, name, 0, (String) null, 0, (String) null, 0, (byte[]) null, PID_ID, entity.getPid(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
