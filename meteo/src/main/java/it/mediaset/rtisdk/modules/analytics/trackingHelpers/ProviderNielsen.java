/*
 * Sends player, ad and page events to the AppSdk library. setup reads the app id, sfcode and debug
 * flag from RTIConfig and builds one screen instance and two video instances from a static config.
 * If that fails, a flag blocks every later player event, and setup must have run before any Play.
 * sendAudiwebEvent keeps one NielsenLifeCycle per video id in videoCache and the current one in
 * life, alternating new videos between the two video instances. isEnding, isSeeking and
 * playerCounter carry state from one event to the next. sendEvent reports a static home page once,
 * and the SDK callback stores the opt-out URL.
 */
package it.mediaset.rtisdk.modules.analytics.trackingHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nielsen.app.sdk.AppLaunchMeasurementManager;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.archetype.config.RTIConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProviderNielsen implements ProviderAudiweb, IAppNotifier {
    private static final String TAG = "ProviderNielsen";

    /**
     * Keys read from RTIConfig.configuration.
     */
    private static final String APPID = "nielsen.appId";
    private static final String SFCODE = "nielsen.sfCode";
    
    private static final String DEBUG = "nielsen.debug";

    private Context mContext;
    private String appId, sfCode, optOutUrl;
    private String appName;

    private boolean debug = false;
    /**
     * Static, so every provider object overwrites the same config, which is passed to each AppSdk
     * constructor.
     */
    private static JSONObject config;

    /**
     * Set when configuration is missing or any AppSdk instance is invalid; once true,
     * sendAudiwebEvent ignores all events.
     */
    private boolean nielseExceptionInit = false;

    private AppSdk appSdkScreen, appSdkVideo, appSdkVideo2;

    private NielsenLifeCycle life = null;

    /**
     * isTracking means the home page was already sent. isSeeking means a Seek arrived, so the next
     * Play skips metadata. isEnding means the current video was stopped or ended. playerCounter
     * counts the videos opened since the last Stop.
     */
    private boolean isTracking = false;
    private boolean isSeeking = false;
    private boolean isEnding = false;
    private int playerCounter = 0;

    /**
     * Maps video id to lifecycle. Play or a first PrerollStart adds entries, and Stop or Reset
     * removes them.
     */
    private LinkedHashMap<String, NielsenLifeCycle> videoCache;

    /**
     * The app version is added only when the package lookup works, and the debug key only when
     * enabled. An exception from a JSON put or an AppSdk constructor is only logged and leaves the
     * remaining instances null.
     */
    private void intializeAppSdk() {
        try {
            config = new JSONObject()
                    .put("appid", appId)
                    .put("appname", appName)
                    .put("sfcode", sfCode);
            try {
                String appVersion = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0).versionName;
                config.put("appversion", appVersion);
                Log.d("NielsenProvider", AppSdk.getMeterVersion());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (debug) {
                config.put("nol_devDebug", "DEBUG");
            }

            appSdkScreen = getNielsenObject();
            appSdkVideo = getNielsenObject();
            appSdkVideo2 = getNielsenObject();
        } catch (Exception e) {
            Log.e(TAG, "Couldn't prepare JSONObject for config", e);
        }
    }

    /**
     * An invalid instance becomes null and sets the init-failure flag, which disables all player
     * events even if the other instances are valid.
     */
    private AppSdk getNielsenObject() {
        AppSdk appSdk = new AppSdk(mContext, config, this);

        if (!appSdk.isValid()) {
            nielseExceptionInit = true;
            Log.e(TAG, "It failed in creating the App SDK framework");
            appSdk = null;
        }

        return appSdk;
    }

    /**
     * Needs a context plus both ids; debug stays false when the config has no entry. videoCache is
     * created only here.
     */
    @Override
    public boolean setup(Context context) {

        mContext = context;

        if (!checkProvider()) {
            Log.e(TAG, "not initialized...");
            nielseExceptionInit = true;
            return false;
        }

        appName = context.getApplicationContext().getPackageName();

        Boolean nde = (Boolean) RTIConfig.configuration.get(DEBUG);
        if (nde != null) {
            debug = nde;
        }

        intializeAppSdk();
        Log.i(TAG, "Initialized with AppsdkVersion" + AppSdk.getMeterVersion());
        videoCache = new LinkedHashMap<>();
        return true;
    }

    /**
     * Fails on a null context, on a config value that cannot be cast to String, or on an empty app
     * id or sfcode.
     */
    private boolean checkProvider() {
        if (mContext == null) {
            Log.e(TAG, "Context is null...");
            return false;
        }

        try {
            appId = (String) RTIConfig.configuration.get(APPID);
            sfCode = (String) RTIConfig.configuration.get(SFCODE);
        } catch (Exception e) {
            Log.e(TAG, "AppId or Sfcode error");
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "AppId is missing");
            return false;
        }
        if (TextUtils.isEmpty(sfCode)) {
            Log.e(TAG, "Sfcode is missing");
            return false;
        }

        return true;
    }

    @Override
    public void login() {
    }

    @Override
    public void logOut() {
    }

    /**
     * Foreground and background are reported with the context from setup; the activity argument is
     * not used.
     */
    @Override
    public void startSession(Activity activity) {
        AppLaunchMeasurementManager.appInForeground(mContext);
    }

    @Override
    public void stopSession(Activity activity) {
        AppLaunchMeasurementManager.appInBackground(mContext);
    }

    @Override
    public String clientIds() {
        return null;
    }

    @Override
    public void identity(String userId, Map<String, String> customProperties) {
    }

    @Override
    public void activateOptOutMode() {
    }

    @Override
    public void deactivateOptOutMode() {
    }

    /**
     * The name passed to play is the live channel name, or the video title when that is empty.
     */
    @Override
    public void sendAudiwebEvent(RTIAnalytics.EventType audiwebEvent,
                                 Map<String, String> eventData) {

        if (eventData == null) return;
        String video_id = eventData.get("video_id");
        String live_channel_name = eventData.get("live_channel_name");
        String video_title = eventData.get("video_title");

        //check before send
        if (nielseExceptionInit) {
            Log.e(TAG, "Nielsen app isnt initialized");
            return;
        }

        switch (audiwebEvent) {

            case Init:
            case Pos:
            case Alive:
                break;

            // A Play right after a Seek resumes without reloading content metadata, and the seek
            // flag is cleared either way.
            case Play:
                intiNielsenInstance(video_id, TextUtils.isEmpty(live_channel_name) ?
                        video_title : live_channel_name);

                if (life != null) {
                    if (!isSeeking) life.loadMetaData(eventData, NielsenLifeCycle.CONTENT);
                    //reset check isSeeking
                    isSeeking = false;
                }
                break;

            case Pause:
                if (life != null) life.pause();
                break;

            case Seek:
                if (life != null) isSeeking = true;
                break;

            // The counter reset makes the next new video use appSdkVideo again. stop is skipped
            // when EOF already ended the session. The cache entry is dropped, so the same id later
            // gets a fresh lifecycle.
            case Stop:
                playerCounter = 0;
                if (life != null && !isEnding) {
                    life.stop();
                }
                isEnding = true;

                //releaseTracking
                releaseTracking(video_id);
                break;

            case EOF:
                isEnding = true;
                if (life != null) {
                    life.end();
                }
                break;

            //******* Ads *******
            case PrerollStart:

                // A lifecycle is created or resumed only when no video has been opened since the
                // last Stop; otherwise preroll metadata goes to the current one.
                if (playerCounter == 0) {
                    intiNielsenInstance(video_id, TextUtils.isEmpty(live_channel_name) ?
                            video_title : live_channel_name);
                }

                if (life != null) {
                    life.loadMetaData(eventData, NielsenLifeCycle.PREROLL);
                }
                break;

            case PrerollStop:
                if (life != null) life.stop();
                break;

            // A midroll first stops the content, then loads ad metadata on the same lifecycle.
            case MidrollStart:
                if (life != null) {
                    life.stop();
                    life.loadMetaData(eventData, NielsenLifeCycle.MIDROLL);
                }
                break;

            case MidrollStop:
                if (life != null) life.stop();
                break;

            case PostrollStart:
                if (life != null) {
                    life.loadMetaData(eventData, NielsenLifeCycle.POSTROLL);
                }
                break;

            case PostrollStop:
                if (life != null) {
                    life.stop();
                }
                break;

            case Stalled:
                if (life != null) life.bufferStalled();
                break;

            case Reset:
                // Reset drops the cache entry only when neither Stop nor EOF has marked the video
                // as ending.
                if (isEnding == false) {
                    releaseTracking(video_id);
                }
                break;

            default: {
                Log.w(TAG, "No event match");
                break;
            }
        }
    }

    /**
     * A cached id reuses its lifecycle and calls play only if the video was ending, so a replay
     * after EOF restarts measurement while a Play after Pause only reloads metadata. A new id
     * increments playerCounter, creates a lifecycle and plays it.
     */
    private void intiNielsenInstance(String video_id, String metaName) {
        if (videoCache.containsKey(video_id)) {
            life = videoCache.get(video_id);
            if (life != null && isEnding) life.play(metaName);
            isEnding = false;
        } else {
            playerCounter++;
            addNielsenobject(video_id);
            isEnding = false;
            life.play(metaName);
        }
    }

    public void sendId3Metadata(String id3Data) {
        if (life != null) life.sendMetadata(id3Data);
    }

    /**
     * Only the cache entry is removed; life still points at the lifecycle, so later events reach
     * it.
     */
    private void releaseTracking(String videoId) {
        if (videoCache.containsKey(videoId)) {
            NielsenLifeCycle nielsenLifeCycle = videoCache.get(videoId);
            if (nielsenLifeCycle != null) {
                videoCache.remove(videoId);
            }
        }
    }

    /**
     * One specific negative position stops the lifecycle instead of being reported; any other
     * value goes to setHeadPosition.
     */
    @Override
    public void eventPlayheadPosition(long position, RTIAnalytics.VideoTypePlayed type) {
        if (life != null) {
            if (position == -344043) {
                Log.i(TAG, "connection lost");
                life.stop();
            } else {
                life.setHeadPosition(position);
            }
        }
    }

    @Override
    public void sendView(String view_name, Map<String, String> viewData) {
    }

    @Override
    public void sendVideoEvent(String event_name, Map<String, String> eventData) {

    }

    @Override
    public void sendFunnelEvent(String event_name, Map<String, String> map) {
    }

    /**
     * Only the first call with a valid screen instance sends metadata; event name and data are
     * ignored. The asset id has the form homepage_<package>_<millis>.
     */
    @Override
    public void sendEvent(String event_name, Map<String, String> eventData) {
        if (isTracking) {
            Log.i(TAG, "Nielsen are just tracking...");
            return;
        }

        if (appSdkScreen == null) {
            Log.e(TAG, "Nielsen instance is missing");
            return;
        }

        String pageId = "homepage_" + appName + "_" + System.currentTimeMillis();
        //main page
        appSdkScreen.loadMetadata(new NielsenLifeCycle.Builder()
                .setType(NielsenLifeCycle.STATIC)
                .setSection("homepage")
                .setAssetid(pageId).setSegA("NA")
                .setSegB("NA").setSegC("NA")
                .create().getMetaData());

        isTracking = true;
    }

    @Override
    public void onAppSdkEvent(long timeStamp, int statusCode, String info) {
        Log.i(TAG, "CALLBACK ---> \n" + "Timestamp: "
                + String.valueOf(timeStamp)
                + "\n" + "Code: " + String.valueOf(statusCode)
                + "\n" + "Description: " + info);


        // On status 2001 the opt-out URL is read from the screen instance the first time and then
        // kept.
        if (appSdkScreen != null && statusCode == 2001) {
            if (TextUtils.isEmpty(optOutUrl)) {
                optOutUrl = appSdkScreen.userOptOutURLString();
            }
        }
    }

    /**
     * The parity of playerCounter picks the instance. The first new video after a Stop has count 1
     * and gets appSdkVideo, the second gets appSdkVideo2, and the third gets appSdkVideo again.
     */
    private void addNielsenobject(String video_id) {
        if (playerCounter % 2 == 0) {
            Log.i("Nielsen", "Player pari id: " + video_id);
            life = new NielsenLifeCycle(appSdkVideo2);
            videoCache.put(video_id, life);
        } else {
            Log.i("Nielsen", "Player dispari id: " + video_id);
            life = new NielsenLifeCycle(appSdkVideo);
            videoCache.put(video_id, life);
        }
    }
}
