/*
 * Lets the user pick a saved location for a home screen widget and, on confirmation, stores that
 * choice under the widget id and refreshes the widget. onCreate resolves the widget id from the
 * launching intent, builds the repository over the shared preferences and wires the list and
 * buttons. onResume reloads favourite locations and the last geo position into the list. Row taps
 * move the single selected flag and record the chosen id and name, which evaluateIfCanStartWidget
 * later saves before reporting success and finishing.
 */
package it.ixnenex.supermeteo

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.evrovik.telderel.page.R
import it.ixnenex.supermeteo.repository.IRepositoryMeteo
import it.ixnenex.supermeteo.repository.MeteoRespository
import it.ixnenex.supermeteo.service.ApiClient
import it.ixnenex.supermeteo.service.ApiInterfaceMeteo
import it.ixnenex.supermeteo.service.RetrofitBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class WidgetConfigurationActivity : Activity(), PrefsAdapterOnClickListener {

    /**
     * Five minutes in milliseconds.
     */
    val _INTERVALMILLIS = INTERVALMILLIS
    val TAG = "WidgetConfigurationActivity"
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads it from the intent extras.
     */
    var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    lateinit var _adapterPrefs: PrefsRecyclerAdapter
    lateinit var _apiClient: ApiInterfaceMeteo
    lateinit var _preferences: SharedPreferences
    lateinit var _recyclerView: RecyclerView
    lateinit var _repoMeteo: IRepositoryMeteo

    /**
     * Open so subclasses can change it; the same value goes to saveLocationId, updateWidgetData
     * and startAlarm.
     */
    open val typeWidget = "WIDGET_SMALL"

    lateinit var annullaTv: TextView
    lateinit var linearLayoutManager: LinearLayoutManager
    val SHARED_PREFERENCES_NAME = "FlutterSharedPreferences"
    /**
     * Index in prefsUiItem of the row currently flagged selected; onItemSelectedClick clears that
     * row before flagging the new one.
     */
    var selectedIdPosition = 0
    lateinit var startbtn: Button
    /**
     * Empty means nothing is chosen yet, and evaluateIfCanStartWidget then shows an error instead
     * of saving.
     */
    var selectedIdLocation = ""
    var selectedNameLocation = ""
    lateinit var tvNoPrefs: TextView

    var prefsUiItem = arrayListOf<PrefsUiItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _preferences = getSharedPreferences(
            SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

        _apiClient = ApiClient(RetrofitBuilder.apiService)
        _repoMeteo = MeteoRespository(_apiClient as ApiClient, _preferences)

        // Set first so that backing out, or finishing for a bad id, reports cancellation to the
        // host; only evaluateIfCanStartWidget replaces it with RESULT_OK.
        setResult(RESULT_CANCELED)

        setContentView(R.layout.appwidget_configure)

        val extras = intent.extras
        if (extras != null) {
            // A "WidgetId" extra takes precedence over the standard widget id extra. -1 means it
            // is absent. With no extras at all, mAppWidgetId stays INVALID_APPWIDGET_ID.
            val idWidgetFromMainActivity = intent.getIntExtra("WidgetId", -1)
            if (idWidgetFromMainActivity > -1)
                mAppWidgetId = idWidgetFromMainActivity
            else
                mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
        }
        // An unresolved id ends the activity with the cancelled result set above.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }

        _recyclerView = findViewById(R.id.rv_prefs_location)

        linearLayoutManager = LinearLayoutManager(this)
        _recyclerView.layoutManager = linearLayoutManager

        _adapterPrefs =
            PrefsRecyclerAdapter(prefsUiItem, this@WidgetConfigurationActivity)
        _recyclerView.adapter = _adapterPrefs

        annullaTv = findViewById(R.id.tv_annulla)
        startbtn = findViewById(R.id.btn_start)

        startbtn.setOnClickListener{
            // Runs on Main because evaluateIfCanStartWidget is suspend and shows a Toast or
            // finishes the activity.
            GlobalScope.launch(Dispatchers.Main) {
                evaluateIfCanStartWidget()
            }
        }

        tvNoPrefs = findViewById(R.id.tv_no_prefs)

        annullaTv.setOnClickListener {
            abortWidget()
        }

    }

    /**
     * Cancels explicitly, putting the widget id in the result intent.
     */
    fun abortWidget() {
            val intent = Intent()
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(RESULT_CANCELED, intent)
            finish()
    }

    /**
     * The save and widget update run in a separate IO coroutine that is not awaited, so the
     * result, alarm and finish follow at once. For example, with id and name both "GEO", the value
     * "GEO#GEO" is saved under the widget id as a string.
     */
    open suspend fun evaluateIfCanStartWidget() {
        if (selectedIdLocation != "") {
            GlobalScope.launch(Dispatchers.IO) {
                _repoMeteo.saveLocationId(
                    mAppWidgetId.toString(), "$selectedIdLocation#$selectedNameLocation",
                    typeWidget)
                val appWidgetManager = AppWidgetManager.getInstance(this@WidgetConfigurationActivity)
                MeteoWidgetSmallDay.updateWidgetData(
                    this@WidgetConfigurationActivity, appWidgetManager, mAppWidgetId,
                    selectedIdLocation, selectedNameLocation, typeWidget)
            }
            val intent = Intent()
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(RESULT_OK, intent)

            startAlarm(this, typeWidget)

            finish()
        } else
            Toast.makeText(this,"Errore nella configurazione del widget, controlla la selezione",
                Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()

        // Both reads complete before updateUI, so the list is rebuilt once with the favourites and
        // the geo row together.
        GlobalScope.launch(Dispatchers.Main) {
            val allLocations = _repoMeteo.getUserFavLocations()
            val locationGeo = _repoMeteo.getLastGeoPosition()

            updateUI(allLocations, locationGeo)
        }
    }

    /**
     * Rebuilds the list from scratch and resets the selection index to 0. When a geo position
     * exists, a "GEO" row goes first, already selected, and becomes the chosen location; otherwise
     * no row is flagged and the selection fields keep their earlier values.
     */
    fun updateUI(locations: ArrayList<PrefsUiItem>, locationGeo: String) {
        prefsUiItem.clear()
        selectedIdPosition = 0
        _recyclerView.adapter?.notifyDataSetChanged()
        if (locationGeo != "") {
            prefsUiItem.add(
                PrefsUiItem(
                    "Posizione attuale", isSelected = true, isGeolocated = true, id = "GEO"
                )
            )
            selectedIdLocation = "GEO"
            selectedNameLocation = "GEO"
        }

        _adapterPrefs.addPrefsLocation(locations)
        _adapterPrefs.notifyDataSetChanged()
        // The empty message also shows when the only row is the geolocation one.
        if (prefsUiItem.size == 0 || ((prefsUiItem.size == 1) && prefsUiItem[0].isGeolocation)){
            tvNoPrefs.visibility = View.VISIBLE
        } else
            tvNoPrefs.visibility = View.GONE
    }

    /**
     * Example: with row 0 selected, tapping row 2 clears row 0, flags row 2, redraws both rows and
     * stores 2 as the new index.
     */
    override fun onItemSelectedClick(position: Int, item: PrefsUiItem) {

        prefsUiItem[selectedIdPosition].selected = false
        prefsUiItem[position].selected = true

        _adapterPrefs.notifyItemChanged(selectedIdPosition)
        _adapterPrefs.notifyItemChanged(position)
        selectedIdPosition = position
        selectedIdLocation = item.id
        selectedNameLocation = item.label

    }

}
