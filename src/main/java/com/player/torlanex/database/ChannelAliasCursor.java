/*
 * Writes ChannelAlias objects into the store: put sends the alias list, then the name, in two
 * chained native calls and copies the returned id onto the object.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;

public final class ChannelAliasCursor extends Cursor {
    public final static ChannelAliasIdGetter ID_GETTER = ChannelAliasEntityInfo.__ID_GETTER;
    public final static int NAME_ID = ChannelAliasEntityInfo.name.id;
    public final static int ALIAS_ID = ChannelAliasEntityInfo.alias.id;

    public ChannelAliasCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelAliasEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Object o) {
        ChannelAlias entity = (ChannelAlias) o;
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Object o) {
        ChannelAlias entity = (ChannelAlias) o;
        List alias = entity.getAlias();
        int aliasOffset = alias != null ? ALIAS_ID : 0;
        // Flag 1 opens the put; a null list is sent with property id 0, so nothing is written for
        // it.
        collectStringList(cursor,0, 1, aliasOffset, alias);
        String name = entity.getName();
        int nameOffset = name != null ? NAME_ID : 0;
        // Flag 2 completes the put; an entity id of 0 makes the store assign a new id.
        long id = collect313311(this.cursor,entity.getId(), 2, nameOffset, name, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
