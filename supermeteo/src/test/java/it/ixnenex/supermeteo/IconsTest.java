/*
 * Pins the mapping from a forecast code and a sun variant to a drawable. With variant -1, only the
 * code decides; otherwise the variant picks among sun levels.
 */
package it.ixnenex.supermeteo;

import static org.junit.Assert.assertEquals;

import it.evrovik.telderel.page.R;

import org.junit.Test;

public class IconsTest {
    @Test
    public void previsionCodesMapToTheirIcons() {
        assertEquals(R.drawable.ic_coperto_100px_01_28, UtilsWidgetKt.getIcon(1, -1));
        assertEquals(R.drawable.ic_coperto_100px_01_28, UtilsWidgetKt.getIcon(28, -1));
        assertEquals(R.drawable.ic_rain_mid_100px_21_34, UtilsWidgetKt.getIcon(19, -1));
        assertEquals(R.drawable.ic_rain_mid_100px_21_34, UtilsWidgetKt.getIcon(34, -1));
        assertEquals(R.drawable.ic_parz_day_100px_21, UtilsWidgetKt.getIcon(21, -1));
        assertEquals(R.drawable.ic_thunder_100px_23_36, UtilsWidgetKt.getIcon(36, -1));
        // Code 0 and code 37 both give the level-one sun.
        assertEquals(R.drawable.ic_sun_lev1_100px_05, UtilsWidgetKt.getIcon(0, -1));
        assertEquals(R.drawable.ic_sun_lev1_100px_05, UtilsWidgetKt.getIcon(37, -1));
    }

    @Test
    public void onlyTheSunHasVariants() {
        // For code 5, variant 0 gives level one, variant 1 gives level two and variant 3 gives
        // level four.
        assertEquals(R.drawable.ic_sun_lev2_100px_05, UtilsWidgetKt.getIcon(5, 1));
        assertEquals(R.drawable.ic_sun_lev4_100px_05, UtilsWidgetKt.getIcon(5, 3));
        assertEquals(R.drawable.ic_sun_lev1_100px_05, UtilsWidgetKt.getIcon(5, 0));
        // -1 comes back for a variant on code 10 and for variant 4 on code 5.
        assertEquals(-1, UtilsWidgetKt.getIcon(10, 1));
        assertEquals(-1, UtilsWidgetKt.getIcon(5, 4));
    }
}
