/*
 * Shows a full-screen splash and holds back the main activity until the startup work has finished.
 * RTIConfig's download callback loads saved or default localities, then queues the menu request
 * and one forecast request per locality. onStart runs the tutorial or geolocation, and goToMain is
 * called after each step ends. goToMain checks the mDoAction flags and the forecast counter; once
 * they pass, it loads an interstitial ad once, and the ad's end sets the last flag so the next
 * check launches MainActivity. A 10-second handler timeout launches MainActivity on its own unless
 * an ad is on screen.
 */
package it.mediaset.meteo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvozo.android.sdk.AdView;
import com.pelvozo.android.sdk.AdViewDelegate;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import pelvozo.dotwrap.AdWrap;
import pelvozo.dotwrap.WrapListener;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.config.RTIConfigListener;
import it.mediaset.archetype.geocoder.RTIGeocoder;
import it.mediaset.archetype.geocoder.RTIGeocoderDB;
import it.mediaset.archetype.geocoder.RTIGeocoderListener;
import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.archetype.geocoder.RTIGeocoderPrecision;
import it.mediaset.archetype.geocoder.RTIGeocoderResult;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.manager.FlurryManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.request.MeteoJsonObjectRequest;
import it.mediaset.meteo.util.DeviceUtil;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.util.NetworkUtil;
import it.mediaset.meteo.util.UserPreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every asynchronous callback funnels back into goToMain, so each one must set its step flag or
 * counter before calling it.
 */
public class SplashScreenActivity extends Activity {

    private static final String TAG = "SplashScreenActivity";

    /**
     * Prefix for the boolean preference written per followed locality, e.g. "follow_" plus the
     * locality name.
     */
    private static final String FOLLOW = "follow_";
    /**
     * Passed as the size argument when paintADV builds the AdWrap.
     */
    private static final String BANNER_SIZE = "interstitial";

    /**
     * Lets onActivityResult tell the tutorial's result apart from the location settings screen.
     */
    private static final int REQUEST_CODE_TUTORIAL = 999;

    /**
     * Request code for the system location settings screen opened from the GPS dialog.
     */
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 1000;

    //Contiene l'intent che ha aperto l'app
    private static Intent splashActivityIntent = null;

    /**
     * Returns the intent stored by the latest onCreate; it is null until some instance has been
     * created. Because it is static, it stays readable after this activity finishes, and each new
     * splash instance overwrites it.
     */
    public static Intent getSplashActivityIntent() {
        return splashActivityIntent;
    }

    /**
     * Writes the shared static field, so the last created splash instance decides what
     * getSplashActivityIntent returns.
     */
    private void setSplashActivityIntent(Intent intent) {
        splashActivityIntent = intent;
    }

    /**
     * Contenitore ADV
     */
    private LinearLayout mLinearLayoutContainerSplashADV;

    /**
     * Immagine
     */
    private ImageView imageViewSplashscreen = null;

    /**
     * Array booleano per verificare di aver eseguito tutte le azioni necessarie Indici: - 0:
     * Download Menù - 1: Bigdata "reset" - 2: Download Geolocalizzazione - 3: Visualizzazione
     * tutorial - 4: Adv splash screen
     */
    private boolean[] mDoAction = new boolean[]{false, false, false, false, false};

    /**
     * Handler per l'avvio ritardato della Main
     */
    private Handler mHandler = null;
    /**
     * Player video
     */
    private VideoView mVideoView;
    /**
     * Controller mediaplayer
     */
    private MediaController mMediaController = null;
    /**
     * Richiesta del json del menù
     */
    private MeteoJsonObjectRequest mMenuJsonRequest;
    /**
     * Contatore dei download delle localita
     */
    private int countDowmloadJson = 0;
    /**
     * Richieste delle previsioni delle localita
     */
    private final List<MeteoJsonObjectRequest> mForecastRequests = new ArrayList<>();

    /**
     * Oggetto utilizzato per delegare l'aggiornamento della geolocalizzazione
     */
    private RTIGeocoder mRTIGeocoder = null;

    /**
     * Se è stato avviato il caricamento dell'adv
     */
    private boolean mIsPaintADV = false;
    /**
     * Se l'adv è in display
     */
    private boolean mIsShowADV = false;
    /**
     * Se si è avviata l'activity principale dell'app
     */
    private boolean mIsGoNextActivity = false;
    /**
     * Se devo visualizzare l'activity di link relativo alla notifica push
     */
    private boolean mShowAppLink = false;

    /**
     * Dialog che informa sull'abilitazione del GPS
     */
    private AlertDialog mDialogGPS = null;

    /**
     * Se si è stata aperta la dialog del tutorial
     */
    private boolean mOpenTutorial = false;

    /**
     * Se si è stata attuata la geolocalizzazione automatica
     */
    private boolean mDetectGeolocation = false;
    /**
     * Created at most once per instance, in paintADV. Whether it is null picks the branch in
     * removeSplashADV, and it decides whether onStart reattaches the ad listener.
     */
    private AdWrap mAdserverView = null;
    /**
     * Makes the first-start block of onStart run once per instance, so the tutorial, geolocation
     * and timer are not restarted on every return to the activity.
     */
    private boolean mJustStarted = false;
    /**
     * Sent to MainActivity as the "idLocalitySelected" extra; it starts as null.
     */
    private String mIdLocalitySelected = null;

