package it.mediaset.meteo.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;

import it.mediaset.meteo.manager.BackgroundManager;
import it.mediaset.meteo.request.CustomRequestQueue;
import it.mediaset.rtisdk.net.VolleyManager;

/**
 * The app: reachable from anywhere through getSharediMoobyteApplication / getContext, with the
 * request queue that the screens share.
 */
public class MeteoApplication extends Application {

    private static MeteoApplication sharedApplication;

    private CustomRequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedApplication = this;
        mRequestQueue = new CustomRequestQueue(this);
        VolleyManager.init(this);
        BackgroundManager.getInstance(this);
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
