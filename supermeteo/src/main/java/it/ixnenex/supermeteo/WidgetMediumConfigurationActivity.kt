/*
 * Completes setup of a medium home-screen widget. If a location is selected, it saves the widget's
 * location under the "WIDGET_MEDIUM" preference key and refreshes the widget in a background
 * coroutine. It also returns RESULT_OK with the widget id, starts the alarm and closes. Otherwise
 * it only shows an error toast.
 */
package it.ixnenex.supermeteo

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WidgetMediumConfigurationActivity : WidgetConfigurationActivity() {

    /**
     * Used as the preference key under which the repository stores this widget type's
     * id-to-location map.
     */
    override val typeWidget: String = "WIDGET_MEDIUM"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("CoroutineCreationDuringComposition")
    override suspend fun evaluateIfCanStartWidget() {
        // An empty id means no location was picked, so the activity stays open and no result is
        // set.
        if (selectedIdLocation != "") {
            // The save and refresh are launched without being awaited, so the result is set and
            // finish() is called without waiting for them.
            GlobalScope.launch(Dispatchers.IO ) {
                // The stored value joins id and name as "id#name", which is what recoverLocationId
                // later returns for this widget id.
                _repoMeteo.saveLocationId(mAppWidgetId.toString(), selectedIdLocation + "#" + selectedNameLocation, typeWidget)
                val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(this@WidgetMediumConfigurationActivity)
                MeteoWidgetMedium.updateWidgetData(this@WidgetMediumConfigurationActivity, appWidgetManager, mAppWidgetId, selectedIdLocation, selectedNameLocation,
                    typeWidget, false)
            }
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            // The widget host expects RESULT_OK carrying EXTRA_APPWIDGET_ID before it places the
            // widget.
            setResult(RESULT_OK, resultValue)
            startAlarm(this, typeWidget )
            finish()
        } else {
            Toast.makeText(this, "Errore nella configurazione del widget, controlla la selezione", Toast.LENGTH_SHORT).show()
        }

    }

}
