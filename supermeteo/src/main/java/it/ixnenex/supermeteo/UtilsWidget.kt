/*
 * Builds and refreshes home-screen widget content: it schedules repeating update broadcasts, shows
 * an error state, and fills RemoteViews with minimum, maximum and current temperature, a weather
 * icon and a smoothed temperature curve bitmap. adaptHoursIfNeededWithDayParts turns the first day
 * of an OverviewDayModel into an hourly temperature list, the current prevision and the current
 * hour index. Those are the temperature list, prevision and hour index that updateUiTopLayout
 * takes; it then calls getIcon and drawTempatureGraph. Update broadcasts go to the widget class
 * with action "ACTION_AUTO_UPDATE" from the alarm or "ACTION_MANUAL_UPDATE" from taps.
 */
package it.ixnenex.supermeteo

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.res.ResourcesCompat

import it.evrovik.telderel.page.R
import it.ixnenex.supermeteo.utils.EPointF
import it.ixnenex.supermeteo.utils.PolyBezierPathUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

import unnamed.Hours
import unnamed.OverviewDayModel

/**
 * Five minutes in milliseconds (300000 / 60000 = 5), used both as the delay before the first alarm
 * and as the repeat interval.
 */
const val INTERVALMILLIS = 300000

/**
 * Any typeWidget other than "WIDGET_SMALL" selects the medium widget. Request codes 10 and 11
 * identify each widget type's alarm PendingIntent, and WidgetBootReceiver looks them up with the
 * same codes, class and action, so these values must stay in step.
 */
fun startAlarm(
    context: Context,
    typeWidget: String
) {
    val alarmIntentWidget: Intent
    val pendingId: Int
    if (typeWidget == "WIDGET_SMALL") {
        alarmIntentWidget = Intent(context, MeteoWidgetSmallDay::class.java)
        pendingId = 10
    } else {
        alarmIntentWidget = Intent(context, MeteoWidgetMedium::class.java)
        pendingId = 11
    }

    val calendar = Calendar.getInstance().apply {
        add(Calendar.MILLISECOND, INTERVALMILLIS)
    }

    // The action is part of PendingIntent matching, so with FLAG_UPDATE_CURRENT a repeated call
    // yields the same PendingIntent and the new alarm replaces the old one instead of adding a
    // second.
    alarmIntentWidget.action = "ACTION_AUTO_UPDATE"
    val pendingIntentAuto = PendingIntent.getBroadcast(
        context,
        pendingId,
        alarmIntentWidget,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Inexact repeating lets the system batch deliveries, so fire times drift. RTC does not wake
    // the device, so an alarm that falls due while the device sleeps is delivered when it next
    // wakes.
    alarmManager.setInexactRepeating(
        AlarmManager.RTC,
        calendar.timeInMillis,
        INTERVALMILLIS.toLong(),
        pendingIntentAuto
    )
}

/**
 * Any class other than MeteoWidgetMedium gets the small layout. The error panel is shown, the
 * spinner hidden, and tapping the panel sends a manual update for this widget id.
 */
fun updateWidgetWithError(
    context: Context,
    idWidget: Int,
    intentClass: Class<*>
) {
    val views = RemoteViews(context.packageName,
        if (intentClass == MeteoWidgetMedium::class.java) MeteoWidgetMedium.resourceLayout else MeteoWidgetSmallDay.resourceLayout)

    views.setViewVisibility(R.id.rl_error, View.VISIBLE)
    views.setViewVisibility(R.id.rl_loading, View.GONE)

    val intentClick = Intent(context, intentClass).apply {
        action = "ACTION_MANUAL_UPDATE"
        putExtra("WidgetId", idWidget)
    }
    // The widget id is the request code, so each widget instance has its own PendingIntent. Extras
    // do not count for matching, so a shared code would let FLAG_UPDATE_CURRENT overwrite another
    // widget's WidgetId.
    val pendingIntentClick = PendingIntent.getBroadcast(
        context,
        idWidget,
        intentClick,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    views.setOnClickPendingIntent(R.id.rl_error, pendingIntentClick)

    val appWidgetManager = AppWidgetManager.getInstance(context)
    appWidgetManager.updateAppWidget(idWidget, views)

}

/**
 * Points come from temperatureOfDayPassed but are scaled by the min and max of temperatureOfDay.
 * At least two points are needed for the spacing, indexHourOfTheDay must index
 * temperatureOfDayPassed, and an empty temperatureOfDay throws at the !! below.
 */
fun drawTempatureGraph(
    context: Context,
    views: RemoteViews,
    temperatureOfDayPassed: List<Int>,
    indexHourOfTheDay: Int,
    temperatureOfDay: ArrayList<Int>
) {
    // The bitmap is 160x45 dp with a 145x25 dp graph band centred in it. At density 2 this gives a
    // 320x90 px bitmap and a 290x50 px band, so marginTopGraph is (90-50)/2 = 20 and startingWidth
    // is (320-290)/2 = 15.
    val width = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        160f,
        context.resources.displayMetrics
    )

    val widthGraph = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        145f,
        context.resources.displayMetrics
    )

    val height = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        45f,
        context.resources.displayMetrics
    )

    val heightGraph = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        25f,
        context.resources.displayMetrics
    )


    val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)


    val canvas = Canvas(bitmap)
    val path = Path()

    // vertical space above the graph band, truncated to whole pixels
    val marginTopGraph = ((height - heightGraph) / 2).toInt().toFloat()

