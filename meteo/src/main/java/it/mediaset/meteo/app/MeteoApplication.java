package it.mediaset.meteo.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import it.mediaset.archetype.geocoder.RTIGeocoder;
import it.mediaset.archetype.geocoder.RTIGeocoderMissingGooglePlayServicesException;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.archetype.rtiapplinks.RTIApplinks;
import it.mediaset.example.rtisdk.RTISdk;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.manager.FlurryManager;
import it.mediaset.meteo.publisher.PublisherDfpManager;

import it.mediaset.meteo.manager.BackgroundManager;
import it.mediaset.meteo.request.CustomRequestQueue;
import it.mediaset.rtisdk.net.VolleyManager;

/**
 * The app: reachable from anywhere through getSharediMoobyteApplication / getContext, with the
 * request queue that the screens share. It sets up the SDKs and managers the screens use before
 * the first screen opens: the configuration and analytics, the geocoder's places, the image
 * loader, the saved localities' store, the ads and the Facebook helper.
 */
public class MeteoApplication extends Application {

    private static final String TAG = "MeteoApplication";

    private static MeteoApplication sharedApplication;

    private CustomRequestQueue mRequestQueue;

    /** The video player's ads bucket, drawn when a video page opens. */
    public static int bucketId;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedApplication = this;
        mRequestQueue = new CustomRequestQueue(this);
        VolleyManager.init(this);
        BackgroundManager.getInstance(this);
        RTIAnalytics.setup(this);
        RTISdk.init(this);
        RTIApplinks.setup(this);
        try {
            RTIGeocoder.setup(this);
        } catch (RTIGeocoderMissingGooglePlayServicesException e) {
            Log.e(TAG, "RTIGeocoder not set up", e);
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ShareData.getInstance().init(this);
        PublisherDfpManager.getInstance().init(this);
        FlurryManager.getInstance().init(this);
    }

    public static MeteoApplication getSharediMoobyteApplication() {
        return sharedApplication;
    }

    public static Context getContext() {
        return sharedApplication;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
