/*
 * Describes the ChannelAlias entity to ObjectBox: its names, entity id 9, cursor factory, id
 * getter and three properties, kept in static fields that the EntityInfo methods return.
 */
package com.player.torlanex.database;

import app.callback2.ChannelAliasCursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class ChannelAliasEntityInfo implements EntityInfo {
    public static final String __DB_NAME = "ChannelAlias";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "ChannelAlias";
    public static final Class<ChannelAlias> __ENTITY_CLASS = ChannelAlias.class;
    public static final CursorFactory<ChannelAlias> __CURSOR_FACTORY = new ChannelAliasCursorFactory(0);
    @Internal
    static final ChannelAliasIdGetter __ID_GETTER = new ChannelAliasIdGetter(0);
    /**
     * Must be created before the Property fields below, which pass it to their constructors;
     * static fields initialise in the order written.
     */
    public static final ChannelAliasEntityInfo __INSTANCE = new ChannelAliasEntityInfo();
    /**
     * Arguments are the owning entity, ordinal, property id, type and name; the id property also
     * flags itself as the id. The cursor writes by property id, not ordinal.
     */
    public static final Property<ChannelAlias> id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<ChannelAlias> name = new Property(__INSTANCE, 1, 3, String.class, "name");
    public static final Property<ChannelAlias> alias = new Property(__INSTANCE, 2, 4, List.class, "alias");
    public static final Property<ChannelAlias>[] __ALL_PROPERTIES;
    public static final Property<ChannelAlias> __ID_PROPERTY;

    @Override
    public String getEntityName() {
        return "ChannelAlias";
    }

    @Override
    public String getDbName() {
        return "ChannelAlias";
    }

    @Override
    public Class<ChannelAlias> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID.
        return 9;
    }

    @Override
    public CursorFactory<ChannelAlias> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ChannelAlias> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ChannelAlias> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ChannelAlias>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    static {
        // Runs after every field above, so the array holds the three initialised properties in
        // ordinal order.
        __ALL_PROPERTIES = new Property[]{id, name, alias};
        __ID_PROPERTY = id;
    }
}
