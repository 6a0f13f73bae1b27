/*
 * Writes Programs objects into the store in two chained native calls, the first with channel,
 * title, pid, start and stop and the second with atime and the entity id, then sets the returned
 * id on the object.
 */
package com.player.torlanex.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ProgramsCursor extends Cursor {
    public final static ProgramsIdGetter ID_GETTER = ProgramsInfo.__ID_GETTER;
    public final static int PID_ID = ProgramsInfo.pid.id;
    public final static int CHANNEL_ID = ProgramsInfo.channel.id;
    public final static int START_ID = ProgramsInfo.start.id;
    public final static int STOP_ID = ProgramsInfo.stop.id;
    public final static int TITLE_ID = ProgramsInfo.title.id;
    public final static int ATIME_ID = ProgramsInfo.atime.id;

    public ProgramsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProgramsInfo.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Object o) {
        Programs entity = (Programs) o;
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Object o) {
        Programs entity = (Programs) o;
        String channel = entity.getChannel();
        int channelOffset = channel != null ? CHANNEL_ID : 0;
        String title = entity.getTitle();
        int titleOffset = title != null ? TITLE_ID : 0;
        // Flag 1 opens the put with key 0; a null channel or title is sent with property id 0 so
        // it is skipped.
        collect313311(this.cursor,0, 1, channelOffset, channel, titleOffset, title, 0, (String) null, 0, (byte[]) null, PID_ID, entity.getPid(), START_ID, entity.getStart(), STOP_ID, entity.getStop(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Flag 2 completes it under the entity's id, 0 meaning assign a new one; the returned id
        // becomes the result.
        long id = collect004000(this.cursor,entity.getId(), 2, ATIME_ID, entity.getAtime(), 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
