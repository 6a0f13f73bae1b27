/*
 * Describes the ChannelResult entity to ObjectBox: names, entity id 15, cursor factory, id getter
 * and six properties, kept in static fields and returned by the EntityInfo methods.
 */
package com.player.torlanex.database;

import app.callback2.ChannelResultCursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChannelResultEntityInfo implements EntityInfo {
    public static final String __DB_NAME = "ChannelResult";
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "ChannelResult";
    public static final Class<ChannelResult> __ENTITY_CLASS = ChannelResult.class;
    public static final CursorFactory<ChannelResult> __CURSOR_FACTORY = new ChannelResultCursorFactory(3);
    @Internal
    static final ChannelResultIdGetter __ID_GETTER = new ChannelResultIdGetter(0);
    /**
     * Must precede the Property fields, which use it as owner; static fields initialise in written
     * order.
     */
    public static final ChannelResultEntityInfo __INSTANCE = new ChannelResultEntityInfo();
    /**
     * Flagged as the id property; the cursor passes its value as the key of each put.
     */
    public static final Property<ChannelResult> id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<ChannelResult> name = new Property(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<ChannelResult> url = new Property(__INSTANCE, 2, 3, String.class, "url");
    /**
     * Ordinal and property id differ from here on: height is ordinal 3 but property id 6, width
     * ordinal 4 id 7, time ordinal 5 id 5. The cursor keys values by property id, so that number,
     * not the position, decides where a value lands.
     */
    public static final Property<ChannelResult> height = new Property(__INSTANCE, 3, 6, Integer.TYPE, "height");
    public static final Property<ChannelResult> width = new Property(__INSTANCE, 4, 7, Integer.TYPE, "width");
    public static final Property<ChannelResult> time = new Property(__INSTANCE, 5, 5, Long.TYPE, "time");
    public static final Property<ChannelResult>[] __ALL_PROPERTIES;
    public static final Property<ChannelResult> __ID_PROPERTY;

    @Override
    public String getEntityName() {
        return "ChannelResult";
    }

    @Override
    public String getDbName() {
        return "ChannelResult";
    }

    @Override
    public Class<ChannelResult> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Matches __ENTITY_ID.
        return 15;
    }

    @Override
    public CursorFactory<ChannelResult> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ChannelResult> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ChannelResult> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ChannelResult>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    static {
        // Lists properties in ordinal order, 0 to 5, once every field above exists.
        __ALL_PROPERTIES = new Property[]{id, name, url, height, width, time};
        __ID_PROPERTY = id;
    }
}