// set up a paint
    val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        isAntiAlias = true
        // The vertical gradient runs red at the top of the band to cyan at its bottom, so warmer
        // points are redder; CLAMP keeps the end colours beyond that range.
        shader = LinearGradient(
            0f,
            0f,
            0f,
            heightGraph.toInt() + marginTopGraph,
            Color.RED,
            Color.CYAN,
            Shader.TileMode.CLAMP
        )
    }

    val temperatureMax = temperatureOfDay.maxOrNull()!!
    val temperatureMin = temperatureOfDay.minOrNull()!!

    val pointsBottom = ArrayList<PointF>()
    val pointsLeft = ArrayList<PointF>()
    val pointsRight = ArrayList<PointF>()
    val points = ArrayList<EPointF>()

    // With 12 points across 290 px, the spacing is 290/11, about 26.4 px.
    val widthBetweenDay = widthGraph / (temperatureOfDayPassed.size - 1)
    val startingWidth = (width - widthGraph) / 2

    for (i in temperatureOfDayPassed.indices) {
        val temperatureDelta = temperatureOfDayPassed[i] - temperatureMin
        val temperatureMaxDelta = temperatureMax - temperatureMin

        // On a flat day every point sits at mid-band. Otherwise, with min 10, max 20, a value of
        // 15 and a 50 px band, coefficientY is 25, so y = 50 - 25 + 20 = 45.
        val coefficientY = if (temperatureMaxDelta == 0) {
            heightGraph / 2
        } else {
            (temperatureDelta.toFloat() / temperatureMaxDelta.toFloat()) * heightGraph
        }

        // higher temperatures are drawn closer to the top of the band
        val positionYPoint = heightGraph - coefficientY + marginTopGraph

        // x here has no horizontal offset; only the EPointF list adds startingWidth, and that list
        // is the one drawn.
        val positionXPoint = i * widthBetweenDay

        pointsBottom.add(PointF(positionXPoint, positionYPoint))
        points.add(EPointF(positionXPoint + startingWidth, positionYPoint))
    }
    for (i in 1 until temperatureOfDayPassed.size) {
        pointsLeft.add(PointF((pointsBottom[i].x + pointsBottom[i - 1].x) / 2, pointsBottom[i - 1].y))
        pointsRight.add(PointF((pointsBottom[i].x + pointsBottom[i - 1].x) / 2, pointsBottom[i].y))
    }
    path.reset()
    path.moveTo(pointsBottom.first().x, pointsBottom.first().y)
    val polyBezierPathUtil = PolyBezierPathUtil()

    // The drawn curve is built only from points, which already include the startingWidth offset.
    canvas.drawPath(polyBezierPathUtil.computePathThroughKnots(points), paint)
    // This is the y of the current point, used as the marker's centre y. The x below repeats the
    // formula used for points, and the radius is 8 dp.
    val radiusPointActual = points[indexHourOfTheDay].y
    val paintPoint = Paint().apply {
        color = Color.WHITE
    }

    canvas.drawCircle(
        (widthBetweenDay * indexHourOfTheDay) + startingWidth,
        radiusPointActual,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics), paintPoint
    )
    views.setImageViewBitmap(R.id.iv_graph, bitmap)
}

