/*
 * Static helpers for epoch-millisecond timestamps in the system default time zone: day boundaries,
 * duration and time-of-day strings, parsing a date with a time, and a today check. The time-of-day
 * helpers format to HH:mm:ss and parse back against the parse of midnight, so they ignore the
 * calendar date.
 */
package app.date;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateTimeUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static long getStartOfDayMillis(long ts) {
        LocalDateTime ldt = LocalDateTime
                .ofInstant(Instant.ofEpochMilli(ts), ZoneId.systemDefault())
                .with(LocalTime.MIN);
        return ldt.atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
    }

    public static long getEndOfDayMillis(long ts) {
        LocalDateTime ldt = LocalDateTime
                .ofInstant(Instant.ofEpochMilli(ts), ZoneId.systemDefault())
                .with(LocalTime.MAX);
        // LocalTime.MAX ends in nanoseconds, which toEpochMilli truncates, so the result is the
        // last millisecond of the day, ending in .999.
        return ldt.atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
    }

    public static String formatDuration(long durationMillis) {
        // Fractions of a second are dropped and hours do not wrap: 90061000 ms gives 25:01:01.
        int total = (int) (durationMillis / 1000);
        int h = total / 3600;
        int m = (total % 3600) / 60;
        int s = total % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public static String formatTimeOfDay(int msOfDay) {
        try {
            // Adds the offset to the parsed midnight, so 3723000 gives 01:02:03; any failure falls
            // back to the current time.
            return timeFormat.format(new Date(timeFormat.parse("00:00:00", new ParsePosition(0)).getTime() + msOfDay));
        } catch (Exception e) {
            return timeFormat.format(new Date());
        }
    }

    public static int getMillisSinceMidnight(long ts) {
        Date start = timeFormat.parse("00:00:00", new ParsePosition(0));
        // Milliseconds are lost in the round trip: a time of 13:45:30.500 yields 49530000.
        return (int) (timeFormat.parse(timeFormat.format(ts), new ParsePosition(0)).getTime() - start.getTime());
    }

    public static long parseDateTimeMillis(String dateStr, String timeStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = sdf.parse(dateStr + " " + timeStr);
            return d.getTime();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isToday(long stamp) {
        // Accepts only 13-digit values, so a timestamp given in seconds is never treated as today.
        if (stamp == 0 || stamp < 10_00_00_00_00_000L || stamp > 99_99_99_99_99_999L)
            return false;
        return Instant.ofEpochMilli(stamp).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }
}
