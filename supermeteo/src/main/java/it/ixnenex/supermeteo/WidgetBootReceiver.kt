/*
 * After device boot, it restores the update cycle of each widget type that has placed instances,
 * medium first, then small. For each type it looks up the alarm PendingIntent without creating
 * one. If none is found, it sends an immediate "ACTION_AUTO_UPDATE" broadcast and schedules the
 * repeating alarm through startAlarm. The lookup matches only because class, action and request
 * code (10 small, 11 medium) equal those used in startAlarm.
 */
package it.ixnenex.supermeteo

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

class WidgetBootReceiver: BroadcastReceiver() {

    /**
     * Passed to startAlarm, which only tests for "WIDGET_SMALL"; any other string selects the
     * medium widget.
     */
    val WIDGET_MEDIUM = "WIDGET_MEDIUM"
    val WIDGET_SMALL = "WIDGET_SMALL"

    override fun onReceive(context: Context, intent: Intent) {
        // Every other action is ignored.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            Log.d("WIDGETBOOT" , "boot event")
            checkUpAlarms(context)
        }
    }

    private fun checkUpAlarms(context: Context) {
        checkAlarmMedium(context)
        checkAlarmSmall(context)
    }

    private fun checkAlarmSmall(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val componentName = context.packageName?.let {
            ComponentName(it, MeteoWidgetSmallDay::class.java.name)
        }
        // With no placed small widgets, nothing is checked or scheduled.
        if(manager.getAppWidgetIds(componentName).isNotEmpty()) {
            val alarmIntentWidget = Intent(context, MeteoWidgetSmallDay::class.java)
            alarmIntentWidget.action = "ACTION_AUTO_UPDATE"
            // FLAG_NO_CREATE only looks up an existing alarm intent
            val alarmsBoot = PendingIntent.getBroadcast(
                context,
                10,
                alarmIntentWidget,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            if (alarmsBoot != null) {
                Log.d("WIDGETSMALL", "alarm is set")
            } else {
                Log.d("WIDGETSMALL", "recreate alarm")
                val alarmIntentWidgetS = Intent(context, MeteoWidgetSmallDay::class.java)
                alarmIntentWidgetS.action = "ACTION_AUTO_UPDATE"
                // Refreshes the widget now, so it does not wait a full interval for the first
                // alarm.
                context.sendBroadcast(alarmIntentWidgetS)

                context?.let {
                    startAlarm(context, WIDGET_SMALL)
                }
            }
        }
    }


    private fun checkAlarmMedium(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val componentName = context.packageName?.let {
            ComponentName(it, MeteoWidgetMedium::class.java.name)
        }
        if(manager.getAppWidgetIds(componentName).isNotEmpty()) {
            val alarmIntentWidget = Intent(context, MeteoWidgetMedium::class.java)
            alarmIntentWidget.action = "ACTION_AUTO_UPDATE"
            // Request code 11 matches the medium branch of startAlarm.
            val alarmsBoot = PendingIntent.getBroadcast(
                context,
                11,
                alarmIntentWidget,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
            if (alarmsBoot != null) {
                Log.d("WIDGETMEDIUM", "alarm is set")
            } else {
                val alarmIntentWidgetS = Intent(context, MeteoWidgetMedium::class.java)
                alarmIntentWidgetS.action = "ACTION_AUTO_UPDATE"
                // Sends the same immediate refresh as the small branch before the alarm is
                // rescheduled.
                context.sendBroadcast(alarmIntentWidgetS)

                Log.d("WIDGETMEDIUM", "recreate alarm")
                context?.let {
                    startAlarm(context, WIDGET_MEDIUM)
                }
            }
        }
    }
}
