/*
 * Sends one GET request through the shared Volley queue and passes the result to the caller's
 * listener as a raw string.
 */
package it.mediaset.meteo.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.mediaset.rtisdk.net.GETStringRequest;
import it.mediaset.rtisdk.net.VolleyManager;

/**
 * Reads the follow events of this device from the bigData API and hands the raw answer on.
 */
public class FollowMeteoService {

    private static final String TAG = "FollowMeteoService";

    /**
     * The listener is called without a null check, so it must not be null. On failure the
     * VolleyError is dropped and only onError is called.
     */
    public void execute(String url, final FollowMeteoServiceListener listener) {
        GETStringRequest request = new GETStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError();
                    }
                });
        // The request is queued under this class's TAG.
        VolleyManager.addToRequestQueue(request, TAG);
    }
}