/**
 * Hides the loading and error panels and fills the texts, icon, graph and click targets.
 * hourOfThDayNow must index temperatureOfDay, or the current-temperature line throws.
 */
fun updateUiTopLayout(
    views: RemoteViews,
    prevision: Int,
    context: Context,
    temperatureOfDay: ArrayList<Int>,
    hourOfThDayNow: Int,
    nameLocation: String?,
    idWidget: Int,
    idComplete: String,
    javaIntentClass: Class<*>
) {
    views.setViewVisibility(R.id.rl_loading, View.GONE)
    views.setViewVisibility(R.id.rl_error, View.GONE)
    val temperatureMin: Int?
    val temperatureMax: Int?

    temperatureMax = temperatureOfDay.maxOrNull()
    // These are null only for an empty list, in which case the text would read "null°".
    temperatureMin = temperatureOfDay.minOrNull()


    views.setTextViewText(R.id.tv_min_temp_v, "${temperatureMin}°")
    views.setTextViewText(R.id.tv_max_temp_v, "${temperatureMax}°")
    views.setTextViewText(R.id.tv_now_temp, "${temperatureOfDay[hourOfThDayNow]}°")

    val id = getIcon(prevision)

    // The cast requires the icon resource to be a VectorDrawable, otherwise a ClassCastException
    // is thrown.
    val d: Drawable = ResourcesCompat.getDrawable(context.resources, id, context.theme) as VectorDrawable

    // The icon is rasterised at its intrinsic size, and the bounds cover the whole bitmap.
    val bitmap = Bitmap.createBitmap(
        d.intrinsicWidth,
        d.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    d.setBounds(0, 0, canvas.width, canvas.height)
    d.draw(canvas)

    // Keeps entries at even indices, so 24 hourly values become 12 points. The hour index is
    // halved to match: hour 15 becomes point 7, which is hour 14's temperature.
    val temperatureOfDayReduced = temperatureOfDay.filterIndexed { index: Int, _: Int ->
        index % 2 == 0
    }
    views.setTextViewText(R.id.tv_location, nameLocation)
    // The scale comes from the full list, so if the extremes fall on odd hours the curve does not
    // touch the edges of the band.
    drawTempatureGraph(context, views, temperatureOfDayReduced, hourOfThDayNow/2, temperatureOfDay)

    views.setImageViewBitmap(R.id.iv_prevision, bitmap)

    val intentClick = Intent(context, javaIntentClass).apply {
        action = "ACTION_MANUAL_UPDATE"
        putExtra("WidgetId", idWidget)
    }
    // This shares the widget-id request code with the activity PendingIntent below. A broadcast
    // and an activity PendingIntent are distinct kinds, so neither replaces the other.
    val pendingIntentClick = PendingIntent.getBroadcast(
        context,
        idWidget,
        intentClick,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    views.setOnClickPendingIntent(R.id.btn_refresh, pendingIntentClick)

    val forecastPageIntent = Intent(context, MainActivity::class.java).apply {
        putExtra("Location", idComplete)
        putExtra("Scope", "widget")
        putExtra("LocationName", nameLocation)
    }

    val intentPendingClickOpenActivity = PendingIntent.getActivity(
        context,
        idWidget,
        forecastPageIntent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    // Both the widget body and the location label open MainActivity with the location extras.
    views.setOnClickPendingIntent(
        R.id.rl_widget_click_intent,
        intentPendingClickOpenActivity
    )

    views.setOnClickPendingIntent(
        R.id.tv_location,
        intentPendingClickOpenActivity
    )
}

/**
 * Appends to hours and returns that same list with the current prevision and hour index. Six or
 * fewer entries count as day parts. Every part is repeated six times, e.g. 4 parts give 24
 * entries, one per hour; with fewer parts the last one is repeated up to 24 entries.
 */
fun adaptHoursIfNeededWithDayParts(
    overviewModel: OverviewDayModel,
    hours: ArrayList<Int>,
): Triple<ArrayList<Int>, Int, Int> {
    // with day parts only, each part is repeated to cover the hours until the next one
    val listHours = ArrayList<Hours>().apply {
        if (overviewModel.days[0].details.hours.size <= 6) {
            overviewModel.days[0].details.hours.forEach { hour ->
                for (i in 1..6) {
                    add(hour)
                }
            }
            while (size < 24) add(last())
        }
    }
    val hourNowCurrentDayIndex: Int
    val temperatureOfDayTriple: ArrayList<Int>
    val previsionNowCurrentDay: Int
    // This is the same test used to fill listHours, so listHours is empty in the else branch. If
    // the first day has no hours, last() above throws.
    if (overviewModel.days[0].details.hours.size <= 6) {
        listHours.forEach {
            hours.add(it.temperature)
        }
        temperatureOfDayTriple = hours
        // getHourOfTheDay returns 0..23, and listHours holds at least 24 entries here, so the
        // lookup stays in range.
        hourNowCurrentDayIndex = getHourOfTheDay(overviewModel)
        previsionNowCurrentDay = listHours[hourNowCurrentDayIndex].prevision
    } else {
        overviewModel.days[0].details.hours.forEach {
            hours.add(it.temperature)
        }
        temperatureOfDayTriple = hours
        // Uses the device's own hour of day and indexes the hourly list directly, so the list
        // needs more entries than that hour or the get throws.
        hourNowCurrentDayIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        previsionNowCurrentDay =
            overviewModel.days[0].details.hours[hourNowCurrentDayIndex].prevision
    }
    return Triple(temperatureOfDayTriple, previsionNowCurrentDay, hourNowCurrentDayIndex)
}

/**
 * Reads the zone offset from the first hour's time. Example: "...T00:00+02:00" gives "02", which
 * becomes 2, and the result is the UTC hour plus 2, the hour at the location. Only whole hours
 * are used. Without a '+', the text after the last '-' is read and subtracted.
 */
fun getHourOfTheDay(overviewModel: OverviewDayModel): Int {
    val hourNowCurrentDayIndex: Int
    if (overviewModel.days[0].details.hours[0].time.contains("+", true)) {
        val splitHourNowCurrentDayIndex = overviewModel.days[0].details.hours[0].time.split("+")
        val byHour = splitHourNowCurrentDayIndex[splitHourNowCurrentDayIndex.size - 1]
        // At least two characters must follow the split point, or substring throws.
        val substringTimeZone = byHour.substring(0, 2)
        val timeZone = if (substringTimeZone.startsWith("0")) {
            substringTimeZone.substring(1, 2)
        } else {
            substringTimeZone
        }.toInt()
        var calendarObject = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarObject.timeInMillis = System.currentTimeMillis()
        // Adding hours on a UTC calendar rolls over midnight: 22:30 UTC plus 2 reads as hour 0.
        calendarObject.add(Calendar.HOUR, timeZone)
        hourNowCurrentDayIndex = calendarObject.get(Calendar.HOUR_OF_DAY)
    } else {
        val splitHourNowCurrentDayIndex = overviewModel.days[0].details.hours[0].time.split("-")
        val byHour = splitHourNowCurrentDayIndex[splitHourNowCurrentDayIndex.size - 1]
        val substringTimeZone = byHour.substring(0, 2)
        val timeZone = if (substringTimeZone.startsWith("0")) {
            substringTimeZone.substring(1, 2)
        } else {
            substringTimeZone
        }.toInt()
        var calendarObject = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarObject.timeInMillis = System.currentTimeMillis()
        // For an offset "-05:00", 5 is subtracted, so 03:00 UTC reads as hour 22.
        calendarObject.add(Calendar.HOUR, -timeZone)
        hourNowCurrentDayIndex = calendarObject.get(Calendar.HOUR_OF_DAY)
    }
    return hourNowCurrentDayIndex
}

/**
 * Only prevision 5 with variant 1, 2 or 3 maps to a drawable; every other pair returns -1.
 */
fun getVariantResource(prevision: Int, variant: Int): Int {
    if(prevision == 5) {
        if(variant == 1) {
            return R.drawable.ic_sun_lev2_100px_05
        } else if(variant == 2) {
            return R.drawable.ic_sun_lev3_100px_05
        } else if(variant == 3) {
            return R.drawable.ic_sun_lev4_100px_05
        }
    }
    return -1
}

/**
 * Several codes share a drawable (1 and 28, 18 and 33, and so on). Codes not listed fall back to
 * the prevision 5 icon.
 */
fun getIcon(prevision: Int, variant: Int = -1): Int {
    val icon: Int = when (prevision) {
        1 -> R.drawable.ic_coperto_100px_01_28
        2 -> R.drawable.ic_sereno_notte_100px_02
        3 -> R.drawable.ic_fog_100px_03_29
        4 -> R.drawable.ic_foggy_hight_100px_04
        5 -> R.drawable.ic_sun_lev1_100px_05
        6 -> R.drawable.ic_foggy_day_100px_06
        7 -> R.drawable.ic_snow_low_100px_07_30
        8 -> R.drawable.ic_snow_mid_100px_08_31
        9 -> R.drawable.ic_snow_high_100px_09_32
        10 -> R.drawable.ic_cloudy_day_100px_10_26
        11 -> R.drawable.ic_cloudy_night_100px_11_27
        12 -> R.drawable.ic_low_rain_night_100px_12
        13 -> R.drawable.ic_night_mid_rain_100px_13
        14 -> R.drawable.ic_night_high_rain_100px_14
        15 -> R.drawable.ic_day_low_rain_100px_15
        16 -> R.drawable.ic_day_rain_mid_100px_16
        17 -> R.drawable.ic_day_rain_high_100px_17
        18, 33 -> R.drawable.ic_rain_low_100px_18_33
        19, 34 -> R.drawable.ic_rain_mid_100px_21_34
        20, 35 -> R.drawable.ic_rain_high_100px_20_35
        21 -> R.drawable.ic_parz_day_100px_21
        22 -> R.drawable.ic_clear_hight_100px_22
        23 -> R.drawable.ic_thunder_100px_23_36
        24 -> R.drawable.ic_storm_night_100px_24
        25 -> R.drawable.ic_storm_day_100px_25
        26 -> R.drawable.ic_cloudy_day_100px_10_26
        27 -> R.drawable.ic_cloudy_night_100px_11_27
        28 -> R.drawable.ic_coperto_100px_01_28
        29 -> R.drawable.ic_fog_100px_03_29
        30 -> R.drawable.ic_snow_low_100px_07_30
        31 -> R.drawable.ic_snow_mid_100px_08_31
        32 -> R.drawable.ic_snow_high_100px_09_32
        36 -> R.drawable.ic_thunder_100px_23_36
        else -> R.drawable.ic_sun_lev1_100px_05
    }
    // A positive variant bypasses the table, so the result is -1 unless prevision is 5 and variant
    // is 1 to 3. updateUiTopLayout calls this without a variant.
    if(variant > 0) {
        return getVariantResource(prevision, variant)
    }
    return icon
}