    //region SDK Listener
    private final RTIConfigListener mRTIConfigListener = new RTIConfigListener() {
        // Success and error are handled the same way, so a failed configuration download still
        // lets the splash go on with whatever RTIConfig.configuration holds. loadLocalities must
        // run before loadMenu, because loadMenu requests forecasts for the localities it puts into
        // ShareData.
        @Override
        public void onDownloadFinished() {
            loadLocalities();
            loadMenu();
            // Cleared after the first result, so a later configuration download does not reload
            // localities or re-queue requests.
            RTIConfig.setListener(null);
            goToMain();
        }

        // Same sequence as the success case; see onDownloadFinished.
        @Override
        public void onDownloadFinishedWithError() {
            loadLocalities();
            loadMenu();
            RTIConfig.setListener(null);
            goToMain();
        }
    };

    /**
     * Only three callbacks act: services disabled, best location found, and the empty ones that
     * are ignored. Both acting paths end by setting mDoAction[2] and calling goToMain.
     */
    private final RTIGeocoderListener rtiGeocoderListener = new RTIGeocoderListener() {
        @Override
        public void onLocationServicesNotEnabled(String error) {
            // With location services off, geocoding is stopped and any stored geolocated locality
            // is removed from ShareData, so no stale position is shown. The geolocation step then
            // counts as done.
            if (mRTIGeocoder != null) {
                mRTIGeocoder.stopUpdatingLocation();
            }

            ShareData.getInstance().removeGeoLocality();
            mDoAction[2] = true;
            goToMain();
        }

        // Aggiornamento della geolocalizzazione (può essere più di uno durante la cattura dei
        // dati iniziali entro il finestra temporale designata)
        @Override
        public void onUpdateLocation(RTIGeocoderResult newLocation) {

        }

        // Quando ho scaricato la posizione migleiore nella durata prevista
        @Override
        public void onUpdateBestLocationInTimeInterval(final RTIGeocoderResult newLocation) {
            // Marshals onto the UI thread, because onUpdateGeoLocation changes ShareData and the
            // step flags read by goToMain and can reach UI work through loadSplashADV.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onUpdateGeoLocation(newLocation);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateGeoLocation(newLocation);
                    }
                });
            }

        }

        @Override
        public void onBestLocationNotChangedInTimeInterval(RTIGeocoderResult newLocation) {

        }

        @Override
        public void onCantFindPreciseItalianLocation(RTIGeocoderResult result) {

        }

        @Override
        public void onCantFindLocationForCoordinate(double latitude, double longitude) {

        }

        // Implementazioni opzionali per la gestione del locationManager
        @Override
        public void onLocationManagerStatusChanged(String provider, int status, Bundle extras) {

        }

        // Metodi per informare se il provider è abilitato o meno
        @Override
        public void onLocationManagerProviderEnabled(String provider) {
        }

        @Override
        public void onLocationManagerProviderDisabled(String provider) {
        }
    };

    /**
     * Close, frequency skip, no ad and load error all end in removeSplashADV, which marks the ad
     * step done and rechecks goToMain. Only onClose passes true, which moves the work onto the UI
     * thread when called from another thread.
     */
    private final WrapListener adListener = new WrapListener() {
        @Override
        public boolean onResize() {
            return false;
        }

        @Override
        public boolean onOpen() {
            return false;
        }

        @Override
        public boolean onExpand() {
            return false;
        }

        @Override
        public boolean onClose() {
            Log.d(TAG, "#### onClose");
            // True because the ad was shown and then closed by the user.
            removeSplashADV(true);
            return false;
        }

        @Override
        public boolean onAdSkippedByFreq() {
            Log.d(TAG, "#### onAdSkippedByFreq");
            // The ad server skipped this ad because of its frequency rules, so the splash goes on
            // as if there were no ad.
            removeSplashADV(false);
            return false;
        }

        @Override
        public void onPlayVideo() {

        }

        @Override
        public void onAdReLoadedByRefresh() {

        }

        @Override
        public void onAdReceived() {
            //Se la chiamata è andata a buon fine fermo il runnable e visualizzo l'adv
            removeHandlerCallBack();
            // Cancels the 10-second forced launch first, so MainActivity cannot start over the ad,
            // then tells the wrapper the ad is in view.
            mAdserverView.callIsInView(true);
        }

        @Override
        public void handleRequest(String url) {

        }

        @Override
        public void onNoAdv() {
            Log.d(TAG, "#### onNoAdv");
            // No ad to show; the ad step is completed right away.
            removeSplashADV(false);
        }

        @Override
        public void onOrientationProperties() {

        }

        @Override
        public void onNotifySoundOn() {

        }

        @Override
        public void onNotifySoundOff() {

        }

        @Override
        public void onLoadError(boolean notifyListener) {
            Log.d(TAG, "#### onLoadError");
            // A load failure is treated like no ad, so the splash never waits on the ad server.
            removeSplashADV(false);
        }

        @Override
        public void onCreateEvent() {

        }
    };

    /**
     * A received ad starts the slide-in through showSplashADV; a failure goes through
     * removeSplashADV like the other failures.
     */
    private final AdViewDelegate.RequestListener advRequestListener = new AdViewDelegate.RequestListener() {
        @Override
        public void onReceivedAd(AdView adView) {
            Log.d(TAG, "#### onReceivedAd showSplashADV");
            showSplashADV();
        }

        @Override
        public void onFailedToReceiveAd(AdView adView, Exception e) {
            Log.d(TAG, "#### onFailedToReceiveAd");
            removeSplashADV(false);
        }

        @Override
        public void onReceivedThirdPartyRequest(AdView adView, Map<String, String> s,
                                                Map<String, String> map1) {

        }

    };

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing here launches MainActivity. Launch waits for the configuration callback and
        // onStart.
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must provide the video, image and ad container ids read below.
        setContentView(R.layout.activity_splashscreen);

        //region Inizializzo tutte le variabili necessarie
        mVideoView = (VideoView) findViewById(R.id.videoSplashscreen);
        imageViewSplashscreen = (ImageView) findViewById(R.id.imageSplashscreen);
        mLinearLayoutContainerSplashADV = (LinearLayout) findViewById(R.id.containerViewSplashscreenADV);

        // The static splash image stays visible while the asynchronous steps run.
        imageViewSplashscreen.setVisibility(View.VISIBLE);

        // Reset so the comparison in goToMain starts from zero for this instance.
        countDowmloadJson = 0;

        // Both ad flags start false: loadSplashADV may paint once, and the timeout runnable may
        // launch.
        mIsPaintADV = false;
        mIsShowADV = false;
        //endregion

        //Registro il listener per l'SDK
        RTIConfig.setListener(mRTIConfigListener);
        //Download delle impostazioni dal server
        RTIConfig.downloadConfiguration();
        FlurryManager.getInstance().fetchFlarryItems("Sportmediaset Android - card");
        // Stored statically so other classes can still read the launch intent through
        // getSplashActivityIntent after this activity finishes.
        setSplashActivityIntent(getIntent());
    }

    //region Caricamente delle localita preferite

    /**
     * Carica i dati delle localita da db
     */
    private void loadLocalities() {
        // Fills the ShareData singleton, whose locality count is later the number of forecast
        // responses goToMain waits for.
        ShareData shareDatLocality = ShareData.getInstance();
        boolean firstVersion = MeteoUtil.isFirstAccess(this);

        // Saved localities are added first, so an existing user keeps their list.
        ArrayList<Locality> locsDb = LocalityMapper.getLocalities();
        if (locsDb != null && !locsDb.isEmpty()) {
            shareDatLocality.addLocalities(locsDb);
        }
        //Se è il primo accesso, o se non ci sono localita salvate, si ricaricano le preferite di default
        //Nella localita di default faccio update del bigdata reset
        if (firstVersion || (!firstVersion && (locsDb == null || locsDb.isEmpty()))) {
            // The condition above reduces to "first access, or no saved localities (null or
            // empty)". In that case a "meteo.reset" analytics event with location "*" is sent,
            // then the defaults replace whatever was loaded.
            HashMap<String, String> mapAnalitycs = new HashMap<>();
            mapAnalitycs.put("location", "*");
            RTIAnalytics.bigData("meteo.reset", mapAnalitycs);
            //Carico le localita di default
            loadDefaultLocality();
        }
    }
    //endregion

    //region Caricamento ADV

    /**
     * Carica l'Adv dal server
     * Per prima cosa cerca la pubblicità sul server
     * Se nel config la il flag di attivazione della pubblicità non è a TRUE si salta al successivo
     */
    private void loadSplashADV() {
        //Mantengo questo flag in quanto è richiamato da più punti
        if (!mIsPaintADV) {
            // Set before painting, because goToMain can pass its checks many times (forecast
            // callbacks, onResume, the geolocation result). Without the flag, each pass would try
            // to create the ad again.
            mIsPaintADV = true;
            //Se sono nel Main Thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // paintADV builds views, so it must run on the main thread; calls from other
                // threads are posted with runOnUiThread.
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
    }
    //endregion

    //region Download Menù
    public void loadMenu() {
        // Reads the menu URL from the configuration and calls toString on it, so the "app.menu"
        // key must be present when this runs.
        String urlMenu = RTIConfig.configuration.get("app.menu").toString();

        final MeteoApplication meteoApp = MeteoApplication.getSharediMoobyteApplication();
        // GET with no request body; the response or error callback always sets mDoAction[0].
        mMenuJsonRequest = new MeteoJsonObjectRequest(Request.Method.GET, urlMenu, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                new Gson();

                                // The JSON is saved as the "menu" file with an empty folder
                                // argument, and only when the text is non-empty; exceptions while
                                // saving are swallowed.
                                String jsonText = response.toString();

                                if (jsonText != null && !jsonText.isEmpty()) {
                                    FileUtil.saveDataOnStorage(getBaseContext(), jsonText.getBytes(), "", "menu", false);
                                }
                            } catch (Exception e) {

                            }
                        }

                        // Set whether or not the response was saved, so a null or empty menu still
                        // lets startup go on.
                        mDoAction[0] = true;
                        goToMain();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Se il download fallisce vado avanti
                mDoAction[0] = true;
                goToMain();

            }
        });

        // Queued on the application-wide Volley queue; onDestroy cancels it through
        // mMenuJsonRequest.
        meteoApp.addToRequestQueue(mMenuJsonRequest);

        // Scariamo anche le localita preferite
        saveJsonRequestLocalities(ShareData.getInstance().getLocalities());

        //Scaricamento delle immagini di "Le mie localita"
        String imageUrl = "drawable://" + R.drawable.banner_mielocalita;
        // Memory-only cache, power-of-two downsampling, ARGB_8888, and a Handler bound to the
        // calling thread for delivery.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler())
                .build();

        // With a null listener, nothing here waits for the bitmap. Because cacheInMemory is true,
        // the loaded image goes into the memory cache.
        ImageLoader.getInstance().loadImage(imageUrl, options, null);
    }

    @Override
    public void onStart() {
        // The first-start block runs once per instance. Later calls, such as after returning from
        // the tutorial or settings, restore the image while the ad shows, reattach the ad listener
        // and restart the timeout removed in onStop.
        super.onStart();

        // Tutorial, geolocation and the timeout are started only once per instance. Later onStart
        // calls, for example after returning from the tutorial or settings, restore the image
        // while the ad is shown, reattach the ad listener and restart the timeout removed in onStop.
        if (!mJustStarted) {

            mJustStarted = true;

            //Se è il primo accesso
            boolean isFirstApp = MeteoUtil.isFirstAccess(this);
            //Se il tutorial è già stato visualizzato
            boolean isViewTutorial = MeteoUtil.isViewedTutorialStart(this);
            ShareData shareDatLocality = ShareData.getInstance();
            //Se il tutorial non è stato ancora visualizzato
            if (!isViewTutorial) {
                // With the tutorial pending, step 3 stays false, so goToMain cannot pass until
                // onActivityResult sets it.
                mDoAction[3] = false;
                openTutorial();
            } else {
                // The tutorial was already seen: start geolocation, check once, and arm the
                // 10-second forced launch as a fallback.
                mDoAction[3] = true;
                checkGeolocalitation();
                goToMain();
                goToMainAfterTime();
            }
        } else {
            // Shows the splash image again when coming back while the ad was on screen.
            if (mIsShowADV) {
                imageViewSplashscreen.setVisibility(View.VISIBLE);
            }
            // onStop's removeADV detached the listener; it is attached again only while the ad
            // step is still open.
            if (mAdserverView != null && !mDoAction[4]) {
                mAdserverView.setWrapListener(adListener);
            }
            // Restarts the timeout cancelled in onStop, but only once the tutorial step is done
            // and MainActivity has not been started.
            if (mDoAction[3] && !mIsGoNextActivity) {
                goToMainAfterTime();
            }
        }

        // Runs on every onStart, not only the first, so analytics sees each start with the current
        // intent.
        verifyEvent(getIntent());
    }

    private void verifyEvent(Intent intent) {
        // Push notification branch: the referral is set to "notifica push", and an event is sent
        // only when the "e_t" extra is non-empty.
        if (intent.getBooleanExtra("is_notify", false)) {
            String e_t = intent.getStringExtra("e_t");
            String n_t = intent.getStringExtra("notificationType");
            String n_st = intent.getStringExtra("notificationSubtype");
            String n_id = intent.getStringExtra("notificationId");
            String a_n = intent.getStringExtra("appName");

            // Informo RTIAnalytics dell'origine
            RTIAnalytics.setReferral("notifica push");
            // Traccio l'evento se c'è un editoriale
            if (!TextUtils.isEmpty(e_t))
                setEventCaldaLin(e_t, n_t, n_st, n_id, a_n);
        } else if (intent.getBooleanExtra("is_fb_card_notify", false)
                || intent.getBooleanExtra("is_fb_push_notify", false)) {
            // Traccio sempre che c'è un editoriale
            String e_t = "notifica push";
            // For these notification flags the event fields are fixed, apart from the id, which is
            // read from the "fb_campaing_id" extra.
            String n_t = "editoriale";
            String n_st = null;
            String n_id = intent.getStringExtra("fb_campaing_id");
            String a_n = "meteo.it";

            setEventCaldaLin(e_t, n_t, n_st, n_id, a_n);
        } else {
            // Any other start is treated as a possible deep link; an event is sent only when the
            // intent carries data.
            String referrer = null;
            final String e_t = "deeplink";
            String n_st = null;
            String n_id = null;
            String a_n = "meteo.it";

            // getReferrer exists only from API 22 (LOLLIPOP_MR1), so on older devices the referrer
            // stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && getReferrer() != null) {
                referrer = getReferrer().toString();
                if (referrer.startsWith("android-app://")) {
                    referrer = referrer.replace("android-app://", "");
                }
            }
            //Viene passata la URL del servizio
            if (intent.getData() != null) {
                // The full data URI becomes the subtype. The referrer, not a notification type,
                // fills the notificationType slot in the event.
                n_st = intent.getData().toString();
                // Informo RTIAnalytics dell'origine
                RTIAnalytics.setReferral("deeplink");

                setEventCaldaLin(e_t, referrer, n_st, n_id, a_n);
            }
        }
    }

    //Traccia l'evento di apertura
    private void setEventCaldaLin(String e_t, String n_t, String n_st, String n_id, String a_n) {
        // Null values are put into the map as they come and passed on to RTIAnalytics unchanged.
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("notificationType", n_t);
        eventMap.put("notificationSubtype", n_st);
        eventMap.put("notificationId", n_id);
        eventMap.put("appName", a_n);

        // The first argument is the event name; the map holds the four notification fields.
        RTIAnalytics.event(e_t, eventMap);
    }
    //endregion

    //region Caricamento impostazioni localita

    /**
     * Carica le localita preferite di default
     */
    private void loadDefaultLocality() {

        // Pulisco il database delle localita
        LocalityMapper.clearDatabase(this);
        // The database and the in-memory list are both cleared, so the defaults replace any
        // earlier localities instead of being added to them.
        ShareData shareDatLocality = ShareData.getInstance();
        shareDatLocality.clearLocalities();

        //Carica dalla configurazione dei server le localita preferite
        if (RTIConfig.configuration.containsKey("meteo.default.locations")) {
            // The cast assumes the configuration value is an ArrayList of String ids.
            ArrayList<String> listIdsDefault = (ArrayList<String>) RTIConfig.configuration.get("meteo.default.locations");
            if (listIdsDefault != null && !listIdsDefault.isEmpty()) {
                RTIGeocoderDB rtiGeocoderDB = RTIGeocoderDB.defaultDB();
                for (String code : listIdsDefault) {
                    // Null or blank ids are skipped.
                    if (code != null && !code.trim().equalsIgnoreCase("")) {
                        //Prendo la localita dall'id
                        List<RTIGeocoderPlace> listRTIGeocoderDB = rtiGeocoderDB.searchPlaceById(code);
                        // Only the first place matching the id is used; an id with no match adds
                        // nothing.
                        if (listRTIGeocoderDB != null && !listRTIGeocoderDB.isEmpty()) {
                            //Converto la localita places in localita
                            RTIGeocoderPlace rtiGeocoderPlace = listRTIGeocoderDB.get(0);
                            final boolean isBadPositioning = false;
                            // Default places are added as non-geolocated (false) and never flagged
                            // as bad positioning.
                            Locality locality = LocalityMapper.getLocalityFromRTIGeocoderPlace(rtiGeocoderPlace, false, isBadPositioning);
                            //Inserisco la localtia nel database
                            shareDatLocality.addLocality(locality,true);
                            Log.d(TAG, "@@@ ADD LOCALITY [" + locality.id + "]");
                            //Aggiornamento del bigdata FOLLOW
                            Map<String, String> mapValues = new HashMap<String, String>();
                            // Each added default sends a "meteo.follow" analytics event keyed by
                            // its id.
                            mapValues.put("location", locality.id);
                            //Library dei bigdata
                            RTIAnalytics.bigData("meteo.follow", mapValues);
                            //Per essere sicuro delle informazioni che ho
                            if (!TextUtils.isEmpty(locality.name)) {
                                // Writes a follow flag, e.g. name "Roma" sets "follow_Roma" to
                                // true; this runs only when the name is non-empty.
                                UserPreferenceUtil.saveBool(this, FOLLOW + locality.name, true);
                                //Tracciamento operazione verso Facebook SDK
                                RTISdkFacebookManager.logEvent(locality, RTISdkFacebookManager.FOLLOW);
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region GeoLocalizzazione
    public static boolean isLocationEnabled(Context context) {
        // A missing LOCATION_MODE setting falls back to LOCATION_MODE_OFF, so the method then
        // returns false.
        return getLocationMode(context) != Settings.Secure.LOCATION_MODE_OFF;
    }

    private static int getLocationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }

    /**
     * Mostra la dialog per abilitare il GPS
     */
    private void showDialogGPS() {
        // Errors while building or showing the dialog are only printed; in that case mDoAction[2]
        // is not set by this method.
        try {
            // Built once per instance; once mDialogGPS is set, later calls do nothing, even if the
            // dialog was dismissed.
            if (mDialogGPS == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so back or an outside tap cannot dismiss it without running one
                // of the two buttons that drive the geolocation step.
                builder.setCancelable(false);
                builder.setTitle(getResources().getString(R.string.gps_popup_title));
                builder.setMessage(getResources().getString(R.string.gps_popup_message));
                builder.setPositiveButton(getResources()
                        .getString(R.string.gps_popup_btn_enable), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Step 2 stays open; onActivityResult with LOCATION_SETTINGS_REQUEST_CODE
                        // checks geolocation again when the user returns.
                        startActivityForResult(intent, LOCATION_SETTINGS_REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources()
                        .getString(R.string.gps_popup_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining completes the geolocation step without a position.
                        mDoAction[2] = true;
                        goToMain();
                    }
                });
                mDialogGPS = builder.create();
                mDialogGPS.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Se riesco a scaricare il nuovo posizionamento geografico mi salvo il risultato
     */

    private void onUpdateGeoLocation(RTIGeocoderResult newLocation) {
        // A null result skips storing, but the geocoder is still stopped and the step still
        // completes below.
        if (newLocation != null) {

            boolean isBadPositioning = false;
            RTIGeocoderPlace decoratedPlace = newLocation.decoratedPlace;

            // With Bad precision, the best place replaces the decorated place, and the locality is
            // marked as badly positioned.
            if (newLocation.precision == RTIGeocoderPrecision.Bad) {
                isBadPositioning = true;
                decoratedPlace = newLocation.bestPlace;
            }

            if (decoratedPlace != null) {
                // Remembers whether the stored position is a bad one.
                MeteoUtil.setShowedBadLocation(getBaseContext(), isBadPositioning);
                Locality geoLocality = LocalityMapper.getLocalityFromRTIGeocoderPlace(decoratedPlace, true, isBadPositioning);

                ShareData.getInstance().getPositionLocality(geoLocality);
                // The geolocated locality is inserted at index 0 and its forecast is requested
                // like any favourite.
                ShareData.getInstance().addGeoLocality(0, geoLocality);
                saveJsonRequestLocality(geoLocality);

                //Se ho preso la GeoLocalizzazione la abilito nel caso fosse stata disabilitata
                MeteoUtil.setEnableGeolocalitation(this, true);
            }

        }

        // Quando ho acquisito la localizzazione in modo soddisfacete dal modulo geocoder mi disconnetto
        if (mRTIGeocoder != null) {
            // The first best location ends geocoding; the geocoder is dropped so onDestroy does
            // not stop it again.
            mRTIGeocoder.stopUpdatingLocation();
        }
        mRTIGeocoder = null;
        // Set in every case, so one geocoder result is enough to release the geolocation step.
        mDoAction[2] = true;

        goToMain();
    }

    //Esegue il geocoder per la localita
    public void detectGeocoding() {
        // Stops any earlier geocoder so only one reports to rtiGeocoderListener.
        if (mRTIGeocoder != null) {
            mRTIGeocoder.stopUpdatingLocation();
        }

        // Results arrive through rtiGeocoderListener, possibly off the main thread, which that
        // listener handles.
        mRTIGeocoder = new RTIGeocoder(null, rtiGeocoderListener);
        mRTIGeocoder.startUpdatingLocation();
    }

    /**
     * Scarica i dati di previsioni
     *
     * @param locality Localita di cui scaricare le previsioni
     */
    public void saveJsonRequestLocality(final Locality locality) {
        // A null locality queues nothing. With no configured base URL, no request is queued and
        // the counter does not advance for this locality.
        if (locality != null) {

            String urlWebserver = null;
            if (RTIConfig.configuration != null && RTIConfig.configuration.get("app.meteo.epson.baseurl") != null) {
                urlWebserver = RTIConfig.configuration.get("app.meteo.epson.baseurl").toString();
            }

            if (urlWebserver != null) {
                // Fills the id into the template, e.g. ".../{place_id}/forecast" with id "123"
                // gives ".../123/forecast".
                urlWebserver = urlWebserver.replace("{place_id}", locality.id);

                // The locality id doubles as the storage file name under "locs".
                final String fileName = locality.id;

                MeteoJsonObjectRequest jsonObjectRequest = new MeteoJsonObjectRequest(Request.Method.GET, urlWebserver, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(final JSONObject response) {

                                // Only forecast documents (with a "data" list) are stored, under
                                // "locs" with the locality id as the file name.
                                if (response != null && response.has("data")) {
                                    try {

                                        String jsonResponse = response.toString();

                                        // Salvo il risultato in memoria
                                        FileUtil.saveDataOnStorage(getBaseContext(), jsonResponse.getBytes(), "locs", fileName, false);

                                        // Prendo i dati ed aggiorno lo stato del tempo della locality
                                        Location theLocation = MeteoUtil.getLocationForecastFromJson(jsonResponse);

                                        if (theLocation != null) {
                                            // Today's hour is picked using the locality's own
                                            // timezone, so the shown temperature matches local
                                            // time.
                                            ForecastHour todayForecast = MeteoUtil.getTodayForecastHour(theLocation, locality.timezone);
                                            if (todayForecast != null && locality != null) {
                                                // Stores the rounded temperature, the forecast code
                                                // and the current time as the update timestamp.
                                                ShareData.getInstance().updateDataForecastLocality(locality.id, todayForecast.temperature.intValue(), todayForecast.codeForecast, new Date().getTime());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Counts every answered request, even without "data" or with a
                                // parse error, so goToMain waits for finished downloads, not
                                // successful ones.
                                countDowmloadJson++;
                                goToMain();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors also count, so a failed forecast cannot block startup.
                        countDowmloadJson++;
                        goToMain();
                    }
                });

                // Kept so onDestroy can cancel every forecast request still pending.
                mForecastRequests.add(jsonObjectRequest);
                MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(jsonObjectRequest);
            }
        }
    }

    public void saveJsonRequestLocalities(final ArrayList<Locality> locs) {
        String meteoName = RTIConfig.version();
        // A null list or null entries are skipped; each non-null locality gets its own request.
        if (locs != null) {
            for (Locality loc : locs) {
                if (loc != null) {
                    saveJsonRequestLocality(loc);
                }
            }
        }
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // Checks again on every resume, e.g. after the tutorial or the settings screen has set
        // flags in onActivityResult, which Android calls before onResume.
        goToMain();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    private void openTutorial() {
        // Guards against starting the tutorial twice, for example from repeated onStart calls.
        if (!mOpenTutorial) {
            mOpenTutorial = true;
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The result comes back in onActivityResult under REQUEST_CODE_TUTORIAL.
            startActivityForResult(intent, REQUEST_CODE_TUTORIAL);
            overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation);
        }
    }

    /**
     * Cancels the timeout as well, because once the ad finishes, the launch must come from
     * goToMain.
     */
    private void removeADV() {
        //Interrompo in modo definitivo la partenza in automatico della Main
        removeHandlerCallBack();
        if (mAdserverView != null) {
            try {
                // Detaching the listener stops further ad callbacks; onStart attaches it again
                // while the ad step is open.
                mAdserverView.setWrapListener(null);
                mLinearLayoutContainerSplashADV.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every path sets mDoAction[4] and calls goToMain. Only with an ad view and isShowdADV true is
     * the work posted to the UI thread when called from another thread.
     */
    private void removeSplashADV(final boolean isShowdADV) {
        Log.d(TAG, "#### removeSplashADV");
        if (mAdserverView != null) {
            // Clearing this lets the timeout runnable launch MainActivity again.
            mIsShowADV = false;
            Log.d(TAG, "#### removeSplashADV LISTENER");
            //Forzatura sulla rimozione dell'ADV
            if (isShowdADV) {
                Log.d(TAG, "isShowdADV ==> " + isShowdADV);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Log.d(TAG, "getMainLooper ==> " + isShowdADV);
                    removeADV();
                    mDoAction[4] = true;
                    goToMain();
                } else {
                    Log.d(TAG, "NOT getMainLooper ==> " + isShowdADV);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeADV();
                            mDoAction[4] = true;
                            goToMain();
                        }
                    });
                }
            } else {
                // Skip, no-ad and error paths run directly on the calling thread.
                removeADV();
                mDoAction[4] = true;
                goToMain();
            }
        } else {
            // Without an ad view, the ad step is still completed so the launch can go on.
            removeADV();
            mDoAction[4] = true;
            goToMain();
        }
    }

    private void showSplashADV() {
        // Does nothing until paintADV has created the ad view.
        if (mAdserverView != null) {
            Log.d(TAG, "#### showSplashADV");
            //Fermo il video
            mVideoView.stopPlayback();

            final Animation lTransitionBottomUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
            // fillAfter keeps the container at its end position after the slide-in.
            lTransitionBottomUpAnimation.setFillAfter(true);
            lTransitionBottomUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLinearLayoutContainerSplashADV.setVisibility(View.VISIBLE);
                    // Once the ad starts appearing, the forced launch is cancelled so it cannot
                    // cover the ad.
                    removeHandlerCallBack();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d(TAG, "#### ANIMATION FINISH showSplashADV");
                    mLinearLayoutContainerSplashADV.setVisibility(View.VISIBLE);
                    // Marks the ad as on screen; the timeout runnable then skips launching.
                    mIsShowADV = true;
                }
            });
        }
    }

    /**
     * Rimuove il runnable dall'handler per la Main
     */
    private void removeHandlerCallBack() {
        if (mHandler != null) {
            // Nulling the handler makes this safe to call many times and lets goToMainAfterTime
            // create a fresh one.
            mHandler.removeCallbacks(forceRunnableSplashScreenClose);
            mHandler = null;
        }
    }

    /**
     * Visualizza l'ADV dal server
     */
    private void paintADV() {
        //region InterstitialADV
        boolean isActivateADV = false;
        if (RTIConfig.configuration.containsKey("dotandad.adv.enabled")) {
            // A missing key leaves ads off; when present, the value is cast to Boolean.
            isActivateADV = (Boolean) RTIConfig.configuration.get("dotandad.adv.enabled");
        }
        //Verifico se c'è una connessione internet
        if (isActivateADV && NetworkUtil.hasInternetConnection(this)) {
            // Ads are enabled and the device is online.
            Log.d(TAG, "#### isActivateADV ==> " + isActivateADV);

            //Caricamento ADV Supply Dot & Media
            if (mAdserverView != null) {
                //Lascio com'è l'adv una volta caricato
            }

            // The ad is built once. The wrapper gets its own full-size container inside the splash
            // container, and results come back through adListener.
            if (mAdserverView == null) {
                //Non è stato caricato nessun ADV a livello di applicazione
                String mpt = "met_mt_andrs_all_af_u";
                //Dimensione dell'Adv
                String adSize = BANNER_SIZE;
                //Creo un nuovo container
                LinearLayout mContainerADV = new LinearLayout(this);
                mContainerADV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                //Creo un nuovo
                mAdserverView = new AdWrap(this, mContainerADV, mpt, adSize, false);
                mLinearLayoutContainerSplashADV.addView(mContainerADV);
                //Abilito i listener
                mAdserverView.setWrapListener(adListener);
                //Carico sull'adv
                mAdserverView.getAdViewWithMediation();
            }
        } else {
            // Ads off or no connection: the ad step completes at once, so goToMain goes straight
            // to launch.
            mDoAction[4] = true;
            goToMain();
        }
    }
    //endregion

    //region Funzioni di utilro
    private void goToMainAfterTime() {
        // Clears any earlier timer first, so only one forced launch is ever pending.
        removeHandlerCallBack();
        mHandler = new Handler();
        // 10000 ms: launch happens after ten seconds even if some downloads have not answered.
        mHandler.postDelayed(forceRunnableSplashScreenClose, 10000);
    }

    /**
     * Runnable per gestire la partenza della MAIN
     */
    private final Runnable forceRunnableSplashScreenClose = new Runnable() {
        // Skips all step checks. If the ad is on screen, nothing happens here, and the ad's close
        // path launches instead.
        @Override
        public void run() {
            //Se l'adv non è in display
            if (!mIsShowADV) {
                //Se non sono nella Main
                launchMainActivity();
            }
        }
    };

    /**
     * Funzione per avviare l'activity Main dell'app
     */
    protected void launchMainActivity() {
        // The timeout, goToMain and the ad callbacks can all get here; the flag makes only the
        // first call start MainActivity.
        if (!mIsGoNextActivity) {
            mIsGoNextActivity = true;
            Log.d(TAG, "launchMainActivity ########");
            Intent mainActivityIntent = new Intent(this, MainActivity.class);

            Bundle mBundle = new Bundle();
            mBundle.putSerializable("idLocalitySelected",mIdLocalitySelected);

            final Intent actualIntent = getIntent();
            // Copies the data and action so a deep link opened through the splash reaches
            // MainActivity; other extras are not copied.
            if (actualIntent != null) {
                mainActivityIntent.setData(actualIntent.getData());
                mainActivityIntent.setAction(actualIntent.getAction());
            }
            mainActivityIntent.putExtras(mBundle);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance and removes
            // activities above it.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(mainActivityIntent);
            // The splash finishes right after starting MainActivity, so back does not return to
            // it.
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    /**
     * Gestisce un nuovo intent ricevuto dall'activity
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Bundle extras = newIntent.getExtras();
        String intentAction = newIntent.getAction();

        String inentHttpData = newIntent.getDataString();
        if (Intent.ACTION_VIEW.equals(intentAction) && inentHttpData != null) {
            //Se comprende un link da visualizzare
            if (extras != null && extras.containsKey("link")) {
                String link = extras.getString("link");
            }
        }
    }

    /**
     * Verifica se son stati finiti tutti i processi necessari
     */
    protected void goToMain() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        Log.d(TAG, "mDoAction[0] =>" + mDoAction[0]);
        Log.d(TAG, "mDoAction[1] =>" + mDoAction[1]);
        Log.d(TAG, "mDoAction[2] =>" + mDoAction[2]);
        Log.d(TAG, "mDoAction[3] =>" + mDoAction[3]);
        Log.d(TAG, "mDoAction[4] =>" + mDoAction[4]);
        Log.d(TAG, "countDowmloadJson =>" + countDowmloadJson);
        Log.d(TAG, "ShareData.getInstance().getLocalities().size() =>" + ShareData.getInstance().getLocalities().size());
        // Needs menu, geolocation and tutorial done and the forecast count reached. E.g. with 3
        // localities and 2 responses it waits; the third response passes. mDoAction[1] is not
        // checked.
        if (mDoAction[0] && mDoAction[2] && mDoAction[3] && countDowmloadJson >= ShareData.getInstance().getLocalities().size()) {
            // The first pass loads the ad, guarded by mIsPaintADV; a later pass after the ad step
            // launches.
            if (!mDoAction[4]) {
                // Carica l'ADV
                loadSplashADV();
            } else {
                launchMainActivity();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // The timer is cancelled while the activity is stopped; onStart re-arms it when the
            // tutorial step is done.
            if (mHandler != null) {
                mHandler.removeCallbacks(forceRunnableSplashScreenClose);
                mHandler = null;
            }

            // Also cancels the timer and detaches the ad listener.
            removeADV();
            //Dialog
            if (mDialogGPS != null) {
                mDialogGPS.dismiss();
            }

            if (mVideoView != null) {
                // Listeners are cleared and playback is paused; exceptions in this cleanup are
                // swallowed.
                mVideoView.setOnPreparedListener(null);
                mVideoView.setOnCompletionListener(null);
                mVideoView.removeCallbacks(null);
                mVideoView.setMediaController(null);

                if (mVideoView != null && mVideoView.canPause()) {
                    mVideoView.pause();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops geocoding so no location callback reaches a destroyed activity.
        if (mRTIGeocoder != null) {
            mRTIGeocoder.stopUpdatingLocation();
        }

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        // Cancelled Volley requests do not deliver their callbacks, so none of them calls goToMain
        // after destroy.
        if (mMenuJsonRequest != null) {
            mMenuJsonRequest.cancel();
        }
        for (MeteoJsonObjectRequest forecastRequest : mForecastRequests) {
            forecastRequest.cancel();
        }
        // Keeps a late configuration result from reloading data for this instance.
        RTIConfig.setListener(null);

        if (mMediaController != null) {
            mMediaController.removeAllViews();
        }

        mMediaController = null;
        mMenuJsonRequest = null;
        mVideoView = null;
        mMenuJsonRequest = null;
    }
    //endregion

    //region GeoLocalizzazione

    public void checkGeolocalitation() {
        boolean isFirstAccess = MeteoUtil.isFirstAccess(this);
        boolean isEnableProvider = DeviceUtil.isLocationEnabled(this);
        boolean isEnableGeolocation = MeteoUtil.isEnableGeolocalitation(this);

        // Geocoding runs only when the device location is on and the app-level geolocation setting
        // is enabled.
        if (isEnableProvider && isEnableGeolocation) {
            detectGeocoding();
        } else if (isFirstAccess && !isEnableProvider) {
            // On first access with location off, the user is asked to enable GPS, and the step
            // waits for their choice.
            showDialogGPS();
        } else {
            // Any other case skips geolocation, e.g. not first access with location off, or
            // geolocation disabled in the app.
            mDoAction[2] = true;
            goToMain();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TUTORIAL) {
            // Runs checkGeolocalitation before setting mDoAction[3], so its goToMain cannot pass
            // yet. The onResume that follows makes the next check.
            if (resultCode == RESULT_OK) {
                //Provo a rilevare la geo-localizzazione
                checkGeolocalitation();
                //Setto la prima volta a FALSE e vero il tutorial
                MeteoUtil.setIsFirstAccess(this, false);
                MeteoUtil.setIsViewedTutorialStart(this, true);
                mDoAction[3] = true;

                goToMainAfterTime();
            } else {
                // Leaving the tutorial without RESULT_OK closes the splash without launching
                // MainActivity.
                closeDialog();
            }
        } else if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
            //Setto la prima volta a FALSE
            MeteoUtil.setIsFirstAccess(this, false);

            checkGeolocalitation();
            goToMainAfterTime();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On pre-ECLAIR devices, back closes the splash and the event still goes to super;
        // otherwise it is consumed by returning true.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeDialog();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item acts; every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeDialog();
                break;
            default:
                break;
        }
        return true;
    }

    public void closeDialog() {
        // Finishes without starting MainActivity, with a fade transition.
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    //endregion
}
