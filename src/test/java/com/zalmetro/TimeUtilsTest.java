/*
 * Pins the labels TimeUtils builds from pairs of dates and from day counts. Offsets in
 * milliseconds are added to the fixed START instant, so every test but the last gives the same
 * result at any clock time. getTimeString(Date, Date) adds 445 seconds to the difference. age()
 * subtracts those seconds first, so each of its cases reads as the plain elapsed time.
 */
package com.zalmetro;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The time labels, as TimeUtils' comments describe them.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    /**
     * A fixed instant in epoch milliseconds, so results do not depend on the clock.
     */
    private static final Date START = new Date(1_700_000_000_000L);
    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private static Date after(long millis) {
        return new Date(START.getTime() + millis);
    }

    /** getTimeString(Date, Date) shifts the difference forward by 445 s before the cascade. */
    private static String age(long millis) {
        return TimeUtils.getTimeString(START, after(millis - 445 * SECOND));
    }

    @Test
    public void commentAgesCascadeThroughTheUnits() {
        // Equal dates give 7m: the shift alone is 445 s, that is 7 minutes 25 seconds, shown in
        // whole minutes.
        assertEquals("7m", TimeUtils.getTimeString(START, START));
        // After the shift the difference is -10 s, which still shows as 0s.
        assertEquals("0s", age(-10 * SECOND));
        assertEquals("59s", age(59 * SECOND));
        assertEquals("1m", age(60 * SECOND));
        assertEquals("30m", age(30 * MINUTE));
        assertEquals("3h", age(3 * HOUR));
        assertEquals("23h", age(23 * HOUR));
        assertEquals("2d", age(2 * DAY));
        // 45 days shows as 2mo, so this cascade does not truncate to 1 month.
        assertEquals("2mo", age(45 * DAY));
        assertEquals("1y", age(400 * DAY));
    }

    @Test
    public void timeDiffUsesTheSameCascadeUnshifted() {
        assertEquals("0s", TimeUtils.getTimeDiff(START, START));
        // 90 s gives 2m without any shift, where getDifference truncates each unit.
        assertEquals("2m", TimeUtils.getTimeDiff(START, after(90 * SECOND)));
    }

    @Test
    public void differenceTruncatesEachUnit() {
        // 59 days truncates to 1m, 119 minutes to 1h, 729 days to 1y, and a negative difference
        // shows as 0s.
        assertEquals("1m", TimeUtils.getDifference(START, after(59 * DAY)));
        assertEquals("1h", TimeUtils.getDifference(START, after(119 * MINUTE)));
        assertEquals("1y", TimeUtils.getDifference(START, after(729 * DAY)));
        assertEquals("0s", TimeUtils.getDifference(START, after(-5 * MINUTE)));
    }

    @Test
    public void daysBetweenIsAbsoluteAndTruncated() {
        assertEquals(1, TimeUtils.getDaysBetween(START, after(36 * HOUR)));
        // Date order does not matter: plus or minus 36 hours both give 1 whole day.
        assertEquals(1, TimeUtils.getDaysBetween(START, after(-36 * HOUR)));
    }

    @Test
    public void elapsedDaysBecomeDaysMonthsOrYears() {
        assertEquals("30d", TimeUtils.getTimeString(30));
        // 31 is the first count shown in months; 364 days is still 12m, 365 becomes 1y, and a
        // negative count keeps its sign in days.
        assertEquals("1m", TimeUtils.getTimeString(31));
        assertEquals("12m", TimeUtils.getTimeString(364));
        assertEquals("1y", TimeUtils.getTimeString(365));
        assertEquals("-3d", TimeUtils.getTimeString(-3));
    }

    @Test
    public void currentTimeIsFormattedWithThePattern() {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), TimeUtils.getCurrentTimeDate("yyyy-MM-dd"));
    }
}
