/*
 * Runs a home-screen weather widget: the provider turns broadcasts (auto-update alarm, manual
 * refresh for one id, option changes, or any other action) into a refresh of one or all widget
 * instances, and cancels the request-code-11 broadcast when the last instance goes away. Each
 * refresh rebuilds the API client and repository into the companion's shared fields. It then
 * launches a coroutine on the main dispatcher that reads the widget's stored location string,
 * loads that location's overview and renders it. Rendering builds one RemoteViews holding a header
 * icon, four forecast slots and two tap targets, then hands it to AppWidgetManager.
 */
package it.ixnenex.supermeteo

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.util.Log
import android.widget.RemoteViews

import androidx.core.content.res.ResourcesCompat

import it.evrovik.telderel.page.R
import it.ixnenex.supermeteo.repository.IRepositoryMeteo
import it.ixnenex.supermeteo.repository.MeteoRespository
import it.ixnenex.supermeteo.service.ApiClient
import it.ixnenex.supermeteo.service.ApiInterfaceMeteo
import it.ixnenex.supermeteo.service.RetrofitBuilder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.Hours
import unnamed.OverviewDayModel

/**
 * Implementation of App Widget functionality.
 */
class MeteoWidgetMedium : AppWidgetProvider() {

    /**
     * Passed as the widget kind to every repository lookup, the stale-data cleanup and startAlarm,
     * so each call made from this provider uses the same value.
     */
    val typeWidget = "WIDGET_MEDIUM"

    /**
     * super.onReceive runs first so AppWidgetProvider still dispatches its standard broadcasts to
     * onUpdate and onDisabled. An APPWIDGET_UPDATE broadcast therefore reaches onUpdate and then
     * also the else branch, which refreshes every instance.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Log.d("WIDGETMEDIUM", "ONRECEIVE ${intent?.action}")
        when (intent?.action) {
            "ACTION_AUTO_UPDATE" -> {
                updateAllWidgets(context)
            }
            "ACTION_MANUAL_UPDATE" -> {
                // A non-null action implies a non-null intent, so the assertion cannot fail here.
                // A missing "WidgetId" extra yields -1, and that request is dropped without any
                // update.
                val idWidget = intent!!.getIntExtra("WidgetId", -1)
                if (idWidget > -1) {
                    updateSingleWidget(context, idWidget)
                }
            }
            // A resize or other options change only makes sure the periodic alarm still exists; it
            // does not redraw the widget.
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> {
                checkifAlarmIsSetAndRecoverIfNeeded(context)
            }
            else -> updateAllWidgets(context)
        }

    }


    /**
     * Runs after the last instance is removed, and still checks that no ids remain before
     * cancelling. AlarmManager.cancel matches PendingIntents by request code and Intent filter
     * equality. This intent must therefore keep the same component, action and request code 11 as
     * the probe in checkifAlarmIsSetAndRecoverIfNeeded.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val cn = context.packageName?.let { ComponentName(it, javaClass.name) }
        val allWidgets1 = appWidgetManager.getAppWidgetIds(cn)
        if (allWidgets1.size == 0) {
            Log.d("WIDGETMEDIUM", "DELETE ALARM")
            val intent = Intent(context, MeteoWidgetMedium::class.java)
            intent.action = "ACTION_AUTO_UPDATE"
            val pendingIntentAlarm = PendingIntent
                .getBroadcast(
                    context,
                    11,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or
                            PendingIntent.FLAG_IMMUTABLE
                )
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntentAlarm)
        }

    }


    /**
     * Used for manual refreshes. It is the only caller that sets showErrorInWidget, so a failed
     * load draws the error state instead of leaving old content. It then re-checks the alarm,
     * because a manual tap can be the first broadcast after the alarm was lost.
     */
    private fun updateSingleWidget(context: Context?, idWidget: Int) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidgetData(
            context = context!!,
            appWidgetManager = appWidgetManager,
            widgetId = idWidget,
            showErrorInWidget = true,
            typeWidget = typeWidget
        )
        checkifAlarmIsSetAndRecoverIfNeeded(context)
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating anything when no matching
     * PendingIntent exists. That null is the only sign used that the auto-update alarm is gone.
     * Extras are ignored in matching, so only the component, action and request code 11 matter.
     */
    private fun checkifAlarmIsSetAndRecoverIfNeeded(context: Context?) {
        val intent1 = Intent(context, MeteoWidgetMedium::class.java)
        intent1.action = "ACTION_AUTO_UPDATE"

        val recoverPendingIntent = PendingIntent.getBroadcast(
            context, 11, intent1,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        if (recoverPendingIntent == null) {
            Log.d("WIDGETMEDIUM","recreate alarm")
            if (context != null) {
                startAlarm(context, typeWidget)
            }
        } else {
            Log.d("WIDGETMEDIUM","alarm is set")
        }
    }

    /**
     * Drops stored data for ids that are no longer installed, then refreshes every remaining id
     * with its stored location. The two steps run in separate coroutines, so the cleanup may still
     * be running while updates start. A null context gives a null ComponentName and fails at
     * context!! once any id exists.
     */
    fun updateAllWidgets(context: Context?) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val cn = if (context != null && context.packageName != null) {
            ComponentName(context.packageName, javaClass.name)
        } else null
        val allWidgets1 = appWidgetManager.getAppWidgetIds(cn)

        clearOldWidgetsData(
            context,
            allWidgets1,
            typeWidget = typeWidget
        )

        allWidgets1.forEach {
            Log.d("WIDGETMEDIUM","update widget: $it")
            updateWidgetData(
                context!!,
                appWidgetManager,
                it,
                null,
                null,
                typeWidget = typeWidget
            )
        }
    }


