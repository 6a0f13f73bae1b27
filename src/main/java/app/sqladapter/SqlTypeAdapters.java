/*
 * Detects at class load whether java.sql.Date can be loaded, and publishes the three SQL temporal
 * adapter factories only in that case.
 */
package app.sqladapter;

import app.factory.AdapterFactory;
import app.factory.DateKind;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypeAdapters {
    public static final boolean SUPPORTS_SQL_TYPES;
    public static AdapterFactory dateFactory;
    public static AdapterFactory timeFactory;
    public static AdapterFactory timestampFactory;

    static {
        boolean tempa;
        try {
            Class.forName("java.sql.Date");
            tempa = true;
        } catch (ClassNotFoundException unused) {
            tempa = false;
        }
        // When the class is missing, all three factory fields are null, so callers must check
        // SUPPORTS_SQL_TYPES or test for null first.
        SUPPORTS_SQL_TYPES = tempa;
        if (tempa) {
            new DateKind(Date.class);
            new DateKind(Timestamp.class);
            dateFactory = SqlTemporalTypeAdapter.DATE_FACTORY;
            timeFactory = SqlTemporalTypeAdapter.TIME_FACTORY;
            timestampFactory = SqlTemporalTypeAdapter.TIMESTAMP_FACTORY;
        } else {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
