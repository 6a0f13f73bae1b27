/*
 * Describes the ChannelScan entity to ObjectBox: a singleton instance, one Property per stored
 * field, the id property, the entity names and number, and the cursor factory and id getter that
 * ObjectBox uses to read and write objects. Each getter returns either a literal or the matching
 * static constant, and the two hold the same value, so a rename or renumbering has to change both
 * places.
 */
package com.player.torlanex.database;

import app.callback2.ChannelScanCursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link ChannelScan}.
 */

public final class ChannelScanInfo implements EntityInfo {
    /**
     * Must stay declared above the properties, because each Property passes it as its owner.
     */
    public static final ChannelScanInfo __INSTANCE = new ChannelScanInfo();
    /**
     * The Property arguments are the owning info, the ordinal within __ALL_PROPERTIES, the
     * property id in the stored model, the Java type and the name; the trailing true and "id" mark
     * the primary key. The property ids here skip numbers (1, 3, 5, 6, 8), so they do not follow
     * from the ordinals.
     */
    public static final Property<ChannelScan> id = new Property<ChannelScan>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ChannelScan> url = new Property<ChannelScan>(__INSTANCE, 1, 3, String.class, "url");
    public static final Property<ChannelScan> message = new Property<ChannelScan>(__INSTANCE, 2, 5, String.class, "message");
    public static final Property<ChannelScan> status = new Property<ChannelScan>(__INSTANCE, 3, 6, int.class, "status");
    public static final Property<ChannelScan> update = new Property<ChannelScan>(__INSTANCE, 4, 8, long.class, "update");
    /**
     * Listed in ordinal order, 0 to 4, so each property's array index equals its second
     * constructor argument.
     */
    public static final Property<ChannelScan>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            message,
            status,
            update
    };
    public static final Property<ChannelScan> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "ChannelScan";
    public static final String __DB_NAME = "ChannelScan";
    public static final int __ENTITY_ID = 14;
    public static final Class<ChannelScan> __ENTITY_CLASS = ChannelScan.class;
    public static final CursorFactory<ChannelScan> __CURSOR_FACTORY = new ChannelScanCursorFactory(3);
    @Internal
    static final ChannelScanIdGetter __ID_GETTER = new ChannelScanIdGetter(0);

    @Override
    public final String getEntityName() {
        return "ChannelScan";
    }

    @Override
    public final int getEntityId() {
        // Keep this value equal to __ENTITY_ID.
        return 14;
    }

    @Override
    public final Class<ChannelScan> getEntityClass() {
        return ChannelScan.class;
    }

    @Override
    public final String getDbName() {
        return "ChannelScan";
    }

    @Override
    public final Property<ChannelScan>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property<ChannelScan> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<ChannelScan> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<ChannelScan> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
