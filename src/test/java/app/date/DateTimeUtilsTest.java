/*
 * Pins the default time zone to UTC around each test so the day helpers give fixed epoch values,
 * and restores the previous zone afterwards.
 */
package app.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The EPG's day and time helpers. */
public class DateTimeUtilsTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void dayBoundsAndToday() {
        long t = DateTimeUtils.parseDateTimeMillis("2024-01-02", "03:04");
        // 2024-01-02 00:00 UTC is 1704153600000 ms, and adding 3 h 4 min (11040000 ms) gives
        // 1704164640000. The end of the day is the start plus 86400000, minus 1.
        assertEquals(1704164640000L, t);
        assertEquals(1704153600000L, DateTimeUtils.getStartOfDayMillis(t));
        assertEquals(1704239999999L, DateTimeUtils.getEndOfDayMillis(t));
        assertTrue(DateTimeUtils.isToday(System.currentTimeMillis()));
        assertFalse(DateTimeUtils.isToday(t));
        // 3723000 ms is 3723 s, that is 1 h 2 min 3 s.
        assertEquals("01:02:03", DateTimeUtils.formatDuration(3_723_000L));
    }
}