    /**
     * Refreshes exactly the ids the system asks for, with errors only logged. Unlike the manual
     * path it does not check the alarm.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Log.d("WIDGETMEDIUM","onupdate called")
        appWidgetIds.forEach {
            updateWidgetData(
                context = context,
                appWidgetManager = appWidgetManager,
                widgetId = it,
                typeWidget = typeWidget
            )
        }
    }

    companion object {
        /**
         * A var, so another caller can swap the layout, and every later updateWidgetUI call
         * inflates that layout.
         */
        var resourceLayout = R.layout.widget_layout_medium

        /**
         * Name of the preferences file handed to the repository. Widget-to-location mappings and
         * the last geo position are read from it.
         */
        val SHARED_PREFERENCES_NAME = "FlutterSharedPreferences"
        /**
         * Together with preferences and apiClient, replaced on every clearOldWidgetsData and
         * updateWidgetData call. Coroutines already launched read whichever instance the field
         * holds when they reach it.
         */
        lateinit var repoMeteo: IRepositoryMeteo
        var preferences: SharedPreferences? = null
        lateinit var apiClient: ApiInterfaceMeteo

        fun clearOldWidgetsData(
            context: Context?,
            validWidgetsId: IntArray,
            typeWidget: String
        ) {
            // A null context makes the safe call return null, and the !! then throws before
            // anything is launched.
            preferences = context?.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)!!
            val api = RetrofitBuilder.apiService
            apiClient = ApiClient(api)
            repoMeteo = MeteoRespository(apiClient as ApiClient, preferences)

