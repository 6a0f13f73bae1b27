/*
 * Registers the EpgFile entity with ObjectBox as entity 11 under the name "EpgFile". Thirteen
 * Property constants map the stored fields, with id as the primary key, and the cursor factory and
 * id getter let ObjectBox create cursors and read keys. Each getter returns a literal or a static
 * field holding the same value, so a rename or renumbering has to touch both.
 */
package com.player.torlanex.database;

import app.callback2.EpgFileCallback;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity metadata for {@link EpgFile}.
 */

public final class EpgFileInfo implements EntityInfo {
    /**
     * Must stay first, because each Property below receives it as owner.
     */
    public static final EpgFileInfo __INSTANCE = new EpgFileInfo();
    /**
     * Arguments are owner, ordinal, model property id, Java type and name; true and "id" flag the
     * primary key and its database name. Here the property id is always one more than the ordinal,
     * so url is ordinal 1 with property id 2, and status is ordinal 12 with property id 13.
     */
    public static final Property<EpgFile> id = new Property<EpgFile>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<EpgFile> url = new Property<EpgFile>(__INSTANCE, 1, 2, String.class, "url");
    public static final Property<EpgFile> method = new Property<EpgFile>(__INSTANCE, 2, 3, String.class, "method");
    public static final Property<EpgFile> header = new Property<EpgFile>(__INSTANCE, 3, 4, String.class, "header");
    public static final Property<EpgFile> body = new Property<EpgFile>(__INSTANCE, 4, 5, String.class, "body");
    public static final Property<EpgFile> proxy = new Property<EpgFile>(__INSTANCE, 5, 6, String.class, "proxy");
    public static final Property<EpgFile> script = new Property<EpgFile>(__INSTANCE, 6, 7, String.class, "script");
    public static final Property<EpgFile> timeout = new Property<EpgFile>(__INSTANCE, 7, 8, int.class, "timeout");
    public static final Property<EpgFile> dns = new Property<EpgFile>(__INSTANCE, 8, 9, int.class, "dns");
    public static final Property<EpgFile> update = new Property<EpgFile>(__INSTANCE, 9, 10, int.class, "update");
    /**
     * The string argument is the stored property name, so it keeps the capital T of the field
     * name.
     */
    public static final Property<EpgFile> TimeOffset = new Property<EpgFile>(__INSTANCE, 10, 11, int.class, "TimeOffset");
    public static final Property<EpgFile> time = new Property<EpgFile>(__INSTANCE, 11, 12, long.class, "time");
    public static final Property<EpgFile> status = new Property<EpgFile>(__INSTANCE, 12, 13, boolean.class, "status");
    /**
     * Array order follows the ordinals 0 to 12, so each property's index matches its second
     * constructor argument.
     */
    public static final Property<EpgFile>[] __ALL_PROPERTIES = new Property[]{
            id,
            url,
            method,
            header,
            body,
            proxy,
            script,
            timeout,
            dns,
            update,
            TimeOffset,
            time,
            status
    };
    public static final Property<EpgFile> __ID_PROPERTY = id;
    public static final String __ENTITY_NAME = "EpgFile";
    public static final String __DB_NAME = "EpgFile";
    public static final int __ENTITY_ID = 11;
    public static final Class<EpgFile> __ENTITY_CLASS = EpgFile.class;
    public static final CursorFactory<EpgFile> __CURSOR_FACTORY = new EpgFileCallback(3);
    /**
     * The int passed to the id getter is ignored by its constructor.
     */
    @Internal
    static final EpgFileIdGetter __ID_GETTER = new EpgFileIdGetter(0);

    @Override
    public final String getEntityName() {
        return "EpgFile";
    }

    @Override
    public final int getEntityId() {
        return 11;
    }

    @Override
    public final Class<EpgFile> getEntityClass() {
        return EpgFile.class;
    }

    @Override
    public final String getDbName() {
        return "EpgFile";
    }

    @Override
    public final Property<EpgFile>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Property<EpgFile> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<EpgFile> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<EpgFile> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
