/*
 * Describes the ChannelName entity to ObjectBox: names, entity id 10, cursor factory, id getter
 * and the id, pid and name properties, all held in static fields that the EntityInfo methods
 * return.
 */
package com.player.torlanex.database;

import app.callback2.ChannelNameCursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChannelNameEntityInfo implements EntityInfo {
    public static final String __DB_NAME = "ChannelName";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "ChannelName";
    public static final Class<ChannelName> __ENTITY_CLASS = ChannelName.class;
    public static final CursorFactory<ChannelName> __CURSOR_FACTORY = new ChannelNameCursorFactory(0);
    @Internal
    static final ChannelNameIdGetter __ID_GETTER = new ChannelNameIdGetter(0);
    /**
     * Created before the Property fields, which take it as their owner; static fields initialise
     * top to bottom.
     */
    public static final ChannelNameEntityInfo __INSTANCE = new ChannelNameEntityInfo();
    public static final Property<ChannelName> id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Arguments are owner, ordinal 1, property id 2, type and name; ChannelNameCursor writes pid
     * under the property id.
     */
    public static final Property<ChannelName> pid = new Property(__INSTANCE, 1, 2, Long.TYPE, "pid");
    public static final Property<ChannelName> name = new Property(__INSTANCE, 2, 3, String.class, "name");
    public static final Property<ChannelName>[] __ALL_PROPERTIES;
    public static final Property<ChannelName> __ID_PROPERTY;

    @Override
    public String getEntityName() {
        return "ChannelName";
    }

    @Override
    public String getDbName() {
        return "ChannelName";
    }

    @Override
    public Class<ChannelName> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Matches __ENTITY_ID.
        return 10;
    }

    @Override
    public CursorFactory<ChannelName> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ChannelName> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ChannelName> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ChannelName>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    static {
        // Runs after all fields above, so each listed property is already built; the array order
        // follows the ordinals 0, 1, 2.
        __ALL_PROPERTIES = new Property[]{id, pid, name};
        __ID_PROPERTY = id;
    }
}
