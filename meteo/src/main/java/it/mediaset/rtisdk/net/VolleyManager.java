package it.mediaset.rtisdk.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one Volley queue. init(Context) creates it; the application calls it at start.
 */
public class VolleyManager {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Drops the cached answer of the url, so the next request reads it from the network.
     */
    public static void removeDataFromCache(String url) {
        if (mRequestQueue != null) {
            mRequestQueue.getCache().remove(url);
        }
    }

    public static <T> Request<T> addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        return mRequestQueue.add(request);
    }
}
