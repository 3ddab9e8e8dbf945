/*
 * Splash screen that keeps the user here until several start-up steps finish, then opens
 * MainActivity. Each step marks its slot in mDoAction through goToMain: data download (0),
 * geolocation (2), tutorial (3) and interstitial ad (4). Once 0, 2 and 3 are set, an interstitial
 * is tried if ads are enabled, otherwise MainActivity is launched. onCreate builds the Retrofit
 * client, loads followed localities into ShareData from the database or from configured defaults,
 * then zips the menu download with one forecast download per locality and saves each result to
 * storage. A 10-second timeout, the onResume path and the ad callbacks can also end the splash,
 * and launchMainActivity lets only the first of them through.
 */
package it.mediaset.meteo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.geocoder.RTIGeocoder;
import it.mediaset.archetype.geocoder.RTIGeocoderDB;
import it.mediaset.archetype.geocoder.RTIGeocoderListener;
import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.archetype.geocoder.RTIGeocoderPrecision;
import it.mediaset.archetype.geocoder.RTIGeocoderResult;
import it.mediaset.archetype.pushnotification.RTIPushNotification;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.example.rtisdk.RTISdkFacebook;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.manager.FlurryManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.publisher.PublisherDfpListener;
import it.mediaset.meteo.publisher.PublisherDfpManager;
import it.mediaset.meteo.service.ServiceRequest;
import it.mediaset.meteo.util.DeviceUtil;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.util.UserPreferenceUtil;
import it.mediaset.rtisdk.Utils;
import it.mediaset.rtisdk.modules.shortcut.RTIShortcutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SplashActivity extends Activity {
    /**
     * Request codes are kept distinct so onActivityResult can tell the tutorial from the location
     * settings screen; LOCATION_REQUEST is used only by the permission callback.
     */
    private static final String TAG = "SplashActivity";
    private static final int LOCATION_REQUEST = 1001;
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 1000;
    private static final int REQUEST_CODE_TUTORIAL = 999;
    /**
     * Retrofit service built in createRequest; loadData and saveJsonRequestLocalities dereference
     * it, so createRequest must run first.
     */
    private ServiceRequest request;

    /*
     * 0 Dati
     * 2 Geolocalizzazione
     * 3 Tutorial
     * 4 ADV
     */
    private boolean[] mDoAction = new boolean[] { false, false, false, false, false};
    /**
     * Set by the first launchMainActivity call that passes its guard; later calls then do nothing.
     */
    private boolean mIsGoNextActivity = false;

    /**
     * Sent to MainActivity under the "idLocalitySelected" extra.
     */
    private String mIdLocalitySelected = null;
    /**
     * Holds the pending 10-second timeout; goToMain removes the callback and sets this back to
     * null.
     */
    private Handler mHandler = null;
    /**
     * onStart runs again after returning from the tutorial or the settings screen, so this flag
     * limits the tutorial and geolocation branch to the first start.
     */
    private boolean mJustStarted = false;

    /**
     * While true, onResume does not launch MainActivity and goToMain skips the interstitial; it
     * stays true after the tutorial returns RESULT_OK.
     */
    private boolean mOpenTutorial = false;

    /**
     * Current geocoder; detectGeocoding replaces it, and onUpdateGeoLocation stops it and sets it
     * to null.
     */
    private RTIGeocoder mRTIGeocoder = null;
    
    /**
     * Set in onPause and never reset, so every later onResume tries to launch MainActivity and
     * paintADV does nothing.
     */
    private boolean isPaused = false;
    /**
     * Prefix of the per-locality preference key, e.g. a locality named "Milano" is stored as
     * "follow_Milano".
     */
    private static final String FOLLOW = "follow_";
    /**
     * Once built, the dialog is kept, so showDialogGPS never builds a second one.
     */
    private AlertDialog mDialogGPS = null;
    /**
     * Sources zipped by loadData: index 0 is the menu JSON, index 1 the forecasts of the shared
     * localities.
     */
    private List<Observable<?>> requests = new ArrayList<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        // Must come before loadData, which uses the service this creates.
        createRequest();
        FlurryManager.getInstance().fetchFlarryItems("Sportmediaset Android - card");

        // Decodes the background into the memory cache only, so later screens can show it without
        // decoding it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).handler(new Handler()).build();
        ImageLoader.getInstance().loadImage("drawable://" + R.drawable.background, options, null);

        // App shortcuts need API 25 (N_MR1) or later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if(getApplicationContext()!= null) {
                RTIShortcutManager.with(getApplication()).addShortcut("News","News",Icon.createWithResource(getApplicationContext(),R.mipmap.ic_launcher),"telderel://app.weather.example/news", 0);
            }
        }

        // The push SDK is set up from this activity, which its Play services check needs.
        RTIPushNotification.setup(this, (String) RTIConfig.configuration.get("rti.pn.appSecret"));
        RTIPushNotification.registerForRemoteNotifications();

        // Order matters: loadLocalities fills ShareData before loadData reads its localities for
        // the forecast downloads.
        loadSplashADV();
        loadLocalities();
        loadData();
    }

    private void createRequest() {
        // cache HTTP da 1 MB
        Cache cache = new Cache(getCacheDir(), 1048576);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(cache).build();

        // The scalars converter makes getJson deliver the raw body as a String, and the RxJava2
        // adapter returns it as an Observable.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://device.example/")
            .client(okHttpClient)
            .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();
        request = retrofit.create(ServiceRequest.class);
    }


    private void loadData() {
        // The menu URL comes from the configuration key "app.menu".
        Object rawUrl = RTIConfig.configuration.get("app.menu");
        String url = rawUrl.toString();
        requests.add(request.getJson(url));
        requests.add(saveJsonRequestLocalities(ShareData.getInstance().getLocalities()));

        // zip emits once both sources have answered; any failure, including a JSON error in the
        // forecast zip, goes to the error consumer instead.
        Observable.zip(requests, new Function<Object[], Object>() {
            @Override
            public Object apply(Object[] file) throws Exception {
                // Only the menu string at index 0 is used here; the forecast source has already
                // saved its files.
                String rawJson = (String) file[0];
                // An empty or null body leaves the saved menu file untouched.
                if (rawJson != null && !rawJson.isEmpty()) {
                    FileUtil.saveDataOnStorage(getBaseContext(), rawJson.getBytes(), "", "menu", false);
                }
                // Placeholder value: the subscriber only needs to know that the work finished.
                return new Object();
    }
}).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override public void accept(Object o) throws Exception {
                        Log.d(TAG, "All right");
                        goToMain(0);
                    }

                }, new Consumer<Throwable>() {
                    // A failed download still marks step 0, so download errors do not keep the
                    // user on the splash.
                    @Override public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "Error in load Data");
                        goToMain(0);
                    }
                });
    }

    @Override
    protected void onPause() {

        // Stops ad callbacks from reaching the splash while it is paused.
        PublisherDfpManager.getInstance().setListener(null);

        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back after any pause, for example from the location settings screen
        // (onActivityResult runs just before this), launches MainActivity at once unless the
        // tutorial was opened.
        if (isPaused) {
            if (!mOpenTutorial)
                launchMainActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mJustStarted) {
            mJustStarted = true;

            // First run: step 3 stays false, and geolocation plus the timeout wait for the
            // tutorial result in onActivityResult.
            if (!MeteoUtil.isViewedTutorialStart(this)) {
                mDoAction[3] = false;
                openTutorial();
            } else {
                // Tutorial already seen: step 3 is done; geolocation starts and the 10-second
                // timeout is armed.
                mDoAction[3] = true;
                checkGeolocalitation();
                goToMainAfterTime();
            }
        }

        // Runs on every start, not just the first, so the launching intent is checked each time.
        Utils.verifyEvent(getIntent(),"weather.example");
        RTISdkFacebook.openFromPush(this);
    }

    private void goToMainAfterTime() {
        Log.i(TAG, "MHandler for start main");
        // A new Handler replaces mHandler; after 10000 ms the runnable calls launchMainActivity,
        // whatever steps are still open.
        mHandler = new Handler();
        mHandler.postDelayed(forceRunnableSplashScreenClose, 10000);
    }

    /**
     * Controlla lo stato dei permessi e le impostazioni di geolocalizzazione.
     * In caso positivo procede con il detect altrimenti chiude lo splash.
     *
     */
    public void checkGeolocalitation() {
        // Three outcomes: location on and allowed in the preferences starts detection; first
        // access with location off shows the settings dialog; anything else marks step 2 at once.
        boolean isFirstAccess = MeteoUtil.isFirstAccess(this);
        boolean isLocationEnable = DeviceUtil.isLocationEnabled(this);
        boolean isEnableGeolocalitation = MeteoUtil.isEnableGeolocalitation(this);

        if (isLocationEnable && isEnableGeolocalitation) {
            detectGeocoding();
        } else {
            if (isFirstAccess && !isLocationEnable) {
                showDialogGPS();
            } else {
                goToMain(2);
            }
        }
    }

    /**
     * Restituisce la città corrente in GPS
     *
     */
    public void detectGeocoding() {
        // Stops a geocoder still running from an earlier call before it is replaced.
        if (mRTIGeocoder != null)
            mRTIGeocoder.stopUpdatingLocation();

        // Only the best-location and location-not-changed callbacks act; the others are empty.
        mRTIGeocoder = new RTIGeocoder(null, new RTIGeocoderListener() {
            @Override
            public void onUpdateLocation(RTIGeocoderResult result) {
            }

            @Override
            public void onUpdateBestLocationInTimeInterval(final RTIGeocoderResult result) {

                // The callback may arrive on another thread; onUpdateGeoLocation touches UI state
                // and is always run on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onUpdateGeoLocation(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateGeoLocation(result);
                        }
                    });
                }
            }

            @Override
            public void onCantFindPreciseItalianLocation(RTIGeocoderResult result) {
            }

            @Override
            public void onBestLocationNotChangedInTimeInterval(RTIGeocoderResult result) {
                Log.i(TAG, "onBestLocationNotChangedInTimeInterval");
                // onUpdateGeoLocation sets mRTIGeocoder to null, so a late callback after that
                // does nothing.
                if (mRTIGeocoder != null) {
                    mRTIGeocoder.stopUpdatingLocation();
                    goToMain(2);
                }
            }

            @Override
            public void onLocationServicesNotEnabled(String reason) {
            }

            @Override
            public void onCantFindLocationForCoordinate(double lat, double lng) {
            }

            @Override
            public void onLocationManagerProviderEnabled(String provider) {
            }

            @Override
            public void onLocationManagerProviderDisabled(String provider) {
            }

            @Override
            public void onLocationManagerStatusChanged(String provider, int status, Bundle extras) {
            }
        });

        try {
            // Without the permission, updates start later in onRequestPermissionsResult once it is
            // granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            } else {
                mRTIGeocoder.startUpdatingLocation();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Gestione permessi di localizzazione.
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST: {
                // An empty grantResults array, as after an interrupted request, counts as a
                // refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the geocoder created by detectGeocoding just before the permission
                    // request.
                    mRTIGeocoder.startUpdatingLocation();
                } else {
                    // A refusal turns geolocation off in the preferences, so later checks skip
                    // detection, and ends the geolocation step.
                    MeteoUtil.setEnableGeolocalitation(this, false);
                    goToMain(2);
                }
            }
        }
    }

    /**
     * Risposta dal geocoding
     *
     * 
     * @param place
     */
    private void onUpdateGeoLocation(RTIGeocoderResult place) {

        if (place != null) {
            boolean showBadLocation = false;
            // Uses decoratedPlace by default; with Bad precision it falls back to bestPlace and
            // flags the locality as a bad location.
            RTIGeocoderPlace rtiPlace = place.decoratedPlace;

            if (place.precision == RTIGeocoderPrecision.Bad) {
                rtiPlace = place.bestPlace;
                showBadLocation = true;
            }

            if (rtiPlace != null) {
                MeteoUtil.setShowedBadLocation(getBaseContext(), showBadLocation);
                Locality loc = LocalityMapper.getLocalityFromRTIGeocoderPlace(rtiPlace, true, showBadLocation);
                // The detected place becomes the position locality and is inserted at index 0 of
                // the geolocated localities.
                ShareData.getInstance().getPositionLocality(loc);
                ShareData.getInstance().addGeoLocality(0, loc);

                ArrayList<Locality> locs = new ArrayList<Locality>();
                locs.add(loc);
                saveJsonRequestLocalities(locs);

                // A found place turns geolocation on in the preferences.
                MeteoUtil.setEnableGeolocalitation(this, true);
            }
        }

        // Runs whether or not a place was found, so step 2 is marked either way.
        if (mRTIGeocoder != null)
            mRTIGeocoder.stopUpdatingLocation();

        mRTIGeocoder = null;
        goToMain(2);
    }

    /**
     * Mostra il dialog che consente all'utente di modificare le impostazioni di sistema riguardanti la localizzazione.
     *
     */
    private void showDialogGPS() {
        try {
            // At most one dialog per activity instance; a later call returns even if the first was
            // dismissed.
            if (mDialogGPS != null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogtStyle);
            // Not cancelable, so the user must choose one of the two buttons.
            builder.setCancelable(false);

            builder.setTitle(getResources().getString(R.string.gps_popup_title));
            builder.setMessage(getResources().getString(R.string.gps_popup_message));
            builder.setPositiveButton(getResources().getString(R.string.gps_popup_btn_enable), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The return comes to onActivityResult with LOCATION_SETTINGS_REQUEST_CODE.
                    startActivityForResult(intent, LOCATION_SETTINGS_REQUEST_CODE);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.gps_popup_btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining ends the geolocation step without detection.
                    goToMain(2);
                }
            });

            mDialogGPS = builder.create();

            // Showing a dialog on a finishing activity can fail, so it is only shown while the
            // activity is still alive.
            if (!isFinishing())
                mDialogGPS.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lancia il tutorial di scorrimento caricamento app
     */
    private void openTutorial() {
        // Guards against opening a second tutorial over the first.
        if (mOpenTutorial)
            return;

        mOpenTutorial = true;
        Intent intent = new Intent(SplashActivity.this, TutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result returns to onActivityResult with REQUEST_CODE_TUTORIAL.
        startActivityForResult(intent, REQUEST_CODE_TUTORIAL);
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation);
    }

    /**
     * Carica le localita dal DB e le inserisce in ShareData
     */
    @SuppressWarnings("unchecked")
    private void loadLocalities() {
        ShareData shareData = ShareData.getInstance();
        boolean isFirstAccess = MeteoUtil.isFirstAccess(this);
        ArrayList<Locality> locs = LocalityMapper.getLocalities();
        // Localities saved in the database are added to ShareData first.
        if (locs != null && !locs.isEmpty()) {
            shareData.addLocalities(locs);
        }

        // Equivalent to first access or no saved localities; e.g. a returning user with an empty
        // database is reset to the default list.
        if (isFirstAccess || (!isFirstAccess && (locs == null || locs.isEmpty()))) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("location", "*");
            // Logs a reset event with location "*" before the defaults replace the list.
            RTIAnalytics.bigData("meteo.reset", data);
            loadDefaultLocality();
        }
    }

    /**
     * Carica le localita' di default nel caso non sia impostata dall'utente
     */
    @SuppressWarnings("unchecked")
    private void loadDefaultLocality() {
        // Defaults replace everything: both the database and the ShareData list are cleared first.
        LocalityMapper.clearDatabase(this);
        ShareData shareData = ShareData.getInstance();
        shareData.clearLocalities();

        if (RTIConfig.configuration.containsKey("meteo.default.locations")) {
            // The configured value is a list of place ids; each is looked up in the geocoder
            // database and its first match becomes a followed locality.
            ArrayList<String> defaultLocalities = (ArrayList<String>) RTIConfig.configuration.get("meteo.default.locations");
            if (defaultLocalities != null && !defaultLocalities.isEmpty()) {
                RTIGeocoderDB geocoderDB = RTIGeocoderDB.defaultDB();

                for (String id : defaultLocalities) {
                    // Blank or null ids are skipped.
                    if (id != null && !id.trim().equalsIgnoreCase("")) {
                        List<RTIGeocoderPlace> findLocality = geocoderDB.searchPlaceById(id);
                        if (findLocality != null && !findLocality.isEmpty()) {
                            Locality loc = LocalityMapper.getLocalityFromRTIGeocoderPlace(findLocality.get(0), false, false);
                            shareData.addLocality(loc, true);
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("location", loc.id);
                            RTIAnalytics.bigData("meteo.follow", data);

                            // Localities without a name are followed but get no preference key and
                            // no follow event.
                            if(!TextUtils.isEmpty(loc.name)) {
                                UserPreferenceUtil.saveBool(this, FOLLOW + loc.name, true );

                                RTISdkFacebookManager.logEvent(loc, RTISdkFacebookManager.FOLLOW);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds one getJson per non-null locality; nothing is downloaded until the returned
     * Observable is subscribed. zip waits for every response, then reshapes each one into Id, Nl,
     * data and metadata and saves it through saveData.
     */
    public Observable<Object> saveJsonRequestLocalities(final ArrayList<Locality> locs) {
        List<Observable<?>> requests = new ArrayList<>();
        if (locs != null) {
            for (Locality loc : locs) {
                if (loc == null) continue;
                Observable<String> observable = request.getJson(getJsonLocalityUrl(loc));
                requests.add(observable);
            }
        }
        // zip of no sources completes without a value, which would hold back loadData's zip.
        if (requests.isEmpty()) {
            return Observable.<Object>just(true);
        }

        return Observable.zip(requests, new Function<Object[], Object>() {
            @Override
            public Object apply(Object[] objects) throws Exception {
                for (int i = 0; i < locs.size(); i++) {
                    String rawJson = (String)objects[i];
                    // A body that is not valid JSON throws here and fails the whole zip.
                    JSONObject json = new JSONObject(rawJson);
                    JSONObject newJson = new JSONObject();
                    // Example output: {"Id": id, "Nl": name, "data": ..., "metadata": ...}; data
                    // and metadata are copied only if present.
                    newJson.put("Id", locs.get(i).id);
                    newJson.put("Nl", locs.get(i).name);
                    if (json.has("data")) {
                        newJson.put("data", json.get("data"));
                    }
                    if (json.has("metadata")) {
                        newJson.put("metadata", json.get("metadata"));
                    }
                    saveData(newJson, locs.get(i), locs.get(i).id);
                }
                return true;
            }
        });
    }

    /**
     * Ritorna l'url per richiedere il jsondelle previsioni per la localita passata
     *
     * 
     * @param loc
     * @return
     */
    private String getJsonLocalityUrl(Locality loc) {
        String url = null;

        // Returns null if the configuration or its "app.meteo.epson.baseurl" key is missing.
        if (RTIConfig.configuration != null && RTIConfig.configuration.get("app.meteo.epson.baseurl") != null)
            url = RTIConfig.configuration.get("app.meteo.epson.baseurl").toString();

        // Fills the template: a base ending in "/{place_id}" with locality id "123" becomes
        // ".../123".
        if (loc != null && url != null)
            url = url.replace("{place_id}", loc.id);

        return url;
    }

    /**
     * Salva il json su file system per la localita selezionata
     *
     * 
     * @param rawJson
     * @param locality
     */
    void saveData(JSONObject rawJson, Locality locality, String id) {
        if (rawJson != null) {
            try {
                String json = rawJson.toString();
                // Written into the "locs" folder under a file named by the locality id.
                FileUtil.saveDataOnStorage(getBaseContext(), json.getBytes(), "locs", id, false);

                Location location = MeteoUtil.getLocationForecastFromJson(json);

                if (location != null) {
                    // Picks the current hour of the forecast in the locality's time zone.
                    ForecastHour hour = MeteoUtil.getTodayForecastHour(location, locality.timezone);
                    if (hour != null && locality != null) {
                        // Updates the cached card data: temperature as an int, forecast code and
                        // the current time in milliseconds.
                        ShareData.getInstance().updateDataForecastLocality(locality.id, hour.temperature.intValue(), hour.codeForecast, new Date().getTime());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Change activity if finish geocoding and ADV
     * 
     * @param action
     */
    protected void goToMain(int action) {
        // Any call, for any step, also cancels the pending timeout.
        mDoAction[action] = true;

        if (mHandler != null) {
            Log.i(TAG, "Remove handler callback");
            mHandler.removeCallbacks(forceRunnableSplashScreenClose);
            mHandler = null;
        }

        // Example: data (0), geolocation (2) and tutorial (3) done leads to the ad check; any of
        // them still open makes this call only record its step.
        if (mDoAction[0] && mDoAction[2] && mDoAction[3]) {
            // The interstitial is tried only if step 4 is not done, ads are enabled, the activity
            // is not finishing and no tutorial was opened.
            if (!mDoAction[4] && isAdvActive() && !isFinishing() && !mOpenTutorial) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When no interstitial is shown, MainActivity opens directly; a shown ad
                        // leads on through onClosedAd or onResume.
                        if (!PublisherDfpManager.getInstance().showInterstitial()) {
                            Log.i(TAG, "No intersitial go to main");
                            launchMainActivity();
                        }
                    }
                });

            } else {
                launchMainActivity();
            }
        }
    }

    /**
     * call main activity
     */
    protected void launchMainActivity() {
        // Several paths can end here: goToMain, the timeout, onResume and a declined interstitial.
        // The flag makes sure MainActivity is started and the splash finished only once, and never
        // after the user left the splash.
        if (!mIsGoNextActivity && !isDestroyed()) {
            mIsGoNextActivity = true;
            Log.d(TAG, "launchMainActivity ########");
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            // The extra is sent as Serializable under "idLocalitySelected".
            bundle.putSerializable("idLocalitySelected", mIdLocalitySelected);
            Intent currentIntent = getIntent();
            if (currentIntent != null) {
                // Forwards the launching intent's data, action and push payload so MainActivity
                // sees what opened the app.
                intent.setData(currentIntent.getData());
                intent.setAction(currentIntent.getAction());
                intent.putExtra("notification_push_payload_intent", (Parcelable) getIntent().getParcelableExtra("notification_push_payload_intent"));
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing the splash keeps Back from returning to it.
            finish();
            // Applies the fade transition to this start-and-finish.
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    private void loadSplashADV() {
        // paintADV always runs on the main thread, directly when already there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            paintADV();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    paintADV();
                }
            });
        }
    }

    private void paintADV() {
        // A paused splash does not request an ad.
        if (isPaused)
            return;

        Log.d(TAG, "#### Paintadv");

        String adUnitId = (String) RTIConfig.configuration.get("google.mobile.ads.interstitial");

        // The listener links the ad to the step flags; onPause clears it.
        PublisherDfpManager.getInstance().setListener(new PublisherDfpListener() {
            @Override public void onLoadAd() {
            }

            @Override public void onError(String errorCode) {
                Log.e(TAG, errorCode);
                // An error marks step 4 without calling goToMain, so the next completed step
                // launches MainActivity without an ad.
                mDoAction[4] = true;
            }

            @Override public void onClosedAd() {
                Log.i(TAG, "Close Ad go to main");
                goToMain(4);
            }

            @Override public void onLeftApp() {
                Log.i(TAG, "go tu left app");
            }
        });

        // With no ad unit configured, step 4 is marked at once.
        if (!TextUtils.isEmpty(adUnitId)) {
            PublisherDfpManager.getInstance().getDFPInterstitial(adUnitId);
        } else {
            goToMain(4);
        }
    }

    boolean isAdvActive() {
        boolean toReturn = false;
        // A missing key means ads are off; a present key must hold a Boolean.
        if (RTIConfig.configuration.containsKey("google.mobile.ads.enabled")) {
            toReturn = (Boolean) RTIConfig.configuration.get("google.mobile.ads.enabled");
        }
        return toReturn;
    }

    /**
     * Gestisce le risposte dell'activity chiamata.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TUTORIAL) {
            // Tutorial completed: first access and tutorial are recorded, step 3 is set and the
            // timeout is armed; mOpenTutorial stays true, so no interstitial follows.
            if (resultCode == RESULT_OK) {
                checkGeolocalitation();

                MeteoUtil.setIsFirstAccess(this, false);
                MeteoUtil.setIsViewedTutorialStart(this, true);
                mDoAction[3] = true;
                mOpenTutorial = true;
                goToMainAfterTime();
            } else if (resultCode == RESULT_CANCELED) {
                goToMainAfterTime();
            }
        } else if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
            // Clearing first access first means checkGeolocalitation will not show the GPS dialog
            // again.
            MeteoUtil.setIsFirstAccess(this, false);
            checkGeolocalitation();

            goToMainAfterTime();
        }
    }

    //GoToMain after 10s
    private final Runnable forceRunnableSplashScreenClose = new Runnable() {
        @Override
        public void run() {
            // Goes straight to launchMainActivity, skipping the step checks and the interstitial.
            launchMainActivity();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismissed on stop; mDialogGPS keeps its reference, so showDialogGPS will not show it
            // again.
            if (mDialogGPS != null && mDialogGPS.isShowing()) {
                mDialogGPS.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "EX on mRTIGeocoder line 959");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops location updates if detection is still running.
            if (mRTIGeocoder != null)
                mRTIGeocoder.stopUpdatingLocation();
        } catch (NullPointerException e) {
            Log.e(TAG, "NPE on mRTIGeocoder line 969");
        }
        // Drops the request list built by loadData.
        requests.clear();
        // Removes the timeout so it cannot fire after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(forceRunnableSplashScreenClose);
        }
    }
}
