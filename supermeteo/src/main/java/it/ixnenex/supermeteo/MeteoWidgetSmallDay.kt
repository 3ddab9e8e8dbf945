/*
 * Keeps home-screen forecast widgets of one kind up to date, answering system and app broadcasts
 * by fetching each widget's saved location and redrawing it. onReceive sends an auto-update to
 * every widget, a manual update to one widget, and an options change to a check of the repeating
 * alarm. The companion holds shared preferences, API client and repository; updateWidgetData
 * rebuilds all three on each call before launching a coroutine on the main dispatcher. That
 * coroutine chains recoverLocationId, getLocationdata, updateDataAndUiModel and updateWidgetUI.
 * Only onDisabled cancels the alarm, and only once no widget of this provider remains.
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
import android.util.Log
import android.widget.RemoteViews

import it.evrovik.telderel.page.R
import it.ixnenex.supermeteo.repository.IRepositoryMeteo
import it.ixnenex.supermeteo.repository.MeteoRespository
import it.ixnenex.supermeteo.service.ApiClient
import it.ixnenex.supermeteo.service.ApiInterfaceMeteo
import it.ixnenex.supermeteo.service.RetrofitBuilder

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.OverviewDayModel

@Suppress("unused")
open class MeteoWidgetSmallDay : AppWidgetProvider() {

    /**
     * Passed to the repository with each widget id, so location lookups and cleanup are kept
     * separate for each kind of widget.
     */
    protected open val typeWidget: String = "WIDGET_SMALL"

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super first lets AppWidgetProvider still route the standard widget broadcasts to
        // onUpdate and onDisabled; the custom actions below are handled in addition.
        super.onReceive(context, intent)
        val action = intent?.action
        Log.d("WIDGETSMALL", "ONRECEIVE $action")
        if (action != null && action == "ACTION_AUTO_UPDATE") {
            updateAllWidgets(context)
        } else if (action != null && action == "ACTION_MANUAL_UPDATE") {
            // The widget id comes from the "WidgetId" extra, with -1 when it is absent, so a
            // manual update that has no id does nothing.
            val idWidget: Int = intent!!.getIntExtra(
                "WidgetId",
                -1
            )
            if (idWidget > -1) {
                updateSingleWidget(context, idWidget)
            }
        } else if (action != null && action == AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED) {
            // widget options changed: checks that alarm is still active
            checkifAlarmIsSetAndRecoverIfNeeded(context)
        }
    }

    protected open fun updateSingleWidget(context: Context?, idWidget: Int) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidgetData(
            context = context!!,
            appWidgetManager = appWidgetManager,
            widgetId = idWidget,
            selectedIdLocation = null,
            selectedNameLocation = null,
            typeWidget = typeWidget
        )
        checkifAlarmIsSetAndRecoverIfNeeded(context)
    }

    protected open fun checkifAlarmIsSetAndRecoverIfNeeded(context: Context?) {
        // The component and the request code 10 must match those used in onDisabled. PendingIntent
        // matching ignores extras, so these two values plus the action identify the single alarm.
        val intent = Intent(context, MeteoWidgetSmallDay::class.java)
        intent.action = "ACTION_AUTO_UPDATE"
        // FLAG_NO_CREATE: returns null if the alarm intent does not exist yet
        val InstancePendingIntent = PendingIntent.getBroadcast(
            context, 10, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        )
        if (InstancePendingIntent != null) {
            Log.d("WIDGETSMALL", "alarm is set")
        } else {
            Log.d("WIDGETSMALL", "recreate alarm")
            if (context != null) {
                // Runs only when no matching PendingIntent exists and the context is non-null.
                startAlarm(context, typeWidget)
            }
        }
    }

    protected open fun updateAllWidgets(context: Context?) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // javaClass.name is the runtime class, so a subclass receives only the ids of its own
        // widgets.
        val comp = context?.packageName?.let { ComponentName(it, javaClass.name) }
        val ids = appWidgetManager.getAppWidgetIds(comp)
        //delete old data before update widgets
        clearOldWidgetsData(context,ids,typeWidget)
        ids.forEach {
            Log.d("WIDGETSMALL", "update widget: $it")
            // Errors are not drawn during timed updates, so a passing network failure leaves the
            // widget's last good content on screen.
            updateWidgetData(
                context = context!!,
                appWidgetManager = appWidgetManager,
                widgetId = it,
                selectedIdLocation = null,
                selectedNameLocation = null,
                typeWidget = typeWidget,
                showErrorInWidget = false
            )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d("WIDGETSMALL", "onupdate called")
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        appWidgetIds.forEach {
            // Unlike the timed path, system-driven updates use the default showErrorInWidget =
            // true and do not clear old data.
            updateWidgetData(
                context = context,
                appWidgetManager = appWidgetManager,
                widgetId = it,
                selectedIdLocation = null,
                selectedNameLocation = null,
                typeWidget = typeWidget
            )
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val comp = context.packageName?.let { ComponentName(it, javaClass.name) }
        val ids = appWidgetManager.getAppWidgetIds(comp)
        // onDisabled runs when the last instance is removed. The empty check guards the alarm in
        // case ids are still reported.
        if (ids.isEmpty()) {
            Log.d("WIDGETSMALL", "DELETE ALARM")
            val intent =
                Intent(context, MeteoWidgetSmallDay::class.java)
            intent.action = "ACTION_AUTO_UPDATE"
            // The intent matches the one from checkifAlarmIsSetAndRecoverIfNeeded.
            // AlarmManager.cancel removes any alarm whose PendingIntent is equal to this one.
            val InstancePendingIntent = PendingIntent.getBroadcast(
                context, 10, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(InstancePendingIntent)
        }
    }

    /**
     * State shared by every widget and subclass in the process. Each update call reassigns it, so
     * a coroutine that reads repoMeteo later may get the instance built by a newer call.
     */
    companion object {
        val SHARED_PREFERENCES_NAME = "FlutterSharedPreferences"
        val resourceLayout = R.layout.widget_layout

        /**
         * Uninitialised until clearOldWidgetsData or updateWidgetData runs; accessing it earlier
         * throws.
         */
        lateinit var repoMeteo: IRepositoryMeteo
        lateinit var apiClient: ApiInterfaceMeteo
        var preferences: SharedPreferences? = null

        fun clearOldWidgetsData(
            context: Context?,
            validWidgetsId: IntArray,
            typeWidget: String
        ) {
            // The !! makes a null context throw here, before any coroutine is launched.
            preferences = context?.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )!!
            apiClient = ApiClient(RetrofitBuilder.apiService)
            repoMeteo = MeteoRespository(apiClient as ApiClient, preferences)
            GlobalScope.launch(Dispatchers.Main) {
                repoMeteo.clearOldValuesWidgets(validWidgetsId, typeWidget)
            }
        }

        fun updateWidgetData(
            context: Context,
            appWidgetManager: AppWidgetManager,
            widgetId: Int,
            selectedIdLocation: String?,
            selectedNameLocation: String?,
            typeWidget: String,
            showErrorInWidget: Boolean = true // mostra eventuali messaggi di errore all'interno della widget
        ) {
            // Each call re-reads the preferences and rebuilds the client and repository, so no
            // state carries over from a previous update.
            preferences = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )

            apiClient = ApiClient(RetrofitBuilder.apiService)
            repoMeteo = MeteoRespository(apiClient as ApiClient, preferences)

            GlobalScope.launch(Dispatchers.Main) {
                // recoverLocationId is keyed by the widget id as a string together with
                // typeWidget. A non-null selectedIdLocation, such as one chosen in configuration,
                // overrides the stored value.
                var locationId =
                    repoMeteo.recoverLocationId(widgetId.toString(), typeWidget)
                if (selectedIdLocation != null) locationId = selectedIdLocation
                if (locationId == null) {
                    Log.e("WIDGETSMALL", "Error get locationid")
                    if(showErrorInWidget)updateWidgetWithError(context, widgetId, MeteoWidgetSmallDay::class.java)
                    return@launch
                }

                try {
                    // Stored ids look like "<code>_<suffix>#<name>". For "A12_3#Town", idComplete
                    // is "A12_3", the fetched id is "A12", and the name is "Town".
                    val idComplete = locationId.split("#")[0]

                    // "GEO" marks a widget that follows the device position rather than a fixed
                    // place.
                    if (idComplete == "GEO") {
                        // la posizione geografica precedentemente è stata salvata qui bisogna recuperarla
                        val geoPosition = repoMeteo.getLastGeoPosition()
                        if (geoPosition != "") {
                            val idLocation = geoPosition.split("_")[0]
                            val nameLocation = repoMeteo.getLastGeoLocationName()
                            // Saves the current position string and name, so the else branch can
                            // reuse them when no fresh position is stored.
                            repoMeteo.saveLastGeoLocation(idLocation, nameLocation)
                            val forecastResponse = (repoMeteo as MeteoRespository).getLocationdata(idLocation)

                            updateDataAndUiModel(
                                forecastResponse,
                                widgetId,
                                appWidgetManager,
                                context,
                                nameLocation,
                                idLocation,
                                geoPosition
                            )
                        } else {
                            // riusiamo gli ultimi dati
                            Log.d("WIDGETSMALL","REUSE OLD DATA")
                            // Used when the last stored position is the empty string. The first
                            // item of the pair is the position string and the second is its name.
                            val lastGeoLocation = repoMeteo.getLastGeoLocation()
                            val idLocation = lastGeoLocation.first.split("_")[0]
                            val nameLocation=lastGeoLocation.second
                            val forecastResponse = (repoMeteo as MeteoRespository).getLocationdata(idLocation)
                            updateDataAndUiModel(
                                forecastResponse,
                                widgetId,
                                appWidgetManager,
                                context,
                                nameLocation,
                                idLocation,
                                lastGeoLocation.first
                            )
                        }
                    } else {
                        val idLocation = idComplete.split("_")[0]
                        // When a location was passed in, its name comes from selectedNameLocation.
                        // Otherwise it comes from the text after "#", and a missing "#" throws and
                        // ends in the catch below.
                        val nameLocation=if (selectedIdLocation != null) selectedNameLocation else locationId.split("#")[1]
                        val forecastResponse = (repoMeteo as MeteoRespository).getLocationdata(idLocation)
                        Log.d(
                            "WIDGETSMALL",
                            "update widget: $widgetId, $idLocation , $nameLocation"
                        )
                        updateDataAndUiModel(
                            forecastResponse,
                            widgetId,
                            appWidgetManager,
                            context,
                            name = nameLocation,
                            idLocation,
                            idComplete
                        )
                    }
                } catch (e: Exception) {
                    // Catches every failure in parsing, the network call or the UI update,
                    // including the index errors from the splits above.
                    Log.e("WIDGETSMALL", "Error loading data widget", e)
                    if(showErrorInWidget)updateWidgetWithError(context, widgetId, MeteoWidgetSmallDay::class.java)
                    return@launch
                }
            }
        }

        /**
         * Splits the forecast into the day's temperatures, the forecast value and the current
         * hour, then passes them to updateWidgetUI.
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
            // first: temperatures of the day, second: prevision, third: hour of the day now
            val dayParts =
                adaptHoursIfNeededWithDayParts(overviewModel, arrayListOf())
            val temperatureOfDay = dayParts.first
            val prevision = dayParts.second
            updateWidgetUI(
                idWidget = widgetId,
                context = context,
                appWidgetManager = appWidgetManager,
                hourOfThDayNow = dayParts.third,
                prevision = prevision,
                temperatureOfDay = temperatureOfDay,
                nameLocation = name,
                idLocation = id,
                idComplete = idComplete
            )
        }

        fun updateWidgetUI(
            idWidget: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            temperatureOfDay: ArrayList<Int>,
            hourOfThDayNow: Int,
            nameLocation: String?,
            prevision: Int,
            idLocation: String,
            idComplete: String
        ) {
            // A new RemoteViews is built from the layout each time, and updateAppWidget replaces
            // the widget's whole view with it.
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
                MeteoWidgetSmallDay::class.java
            )

            // settings button
            val startActivityIntent =
                Intent(context, WidgetConfigurationActivity::class.java)
            startActivityIntent.putExtra(
                "WidgetId",
                idWidget
            )
            startActivityIntent.flags = startActivityIntent.flags or Intent.FLAG_ACTIVITY_NO_HISTORY
            // The widget id is the request code, so each widget gets its own PendingIntent. With
            // one shared code, FLAG_UPDATE_CURRENT would overwrite the WidgetId extra, and every
            // settings button would open the last widget drawn.
            val settingsIntent = PendingIntent.getActivity(
                context,
                idWidget,
                startActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.btn_settings, settingsIntent)
            appWidgetManager.updateAppWidget(idWidget, views)
        }
    }
}
