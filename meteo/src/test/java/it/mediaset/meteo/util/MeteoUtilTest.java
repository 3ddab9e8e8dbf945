/*
 * Checks how MeteoUtil formats values, picks forecast slots, reads forecast JSON and builds URLs,
 * inside a Robolectric application context. The unit test rewrites the default shared preferences,
 * so the metric results are checked first and the converted ones after each commit. The slot test
 * builds three days in a far zone with farZone and forecast. Their temperatures encode both day
 * and hour, so the chosen slot shows which day and hour were taken. The URL checks put templates
 * into RTIConfig.configuration before calling the builders.
 */
package it.mediaset.meteo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeteoUtilTest {

    /**
     * The formatting helpers read their unit choices from this application's default preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each value is converted and formatted by its unit preference; -99 shows as "---". */
    @Test
    public void valuesFollowTheUnitPreferences() {
        // With no unit preferences set, every value shows in metric units. Pressure 1013.4 is
        // shown whole, as 1013.
        assertEquals("21°", MeteoUtil.getHumanTemperature(context, 21));
        assertEquals("36.0 Km/h", MeteoUtil.getHumanVelocityWind(context, 36f));
        assertEquals("1013 hPa", MeteoUtil.getHumanPressure(context, 1013.4f));
        assertEquals("2.5 mm", MeteoUtil.getHumanQtaRain(context, 2.5f));
        assertEquals("10.0 cm", MeteoUtil.getHumanQtaSnow(context, 10f));
        assertEquals("18 °", MeteoUtil.getHumanTemperatureSea(context, 18));
        assertEquals("1.5 m", MeteoUtil.getHumanHeight(context, 1.5f));
        assertEquals("---", MeteoUtil.getHumanVelocityWind(context, -99f));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_telderel_temperature", "farenheit")
                .putString("pref_telderel_wind", "Mph")
                .putString("pref_telderel_pressure", "inHg")
                .putString("pref_telderel_rain", "inches")
                .putString("pref_telderel_snow", "inches")
                .putString("pref_telderel_height_sea", "ft")
                .commit();
        // Worked example: 21 °C × 9/5 + 32 = 69.8, shown rounded as 70. Sea temperature 18 °C
        // gives 64.4, shown as 64.
        assertEquals("70°", MeteoUtil.getHumanTemperature(context, 21));
        // Worked example: 36 km/h ÷ 1.609 ≈ 22.4 mph. Pressure: 1013 hPa × 0.02953 ≈ 29.9 inHg.
        assertEquals("22.4 Mph", MeteoUtil.getHumanVelocityWind(context, 36f));
        assertEquals("29.9 inHg", MeteoUtil.getHumanPressure(context, 1013f));
        // Worked example: 25 mm ÷ 25.4 ≈ 0.98, shown to one decimal as 1.0. Snow: 10 cm ÷ 2.54 ≈
        // 3.9. Height: 1.5 m × 3.281 ≈ 4.9 ft.
        assertEquals("1.0 inches", MeteoUtil.getHumanQtaRain(context, 25f));
        assertEquals("3.9 inches", MeteoUtil.getHumanQtaSnow(context, 10f));
        assertEquals("64 °", MeteoUtil.getHumanTemperatureSea(context, 18));
        assertEquals("4.9 ft", MeteoUtil.getHumanHeight(context, 1.5f));
        // -99 still gives "---" under Fahrenheit, so the missing-value check happens before any
        // conversion.
        assertEquals("---", MeteoUtil.getHumanTemperatureSea(context, -99));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_telderel_wind", "m/s").commit();
        // Worked example: 36 km/h ÷ 3.6 = 10.0 m/s. For "nodi": 18.52 km/h ÷ 1.852 = 10.0.
        assertEquals("10.0 m/s", MeteoUtil.getHumanVelocityWind(context, 36f));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_telderel_wind", "nodi").commit();
        assertEquals("10.0 nodi", MeteoUtil.getHumanVelocityWind(context, 18.52f));
    }

    /**
     * The current slot is the locality's hour (the next one from minute 45 on) in the forecast
     * of the locality's today, also when the device's day is another one.
     */
    @Test
    public void currentSlotIsTheLocalityHourOfItsToday() {
        TimeZone zone = farZone();
        Calendar now = Calendar.getInstance(zone);
        Location location = new Location();
        location.listForecast = new ArrayList<>();
        // Builds yesterday, today and tomorrow in the far zone with bases -100, 0 and 100, so a
        // slot's temperature reveals both its day and its hour. Today is at index 1.
        for (int offset = -1; offset <= 1; offset++) {
            Calendar day = (Calendar) now.clone();
            day.add(Calendar.DAY_OF_MONTH, offset);
            location.listForecast.add(forecast(day, offset * 100));
        }

        ForecastHour slot = MeteoUtil.getTodayForecastHour(location, zone);

        // The minute is read from the device clock. This matches the far zone's minute because
        // both candidate zones are a whole number of hours from UTC.
        int next = Calendar.getInstance().get(Calendar.MINUTE) > 45 ? 1 : 0;
        int hour = now.get(Calendar.HOUR_OF_DAY) + next;
        // At 14:50 local time the expected slot is hour 15, with temperature 15. At 23:50 the hour
        // becomes 24, which today's list lacks, so -99 is expected rather than tomorrow's 100.
        assertEquals(hour < 24 ? hour : -99, (int) slot.temperature);
        // Today's slots from that hour on are expected: 24 - 15 = 9 slots at hour 15, and none
        // once the hour has rolled to 24.
        assertEquals(24 - hour, MeteoUtil.getForecastHours(location.listForecast.get(1), zone).size());
    }

    /**
     * Forecast documents: missing numbers read as -99, a decimal where a whole number belongs
     * spoils the document; six-hour slots are found from any hour; URLs come from the configuration.
     */
    @Test
    public void forecastDocumentAndUrlRules() {
        // Tn given as null and T given as an empty string are both expected to read as -99.
        Location location = MeteoUtil.getLocationForecastFromJson(
                "{\"data\":[{\"Dy\":\"20261216\",\"Tn\":null,\"esa\":[{\"H\":\"6\",\"T\":\"\"},{\"H\":\"12\",\"T\":\"8\"}]}]}");
        Forecast forecast = location.listForecast.get(0);
        assertEquals(-99, (int) forecast.temperatureMinC);
        assertEquals(-99, (int) forecast.esa.get(0).temperature);
        // Hour 17 is expected to be answered by the six-hour slot whose H is 12, so the value read
        // is that slot's 8.
        assertEquals(8, (int) MeteoUtil.getHourForecast(forecast, 17).temperature);
        // A decimal Tn makes the whole reading return null rather than a partial Location or an
        // exception. An empty text also returns null.
        assertNull(MeteoUtil.getLocationForecastFromJson("{\"data\":[{\"Tn\":\"1.5\"}]}"));
        assertNull(MeteoUtil.getLocationForecastFromJson(""));

        RTIConfig.configuration.put("app.meteo.epson.baseurl", "http://127.0.0.1/forecast/{place_id}");
        RTIConfig.configuration.put("app.video.url", "http://127.0.0.1/videos");
        RTIConfig.configuration.put("app.video.item.url", "http://127.0.0.1/videos/{par}/{id}");
        assertEquals("http://127.0.0.1/forecast/0015146", MeteoUtil.getUrlForecastFromLocation("0015146"));
        // For F309181, {par} is filled with 181, its last three characters, and {id} with the
        // whole id. A short id such as F3, or null, falls back to the plain app.video.url.
        assertEquals("http://127.0.0.1/videos/181/F309181", MeteoUtil.getUrlVideo("F309181"));
        assertEquals("http://127.0.0.1/videos", MeteoUtil.getUrlVideo("F3"));
        assertEquals("http://127.0.0.1/videos", MeteoUtil.getUrlVideo(null));
    }

    /** A zone whose day differs from the device's at this moment. */
    static TimeZone farZone() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String deviceDay = day.format(new java.util.Date());
        // Kiritimati is UTC+14 and Pago Pago UTC-11, 25 hours apart, so their dates always differ.
        // At least one of them is therefore on another date than the device. Kiritimati is chosen
        // when it differs, otherwise Pago Pago.
        day.setTimeZone(TimeZone.getTimeZone("Pacific/Kiritimati"));
        return TimeZone.getTimeZone(day.format(new java.util.Date()).equals(deviceDay) ? "Pacific/Pago_Pago" : "Pacific/Kiritimati");
    }

    /** A day of 24 hourly slots whose temperature is base + the hour. */
    private static Forecast forecast(Calendar day, int base) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Formatting in the calendar's own zone makes dateForecast name the far zone's day, not
        // the device's.
        format.setTimeZone(day.getTimeZone());
        Forecast forecast = new Forecast();
        forecast.dateForecast = format.format(day.getTime());
        forecast.hour = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            ForecastHour slot = new ForecastHour();
            slot.hour = h;
            // Example: hour 7 of the day built with base 100 reads 107.
            slot.temperature = base + h;
            forecast.hour.add(slot);
        }
        // With an empty six-hour list, the slot test depends on the hourly slots alone.
        forecast.esa = Collections.emptyList();
        return forecast;
    }
}
