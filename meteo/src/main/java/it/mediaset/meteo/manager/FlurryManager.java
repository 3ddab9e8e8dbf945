/*
 * Lazily created singleton that starts the Flurry SDK and caches one fetched native ad per ad
 * space name. init must run first: it stores the context and, if the configuration key
 * "flurry.ad.enable" is true, starts FlurryAgent with the key from string resources. It sets
 * flurryEnable only when startup succeeds. fetchFlarryItems checks that flag and returns at once
 * if it is false. Otherwise it starts an asynchronous fetch, and its listener stores the result in
 * the shared static map. getFlurryAdNative reads that map and starts the next fetch on each call.
 */
package it.mediaset.meteo.manager;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.FlurrySpaceBox;

import java.util.HashMap;
import java.util.Map;

public class FlurryManager {

    private final static String TAG = "FlurryManager";

    public final static int CARD = 0;

    public static final String HOME_AD_SPACE = "Sportmediaset Android - card";

    private Context mContext = null;
    private static FlurryManager sInstance = null;
    private boolean flurryEnable = false;
    /**
     * Keyed by ad space name. Each successful fetch replaces the entry for its space, so at most
     * one cached ad exists per name.
     */
    private static Map<String, FlurryAdNative> preFetch;

    public static FlurryManager getInstance() {

        // Creation is lazy and unsynchronized; the constructor runs on the first call only, which
        // is also when preFetch is created.
        if (sInstance == null) {
            sInstance = new FlurryManager();
        }

        return sInstance;
    }

    private FlurryManager() {
        preFetch = new HashMap<>();
    }

    // Configura Flurry Manager
    public void init(Context context) {

        mContext = context;
        if (getRTIFlurryEnabled()) {

            Log.d(TAG, "Configuration enabled... start Flurry");
            try {
                // The flag is raised before calling the SDK so that either catch block can lower
                // it again. A null context or a missing API key then leaves fetching disabled.
                flurryEnable = true;
                FlurryAgent.init(context , flurryApiKey());
                // 5 * 1000 = 5000 ms. This is how long the app may stay in the background before
                // Flurry starts a new session.
                FlurryAgent.setContinueSessionMillis(5 * 1000);

            } catch (NullPointerException e) {

                Log.e(TAG,"Context is missing");
                flurryEnable = false;

            } catch (IllegalArgumentException e) {

                Log.e(TAG, "ApiKey not specified");
                flurryEnable = false;
            }

        } else {
            Log.i(TAG, "Flurry isnt enable");
        }
    }


    /**
     * Lets callers override the result of init; fetchFlarryItems only checks this flag.
     */
    public void setFlurryEnable(boolean enable){ flurryEnable = enable; }
    public boolean isFlurryEnable(){ return flurryEnable; }

    /*
		fetch native advertising and cache to prefetch map
	  */
    public void fetchFlarryItems(final String spaceName) {

        if(!isFlurryEnable()) {
            Log.w(TAG, "fetchFlarryItems: --> Flurry is not initialized");
            return;
        }

        Log.d(TAG,"prefetch flurryNative " + spaceName);
        FlurryAdNative prefetcher = new FlurryAdNative(mContext, spaceName);
        prefetcher.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {

                Log.d(TAG, "onFetched ADNative for " + spaceName);
                // onFetched runs after fetchAd returns, so the ad shows up in the map only on a
                // later getFlurryAdNative call.
                preFetch.put(spaceName, flurryAdNative);
            }

            @Override
            public void onShowFullscreen(FlurryAdNative adNative) {
                Log.d(TAG,"onShowFullscreen call" );
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative adNative) {
                Log.d(TAG,"onCloseFullscreen call" );
            }

            @Override
            public void onAppExit(FlurryAdNative adNative) {
                Log.d(TAG,"onAppExit call");
            }

            @Override
            public void onClicked(FlurryAdNative adNative) {
                Log.d(TAG,"onClicked call");
            }

            @Override
            public void onImpressionLogged(FlurryAdNative adNative) {
                Log.d(TAG, "onImpressionLogged call");
            }

            @Override
            public void onExpanded(FlurryAdNative adNative) {
                Log.d(TAG, "onExpanded call");
            }

            @Override
            public void onCollapsed(FlurryAdNative adNative) {
                Log.d(TAG, "onCollapsed call");
            }

            @Override
            public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType, int errorCode) {

                final String error = "TYPE " + spaceName + '\n' +
                        String.format("onError called. Error type: %s. Error code: %d", adErrorType, errorCode);

                Log.e(TAG,error);
            }
        });
        prefetcher.fetchAd();
    }

    /*
        get the cached native advertising, if any,
        and start a new fetch for the same space name
     */
    public FlurryAdNative getFlurryAdNative(String spaceName) {

        // Both branches start a new fetch, so each read also queues a refill. The first call for a
        // space returns null. After onFetched, the next call returns that ad. Until a newer fetch
        // replaces it, repeated calls return the same object.
        FlurryAdNative fan = null;
        if( preFetch.containsKey(spaceName) ) {
            fan = preFetch.get(spaceName);
            fetchFlarryItems(spaceName);
        }else {
            Log.i(TAG, "getFlurryAdNative --> Space not find");
            fetchFlarryItems(spaceName);
        }

        return fan;
    }

    public FlurrySpaceBox getFlurryBox(int type) {
        FlurrySpaceBox box = new FlurrySpaceBox();
        box.setType(type);
        box.setAd_space_name(HOME_AD_SPACE);

        return box;
    }
    /*
			Flurry api key
		 */
    private String flurryApiKey() {
        // mContext must already be set, which init does before calling this.
        return mContext.getResources().getString(R.string.flurry_api_key);
    }

    /*
		configuration value
		 */
    private boolean getRTIFlurryEnabled() {

        boolean isVideoEnable = false;
        // The configuration value is cast to Boolean. A missing key means disabled, so init never
        // starts the SDK.
        Object data = RTIConfig.configuration.get("flurry.ad.enable");

        if (data != null) {
            isVideoEnable  = (Boolean)data;
        }else {
            Log.w(TAG, "getRTIFlurryEnabled() key undefined -> false");
        }
        return isVideoEnable;
    }
}
