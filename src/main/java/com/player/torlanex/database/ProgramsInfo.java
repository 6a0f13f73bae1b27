/*
 * Registers the Programs entity with ObjectBox as entity 13. Seven Property constants cover id as
 * the key, plus pid, channel, start, stop, title and atime, and the info object hands ObjectBox
 * the cursor factory and id getter. The getters repeat the values of the static constants as
 * literals, so the two have to stay in step.
 */
package com.player.torlanex.database;

import app.callback2.ProgramsCallback;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link Programs}.
 */

public final class ProgramsInfo implements EntityInfo {
    /**
     * Declared before the properties, because each one passes it as owner.
     */
    public static final ProgramsInfo __INSTANCE = new ProgramsInfo();
    /**
     * Every property id is one more than its ordinal; for example, title is ordinal 5 with
     * property id 6. The fields pid, start, stop and atime are stored as long.
     */
    public static final Property<Programs> id = new Property<Programs>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Programs> pid = new Property<Programs>(__INSTANCE, 1, 2, long.class, "pid");
    public static final Property<Programs> channel = new Property<Programs>(__INSTANCE, 2, 3, String.class, "channel");
    public static final Property<Programs> start = new Property<Programs>(__INSTANCE, 3, 4, long.class, "start");
    public static final Property<Programs> stop = new Property<Programs>(__INSTANCE, 4, 5, long.class, "stop");
    public static final Property<Programs> title = new Property<Programs>(__INSTANCE, 5, 6, String.class, "title");
    public static final Property<Programs> atime = new Property<Programs>(__INSTANCE, 6, 7, long.class, "atime");
    /**
     * Listed in ordinal order, 0 to 6, so each property's index and ordinal agree.
     */
    public static final Property<Programs>[] __ALL_PROPERTIES = new Property[]{
            id,
            pid,
            channel,
            start,
            stop,
            title,
            atime
    };
    public static final Property<Programs> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "Programs";
    public static final String __DB_NAME = "Programs";
    public static final int __ENTITY_ID = 13;
    public static final Class<Programs> __ENTITY_CLASS = Programs.class;
    public static final CursorFactory<Programs> __CURSOR_FACTORY = new ProgramsCallback(3);
    @Internal
    static final ProgramsIdGetter __ID_GETTER = new ProgramsIdGetter(0);

    @Override
    public final String getEntityName() {
        return "Programs";
    }

    @Override
    public final int getEntityId() {
        // Keep this value equal to __ENTITY_ID.
        return 13;
    }

    @Override
    public final Class<Programs> getEntityClass() {
        return Programs.class;
    }

    @Override
    public final String getDbName() {
        return "Programs";
    }

    @Override
    public final Property<Programs>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property<Programs> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<Programs> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<Programs> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
