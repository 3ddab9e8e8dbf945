/*
 * Checks how the widget helpers turn a one-day forecast of four six-hour parts into three results:
 * an hour-to-part table, a part count and the current hour at the location. The location's offset
 * is derived from the current UTC hour so that the expected local hour is fixed.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import kotlin.Triple;

import org.junit.After;
import org.junit.Test;

import unnamed.OverviewDayModel;

/** Forecasts given in day parts (four a day, from 00, 06, 12 and 18 at the location) and the hour they are read at. */
public class DayPartsTest {
    /**
     * Saved at construction so that tearDown can put back the JVM-wide default zone, which the
     * first test changes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void everyHourOfTheLocationFindsItsPart() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Picks the offset that makes the location's clock read 21: at 10 UTC it is (21 - 10 + 24)
        // % 24 = 11, giving +11:00.
        int offset = (21 - utcHour() + 24) % 24;
        Triple<ArrayList<Integer>, Integer, Integer> day =
                UtilsWidgetKt.adaptHoursIfNeededWithDayParts(dayParts(String.format("+%02d:00", offset)), new ArrayList<>());

        assertEquals(IntStream.range(0, 24).mapToObj(h -> h / 6 * 6).collect(Collectors.toList()), day.getFirst());
        // 22 is also accepted in case the UTC hour rolls over between computing the offset and the
        // call.
        assertTrue(day.getThird() == 21 || day.getThird() == 22);
        assertEquals(4, (int) day.getSecond());
    }

    @Test
    public void withThreePartsTheLastOneLastsTheDay() {
        OverviewDayModel threeParts = dayParts(String.format("+%02d:00", (21 - utcHour() + 24) % 24));
        // Dropping the 18:00 part leaves three, so hours 18 to 23 must map to the 12:00 part.
        threeParts.getDays().get(0).getDetails().getHours().remove(3);
        Triple<ArrayList<Integer>, Integer, Integer> day =
                UtilsWidgetKt.adaptHoursIfNeededWithDayParts(threeParts, new ArrayList<>());

        assertEquals(IntStream.range(0, 24).mapToObj(h -> Math.min(h / 6, 2) * 6).collect(Collectors.toList()), day.getFirst());
        assertEquals(3, (int) day.getSecond());
    }

    @Test
    public void aNegativeOffsetIsSubtracted() {
        // The -05:00 location reads UTC minus five, so 3 UTC gives 22. The second check recomputes
        // this after the call to allow for the hour rolling over.
        int before = (utcHour() + 19) % 24;
        int hour = UtilsWidgetKt.getHourOfTheDay(dayParts("-05:00"));
        assertTrue(hour == before || hour == (utcHour() + 19) % 24);
    }

    /** Four parts at the given offset: temperature = the part's first hour, prevision = 1 to 4. */
    private static OverviewDayModel dayParts(String offset) {
        // Temperature equals the part's first hour, so each part can be told apart in the results.
        List<String> hours = IntStream.of(0, 6, 12, 18).mapToObj(h -> String.format(
                "{\"time\":\"2026-12-16T%02d:00:00%s\",\"temperature\":%d,\"prevision\":%d}", h, offset, h, h / 6 + 1))
                .collect(Collectors.toList());
        return new Gson().fromJson("{\"days\":[{\"details\":{\"hours\":[" + String.join(",", hours) + "]}}]}",
                OverviewDayModel.class);
    }

    /**
     * Reads the wall clock in UTC, so the result does not depend on the default zone the tests
     * change.
     */
    private static int utcHour() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
    }
}
