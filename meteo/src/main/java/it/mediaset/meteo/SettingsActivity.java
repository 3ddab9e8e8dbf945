/*
 * Hosts the settings screen: the activity supplies a toolbar with a close button and puts
 * SettingsPreferenceFragment into the content area. The fragment loads the static preferences from
 * XML, then on its first start requests a JSON menu from the URL configured under app.info, parses
 * it with Gson into MenuList and rebuilds the info category with one entry per menu item plus an
 * application version label. Tapping an entry opens SettingDescriptionActivity with that item's
 * index as its url extra. While the fragment is resumed, changes to six unit preferences are
 * reported to AnalyticsManager under Italian setting names. Every way out of the screen (close
 * button, back key, home item) goes through closeDialog, which finishes with a slide-out-right
 * animation.
 */
package it.mediaset.meteo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.MenuList;
import it.mediaset.meteo.request.MeteoJsonObjectRequest;
import it.mediaset.meteo.view.MeteoPreferenceCategory;

import org.json.JSONObject;

/**
 * Torna all'app con i parametri di configurazione selezionati utente.
 * I parametri sono distribuiti su dei menu.
 */
public class SettingsActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final static String TAG = "SettingsActivity";
    private final int REQUEST_CODE_THEME = 0;
    private Toolbar mToolbar = null;
    private ImageButton mButtonClose = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide toolbar_settings containing toolbar_close, and content_settings
        // for the fragment; the findViewById casts below assume them.
        setContentView(R.layout.activity_settings);

        // Lets the window draw under the status bar, as the other screens of the app do.
        setStatusBarTranslucent(true);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        mButtonClose = (ImageButton) mToolbar.findViewById(R.id.toolbar_close);

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        //Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_settings, new SettingsPreferenceFragment())
                .commit();

        // Logs the screen view once per activity creation, including re-creation after a
        // configuration change.
        AnalyticsManager.screen( "impostazioni" );
    }//onCreate()


    @Override
    public void onStart() {
        super.onStart();
    }//onStart()


    @Override
    public void onPause() {
        super.onPause();
    }//onPause()


    @Override
    public void onStop() {
        super.onStop();
    }//onStop()


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }//onCreateOptionsMenu()



    /**
     * Inridzza le api 3.* e 4.* dei menu
     *  API 2.* - onKeyDown()
     *  API >2.* - onOptionsItemSelected()
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the back press closes the screen but the event still reaches super; from
        // ECLAIR on it is consumed by returning true, so only closeDialog's animation runs.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR ) {
            //API 2.* doveva usare la deprecata funzione onKeyDown()
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                closeDialog(); // exit from Settings
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeDialog(); // exit from Settings
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }//onKeyDown


    /**
     * Inridzza il menu per le api ico 3.* e 4.*
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId() ) {
            case android.R.id.home:
                closeDialog(); // exit from Settings
                break;
            default:

                break;
        }
        // Returns true for every item, so no selection reaches the default handling, even items
        // other than home.
        return true;
    }//onOptionsItemSelected()


    public void closeDialog() {
        Intent returnIntent = new Intent();
        this.finish();
        // Must follow finish so the closing transition slides this screen out to the right while
        // the revealed one stays in place.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
    }//closeDialog()


    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }//showInputMethod()


    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            // FLAG_TRANSLUCENT_STATUS makes the status bar see-through and lets content extend
            // beneath it; clearing it restores the normal bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }//setStatusBarTranslucent()


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }//onSharedPreferenceChanged()




//************************************************************************************//
//*************************** SettingsPreferenceFragment *****************************//

    /**
     * This fragment shows the preferences of the application
     */
    public static class SettingsPreferenceFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {


        /**
         * Category pref_category_info from the XML; paintMenuInfo empties and refills it from the
         * remote menu.
         */
        private MeteoPreferenceCategory mCategoriInfo; //raggruppa le voci del menu info
        /**
         * Kept so a pending request can be cancelled before a new one is sent and when the
         * fragment is destroyed.
         */
        private MeteoJsonObjectRequest mSettingsJsonRequest;
        /**
         * Set on the first onStart so the menu is fetched once per fragment instance, not on every
         * return to the screen.
         */
        private boolean mJustLoaded = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            //pref_category_info
            mCategoriInfo = (MeteoPreferenceCategory) findPreference("pref_category_info");
        }//onCreate()


        /**
         * aggiungo il label versione applicazione
         */
        private void addVersionLabel(MeteoPreferenceCategory preferenceCategory) {
            Preference preferenceApplication = new Preference(getActivity());
            preferenceApplication.setSelectable(true);

            String app_ver = "";
            try {
                // If the package lookup fails the version label shows an empty summary.
                app_ver = getActivity().getPackageManager().getPackageInfo( getActivity().getPackageName(), 0 ).versionName;
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            preferenceApplication.setTitle(getString(R.string.pref_title_version));
            preferenceApplication.setSummary(app_ver);

            preferenceCategory.addPreference(preferenceApplication);

        }//addVersionLabel


        @Override
        public void onStart() {
            super.onStart();

            if (!mJustLoaded) {
                mJustLoaded = true;

                if (mSettingsJsonRequest != null) {
                    mSettingsJsonRequest.cancel();
                    mSettingsJsonRequest = null;
                }

                // The menu address comes from the shared RTIConfig configuration under app.info.
                String menuURL = RTIConfig.configuration.get("app.info").toString();
                MeteoApplication application = MeteoApplication.getSharediMoobyteApplication();

                mSettingsJsonRequest = new MeteoJsonObjectRequest(Request.Method.GET, menuURL, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // A response without a menu key, or arriving after mCategoriInfo
                                // was not found, leaves the category as it is.
                                if (response != null && response.has("menu")) {
                                    if (mCategoriInfo != null) {

                                        String jsonMenu = null;
                                        try {
                                            // The whole response is turned back into text so Gson
                                            // can map it onto MenuList, whose menu list is read
                                            // below.
                                            jsonMenu = response.toString();
                                            if (jsonMenu != null && !jsonMenu.equalsIgnoreCase("")) {

                                                MenuList menu = new Gson().fromJson(jsonMenu, MenuList.class);
                                                if (menu != null && menu.menu != null && !menu.menu.isEmpty()) {

                                                    //disegna il menu
                                                    paintMenuInfo(menu);
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );

                // Volley delivers onResponse on the main thread, so paintMenuInfo can change the
                // preference views directly.
                application.addToRequestQueue(mSettingsJsonRequest);
            }
        }//onStart()


        @Override
        public void onDestroy() {
            // Cancelling stops Volley from delivering a response to a fragment that is gone.
            if (mSettingsJsonRequest != null) {
                mSettingsJsonRequest.cancel();
                mSettingsJsonRequest = null;
            }
            super.onDestroy();
        }//onDestroy()


        /**
         * Aggiunge i menu a setting principale
         */
        private void paintMenuInfo(MenuList menuList) {
            if (menuList != null && menuList.menu != null && !menuList.menu.isEmpty()) {
                //resetta tutto il menu
                mCategoriInfo.removeAll();

                //disegna a schermi menuList
                for (int i = 0; i < menuList.menu.size(); i++) {
                    // Fully qualified because android.view.Menu is imported in this file under the
                    // same simple name.
                    it.mediaset.meteo.model.entity.Menu menu = menuList.menu.get(i);
                    if (menu != null) {
                        // Each item's index field is the page address; it is copied into a local
                        // so the click listener below captures this item's value.
                        String url = menu.index;
                        Preference preferenceApplication = new Preference(getActivity());
                        (preferenceApplication).setTitle(menu.label);
                        preferenceApplication.setSelectable(true);

                        preferenceApplication.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {

                                openSettingActivity(url);

                                // Returning false leaves the preference's default click handling
                                // in place after the description screen is opened.
                                return false;
                            }
                        });
                        mCategoriInfo.addPreference(preferenceApplication);
                    }
                }

                // Added after the loop so the version always appears as the last entry of the
                // category.
                addVersionLabel(mCategoriInfo);

            }
        }//paintMenuInfo()


        /**
         * apri la WebView con la descrizione della preferenza
         */
        public void openSettingActivity(String urlPreference) {
            Intent intent = new Intent(getActivity(), SettingDescriptionActivity.class);
                // SettingDescriptionActivity receives the address under the url key.
                intent.putExtra("url", urlPreference);

            startActivity(intent);
            // Slides the description screen in from the right while this one stays still,
            // mirroring closeDialog's exit.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
        }//openSettingActivity()


        /**
         * Registra il listener delle sharedPreferences all'onResume()
         */
        @Override
        public void onResume() {
            super.onResume();
            // Registered only while resumed, so changes made while the fragment is paused are
            // never reported.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }//onResume()


        /**
         * Rimuove listener sharedPreferences all'onPause()
         */
        @Override
        public void onPause() {
            // Unregistered before super.onPause, pairing with the registration in onResume.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }//onPause()



        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String value = null; //valore del settaggio
            String name = null; //nome del setting
            // Null or empty keys are not reported at all.
            if( key != null && !key.equalsIgnoreCase("") ) {

                switch ( key ) {
                    case "pref_telderel_temperature":
                        // Each case reads the stored value as a string with an empty default, e.g.
                        // a changed temperature unit is sent as name temperatura with its stored
                        // value.
                        value = sharedPreferences.getString( key, "" );
                        name = "temperatura";
                        break;

                    case "pref_telderel_rain":
                        value = sharedPreferences.getString( key, "" );
                        name = "pioggia";
                        break;

                    case "pref_telderel_snow":
                        value = sharedPreferences.getString( key, "" );
                        name = "neve";
                        break;

                    case "pref_telderel_wind":
                        value = sharedPreferences.getString( key, "" );
                        name = "vento";
                        break;

                    case "pref_telderel_pressure":
                        value = sharedPreferences.getString( key, "" );
                        name = "pressione";
                        break;

                    case "pref_telderel_height_sea":
                        value = sharedPreferences.getString( key, "" );
                        name = "altezze";
                        break;

                }

                // Keys outside the six cases still reach analytics, with both name and value null.
                AnalyticsManager.evnClickSettingsPreference( name, value );

            }
        }//onSharedPreferenceChanged()

    }//SettingsPreferenceFragment

//*************************** SettingsPreferenceFragment *****************************//
//************************************************************************************//

}//class Settings
