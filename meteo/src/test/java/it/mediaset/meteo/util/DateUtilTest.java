/*
 * Checks DateUtil's today, tomorrow and later tests against a zone whose calendar day differs from
 * the device's, so any result computed in the device zone would fail. The day strings are
 * formatted in that zone, parsed back with the zone, and judged both with and without it.
 */
package it.mediaset.meteo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {

    /** A forecast day is today, tomorrow or later as the locality's clock says, not the device's. */
    @Test
    public void forecastDaysAreJudgedInTheLocalityZone() {
        // farZone returns whichever Pacific zone is on a different date from the device at this
        // moment.
        TimeZone zone = MeteoUtilTest.farZone();
        Calendar now = Calendar.getInstance(zone);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(zone);
        String today = format.format(now.getTime());
        now.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = format.format(now.getTime());

        Date todayDate = DateUtil.dateFromStringAndTimezone(today, "yyyyMMdd", zone);
        Date tomorrowDate = DateUtil.dateFromStringAndTimezone(tomorrow, "yyyyMMdd", zone);

        assertTrue(DateUtil.isToday(todayDate, zone));
        // Judged in the device zone, the locality's today falls on another day, so this must be
        // false.
        assertFalse(DateUtil.isToday(todayDate));
        assertTrue(DateUtil.isTomorrow(tomorrowDate, zone));
        assertFalse(DateUtil.isTomorrow(todayDate, zone));
        assertTrue(DateUtil.isAfterToday(tomorrowDate, zone));
        assertFalse(DateUtil.isAfterToday(todayDate, zone));
        assertEquals(Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY), DateUtil.getHourTodayFromTimezone(zone.getID()));
    }

    /** A text that does not match the pattern gives no date. */
    @Test
    public void unparsableDayGivesNull() {
        assertNull(DateUtil.dateFromString("16/12/2026", "yyyyMMdd"));
        // An empty text is tried as well as a wrong layout; both are expected to give null rather
        // than throw.
        assertNull(DateUtil.dateFromStringAndTimezone("", "yyyyMMdd", TimeZone.getDefault()));
    }
}
