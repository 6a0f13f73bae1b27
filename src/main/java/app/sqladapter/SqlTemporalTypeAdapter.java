/*
 * Writes java.sql date, time and timestamp values as JSON strings, choosing the behaviour by kind.
 * Kinds 0 and 1 format with a SimpleDateFormat held in formatter. Kind 2 passes the value on to
 * another d0_2 adapter stored there.
 */
package app.sqladapter;

import app.factory.AdapterFactory;
import app.json.JsonOutput;

import com.google.gson.d0_2;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public final class SqlTemporalTypeAdapter extends d0_2 {
    public static final AdapterFactory DATE_FACTORY = new AdapterFactory(3);
    public static final AdapterFactory TIME_FACTORY = new AdapterFactory(4);
    public static final AdapterFactory TIMESTAMP_FACTORY = new AdapterFactory(5);

    /**
     * Selects the branch in a: 0 formats a Date, 1 formats a Time, and any other value hands a
     * Timestamp to the d0_2 held in formatter.
     */
    public final int kind;

    public final Object formatter;

    public SqlTemporalTypeAdapter(d0_2 gson) {
        kind = 2;
        formatter = gson;
    }

    public SqlTemporalTypeAdapter(int num) {
        switch (num) {
            case 1:
                kind = num;
                // Twelve-hour clock with an AM/PM marker; every other kind gets a month-name date
                // pattern.
                formatter = new SimpleDateFormat("hh:mm:ss a");
                break;
            default:
                kind = num;
                formatter = new SimpleDateFormat("MMM d, yyyy");
                break;
        }
    }

    @Override
    public final void a(JsonOutput writer, Object value) {
        switch (kind) {
            case 0:
                Date date = (Date) value;
                // SimpleDateFormat keeps mutable state, so formatting is serialized on this
                // adapter; a null value passes null to writeString.
                synchronized (this) {
                    writer.writeString(date == null ? null : ((SimpleDateFormat)formatter).format(date));
                }
                break;
            case 1:
                writeTime(writer, value);
                break;
            default:
                Timestamp timestamp = (Timestamp) value;
                ((d0_2)formatter).a(writer, timestamp);
                break;
        }
    }

    private void writeTime(JsonOutput writer, Object value) {
        Time time = (Time) value;
        synchronized (this) {
            writer.writeString(time == null ? null : ((SimpleDateFormat)formatter).format(time));
        }
    }
}
