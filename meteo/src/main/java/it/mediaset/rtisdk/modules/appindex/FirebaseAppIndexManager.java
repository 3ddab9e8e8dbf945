package it.mediaset.rtisdk.modules.appindex;

import android.util.Log;

/**
 * Tells app indexing which page the user is viewing: one action runs from onStartActivity to
 * onStopActivity. The indexing service itself is not part of this build, so the current action is
 * only kept and logged here.
 */
public class FirebaseAppIndexManager {

    private static final String TAG = "FirebaseAppIndexManager";

    private String mUrl;
    private String mTitle;
    private String mImage;

    public void onStartActivity(String url, String title) {
        onStartActivity(url, title, null);
    }

    /**
     * A new start ends the action that was running.
     */
    public void onStartActivity(String url, String title, String image) {
        if (mUrl != null) {
            onStopActivity();
        }
        mUrl = url;
        mTitle = title;
        mImage = image;
        Log.d(TAG, "start " + title + " " + url);
    }

    public void onStopActivity() {
        if (mUrl != null) {
            Log.d(TAG, "stop " + mTitle + " " + mUrl);
        }
        mUrl = null;
        mTitle = null;
        mImage = null;
    }
}