            // Launched, not awaited, so this function returns before the repository has removed
            // anything for ids outside validWidgetsId.
            GlobalScope.launch(Dispatchers.Main) {
                repoMeteo.clearOldValuesWidgets(validWidgetsId, typeWidget)
            }
        }

        /**
         * Stored location strings look like "ID#Name", or start with "GEO" for the device
         * position. Only the part of ID before the first "_" is used to fetch data, while the
         * whole ID goes to the tap intent. For example, "A_B#Rome" fetches "A", shows "Rome" and
         * opens the app with "A_B".
         */
        fun updateWidgetData(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int,
            selectedIdLocation: String? = null,
            selectedNameLocation: String? = null,
            typeWidget: String,
            showErrorInWidget: Boolean = false
        ) {

            preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            val api = RetrofitBuilder.apiService
            apiClient = ApiClient(api)
            repoMeteo = MeteoRespository(apiClient as ApiClient, preferences)

            GlobalScope.launch(Dispatchers.Main) {
                var idAndNameLocation = repoMeteo.recoverLocationId(widgetId.toString(), typeWidget)

                // A location chosen by the caller overrides the stored one. Its name then comes
                // from selectedNameLocation rather than from the text after "#".
                if (selectedIdLocation != null) {
                    idAndNameLocation = selectedIdLocation
                }
                // No stored mapping and no override leaves nothing to fetch. The widget shows the
                // error state only when showErrorInWidget is set; otherwise it keeps its previous
                // content.
                if (idAndNameLocation == null) {
                    Log.e("WIDGETMEDIUM", "Error get locationid")
                    if (showErrorInWidget)
                        updateWidgetWithError(
                            context,
                            widgetId,
                            MeteoWidgetMedium::class.java
                        )
                    return@launch
                }

                // This try covers parsing, the network fetch and rendering. A stored string
                // without "#" (IndexOutOfBounds), a failed fetch and a failed icon conversion all
                // end in the same catch.
                try {
                    val idLocationAndName = idAndNameLocation.split("#")
                    val idCompleteLocation = idLocationAndName[0];
                    // A fresh GPS position is saved as the last geo location together with the
                    // current name before fetching. When no position is available, the previously
                    // saved pair is reused. Both paths return early so the normal id/name parsing
                    // below is skipped.
                    if (idCompleteLocation == "GEO") {
                        val gpsPosition = repoMeteo.getLastGeoPosition()
                        if (gpsPosition != "") {
                            val parsedIndex = gpsPosition.split("_")[0]
                            val lastGeoLocationName = repoMeteo.getLastGeoLocationName()
                            repoMeteo.saveLastGeoLocation(parsedIndex, lastGeoLocationName)
                            val location = (repoMeteo as MeteoRespository).getLocationdata(parsedIndex)

                            updateDataAndUiModel(
                                location,
                                widgetId,
                                appWidgetManager,
                                context,
                                lastGeoLocationName,
                                parsedIndex,
                                gpsPosition
                            )
                        } else {
                            Log.d("WIDGETMEDIUM", "REUSE OLD DATA")
                            val lastGeoLocationAndName = repoMeteo.getLastGeoLocation()
                            val parsedIndex = lastGeoLocationAndName.first.split("_")[0];
                            val lastGeoLocationName = lastGeoLocationAndName.second
                            val location = (repoMeteo as MeteoRespository).getLocationdata(parsedIndex)

                            updateDataAndUiModel(
                                location,
                                widgetId,
                                appWidgetManager,
                                context,
                                lastGeoLocationName,
                                parsedIndex,
                                lastGeoLocationAndName.first
                            )
                        }
                        return@launch
                    }
                    // With no "_" the whole id is kept, because split returns a one-element list.
                    val idLocation = idCompleteLocation.split("_")[0]
                    var nameLocation: String? = null
                    if (selectedIdLocation != null) {
                        nameLocation = selectedNameLocation;
                    } else {
                        nameLocation = idLocationAndName[1]
                    }

                    val location = (repoMeteo as MeteoRespository).getLocationdata(idLocation)

                    Log.d("WIDGETMEDIUM", "update widget: $widgetId, $idLocation , $nameLocation")

                    updateDataAndUiModel(
                        location,
                        widgetId,
                        appWidgetManager,
                        context,
                        nameLocation,
                        idLocation,
                        idCompleteLocation
                    )

                } catch (e: Exception) {
                    // Exceptions are only logged unless showErrorInWidget is set, so a scheduled
                    // refresh that fails leaves the last good rendering in place.
                    Log.e("WIDGETMEDIUM", "Error loading data widget", e)
                    if (showErrorInWidget)
                        updateWidgetWithError(
                            context,
                            widgetId,
                            MeteoWidgetMedium::class.java
                        )                }
            }
        }

        /**
         * Turns one OverviewDayModel into widget content. adaptHoursIfNeededWithDayParts gets a
         * fresh empty list and returns the day's temperatures, a prevision code and the current
         * hour. The forecast slots and header icon are derived separately from the same model.
         */
        fun updateDataAndUiModel(
            overviewModel: OverviewDayModel,
            widgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            name: String?,
            id: String,
            idComplete: String
        ) {
            val (temperatureOfDay, prevision, hourOfThDayNow) = adaptHoursIfNeededWithDayParts(
                overviewModel,
                ArrayList()
            )
            updateWidgetUI(
                widgetId,
                appWidgetManager,
                context,
                temperatureOfDay,
                hourOfThDayNow,
                name,
                prevision,
                id,
                idComplete,
                daypartsData = getDayParts(overviewModel),
                mostRelevantPrevisionResource = getMostRelevantPrevisionResource(
                    overviewModel
                )
            )
        }

        /**
         * Uses only the first day's summary. A positive mostRelevantPrevision wins; zero or
         * negative falls back to mainPrevision, and the variant is passed either way.
         */
        private fun getMostRelevantPrevisionResource(location: OverviewDayModel): Int {
            val selectedDay = location.days[0]
            val mostRelevantPrevision = selectedDay.summary.mostRelevantPrevision
            val mainPrevision = selectedDay.summary.mainPrevision
            val previsionVariant = selectedDay.summary.previsionVariant

            return if(mostRelevantPrevision > 0){
                getIcon(mostRelevantPrevision,previsionVariant)
            } else {
                getIcon(mainPrevision,previsionVariant)
            }
        }

        /**
         * Joins today's entries with tomorrow's minus its first entry, so indices run on past
         * midnight. More than six entries today is treated as hourly data. Otherwise the entries
         * are treated as coarse day parts, and the split picks the slots differently. The first
         * slot is always labelled "Ora"; the others show the entry's time as HH:mm. At least two
         * days must be present.
         */
        private fun getDayParts(
            location: OverviewDayModel
        ): List<Pair<Int, String>> {
            val calendar: Calendar = Calendar.getInstance()
            if (location.days[0].details.hours.size > 6) {
                val currentHours = calendar.get(Calendar.HOUR_OF_DAY)
                val hours: ArrayList<Hours> = ArrayList()
                hours.addAll(location.days[0].details.hours)
                hours.addAll(
                    location.days[1].details.hours.subList(
                        1,
                        location.days[1].details.hours.size
                    )
                )
                // Device-clock hour plus 0, 4, 8 and 12, used as indices into the joined list. At
                // 21:00 that is 21, 25, 29 and 33. Indices past the end are simply not matched, so
                // fewer than four pairs can come back.
                val datiToInclude = listOf(
                    currentHours,
                    currentHours + 4,
                    currentHours + 8,
                    currentHours + 12
                )
                val dayPartsSelected = hours.filterIndexed { index, _ ->
                    datiToInclude.contains(index)
                }

                return dayPartsSelected.mapIndexed { index, dati ->
                    when (index) {
                        0 -> {
                            return@mapIndexed Pair(
                                first = getIcon(dati.prevision),
                                second = "Ora"
                            )
                        }
                        else -> {
                            // Hourly timestamps are parsed with milliseconds and a numeric zone
                            // offset. The output uses the device's default time zone.
                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                            val out = SimpleDateFormat("HH:mm", Locale.ITALIAN)
                            val hourMin: String = out.format(sdf.parse(dati.time))
                            return@mapIndexed Pair(
                                first = getIcon(dati.prevision),
                                second = hourMin
                            )
                        }
                    }
                }
            } else {

                val hours: ArrayList<Hours> = ArrayList()
                hours.addAll(location.days[0].details.hours)
                hours.addAll(
                    location.days[1].details.hours.subList(
                        1,
                        location.days[1].details.hours.size
                    )
                )


                //get dayparts

                val hour = getHourOfTheDay(location)
                Log.d("WIDGET_MEDIUM", "hour: $hour")
                // Truncating division maps the hour to a six-hour step: hour 14 gives 2.3 → 2, so
                // slots 2 to 5 are shown. subList throws if fewer than step + 4 entries exist.
                val step = (hour / 6.0).toInt()
                val dayPartsSelected = hours.subList(step, step + 4)

                return dayPartsSelected.mapIndexed { index, hours ->
                    when (index) {
                        0 -> {
                            return@mapIndexed Pair(
                                first = getIcon(hours.prevision),
                                second = "Ora"
                            )
                        }
                        else -> {
                            // Coarse timestamps carry no milliseconds or zone, so they are read in
                            // the default time zone and printed unchanged as HH:mm.
                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
                            val out = SimpleDateFormat("HH:mm")
                            val hourMin: String = out.format(sdf.parse(hours.time))
                            return@mapIndexed Pair(
                                first = getIcon(hours.prevision),
                                second = hourMin
                            )
                        }
                    }
                }
            }

        }

        /**
         * Renders one widget from scratch: the top area goes to updateUiTopLayout, then the header
         * icon, two tap targets and four forecast slots are filled in. updateAppWidget replaces
         * the whole view set. daypartsData must hold at least four entries, or the indexing below
         * throws into updateWidgetData's catch.
         */
        fun updateWidgetUI(
            idWidget: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            temperatureOfDay: ArrayList<Int>,
            hourOfThDayNow: Int,
            nameLocation: String?,
            prevision: Int,
            idLocation: String,
            idComplete: String,
            daypartsData: List<Pair<Int, String>>,
            mostRelevantPrevisionResource: Int

        ) {
            val views = RemoteViews(context.packageName, resourceLayout)

            updateUiTopLayout(
                views,
                prevision,
                context,
                temperatureOfDay,
                hourOfThDayNow,
                nameLocation,
                idWidget,
                idComplete,
                MeteoWidgetMedium::class.java
            )
            // A resource that is not a VectorDrawable fails the cast. The error is logged and the
            // header image is simply left unset, while the rest of the widget still renders.
            try {
                val d = ResourcesCompat.getDrawable(
                    context.resources,
                    mostRelevantPrevisionResource,
                    context.getTheme()
                ) as VectorDrawable

                // The vector is drawn into a bitmap at its intrinsic size and sent with
                // setImageViewBitmap.
                val bitmap = Bitmap.createBitmap(
                    d.intrinsicWidth,
                    d.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                d.setBounds(0, 0, canvas.width, canvas.height)
                d.draw(canvas)

                views.setImageViewBitmap(R.id.iv_prevision, bitmap)

            } catch (e: Exception) {
                Log.e("WIDGET_MEDIUM", "Error set most important prevision", e)
            }
            val configIntent = Intent(context, WidgetMediumConfigurationActivity::class.java)
            configIntent.putExtra("WidgetId", idWidget)
            configIntent.flags = configIntent.flags or Intent.FLAG_ACTIVITY_NO_HISTORY
            // The widget id is the request code, so each instance keeps its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of that PendingIntent on every refresh.
            // Reusing the same code for MainActivity below does not collide, because the two
            // intents target different components.
            val configurationPendingIntent = PendingIntent.getActivity(
                context, idWidget, configIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.btn_settings, configurationPendingIntent)

            // Tapping the forecast row opens the app with the full location id, the display name
            // and a "widget" scope marker.
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("Location", idComplete)
            intent.putExtra("Scope", "widget")
            intent.putExtra("LocationName", nameLocation)
            val pendingIntent = PendingIntent.getActivity(
                context, idWidget, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.ll_day_parts, pendingIntent)

            val bitmap1 = getBitmepResource(context, daypartsData[0].first)
            val bitmap2 = getBitmepResource(context, daypartsData[1].first)
            val bitmap3 = getBitmepResource(context, daypartsData[2].first)
            val bitmap4 = getBitmepResource(context, daypartsData[3].first)

            views.setImageViewBitmap(R.id.iv_prevision_first, bitmap1)
            views.setImageViewBitmap(R.id.iv_prevision_second, bitmap2)
            views.setImageViewBitmap(R.id.iv_prevision_third, bitmap3)
            views.setImageViewBitmap(R.id.iv_prevision_forth, bitmap4)

            views.setTextViewText(R.id.tv_prevision_first, daypartsData[0].second)
            views.setTextViewText(R.id.tv_prevision_second, daypartsData[1].second)
            views.setTextViewText(R.id.tv_prevision_third, daypartsData[2].second)
            views.setTextViewText(R.id.tv_prevision_forth, daypartsData[3].second)

            appWidgetManager.updateAppWidget(idWidget, views)
        }

        /**
         * Same conversion as the header icon but without a local catch. A non-vector resource
         * throws up through updateWidgetUI to updateWidgetData's handler, and the widget is then
         * not updated.
         */
        private fun getBitmepResource(context: Context, idResource:Int): Bitmap {
            val d = ResourcesCompat.getDrawable(
                context.resources,
                idResource, context.getTheme()
            ) as VectorDrawable
            val bitmap = Bitmap.createBitmap(
                d.intrinsicWidth,
                d.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            d.setBounds(0, 0, canvas.width, canvas.height)
            d.draw(canvas)
            return bitmap
        }

    }

}
