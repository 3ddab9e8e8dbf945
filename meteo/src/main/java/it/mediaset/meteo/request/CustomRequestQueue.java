/*
 * Routes requests to one Volley queue, but lets only one native ADV request at a time be in
 * flight. A request counts as ADV when it is a MeteoThemeJsonObjectRequest and
 * MeteoUtil.isUrlNativeADV accepts its URL. Each ADV request is wrapped so that its success or
 * error callback calls serveNextRequest, which starts the next waiting request.
 * requestDelayedQueue, servingRequest and currentADVRequest hold that chain's state. They change
 * only in code synchronized on this object.
 */
package it.mediaset.meteo.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import it.mediaset.meteo.util.MeteoUtil;

import java.util.LinkedList;

import org.json.JSONObject;

public class CustomRequestQueue {

    private static final String TAG = "CustomRequestQueue";

    RequestQueue requestQueue;
    /**
     * ADV wrappers waiting their turn, served oldest first by serveNextRequest.
     */
    private LinkedList<Request> requestDelayedQueue;
    /**
     * True from the moment an ADV request is handed to Volley until the chain finds
     * requestDelayedQueue empty.
     */
    private boolean servingRequest = false;
    private Request currentADVRequest;
    private int counter;

    public CustomRequestQueue(Context context) {

        requestQueue = Volley.newRequestQueue(context);

        requestDelayedQueue = new LinkedList<Request>();
        counter = 0;
        servingRequest = false;
    }

    /**
     * For ADV requests the returned object is a new wrapper, not the argument, so callers must
     * keep the return value to cancel or inspect what was queued.
     */
    public Request add(Request request){

        if (request instanceof MeteoThemeJsonObjectRequest && MeteoUtil.isUrlNativeADV(request.getUrl()))
            return addADVRequest(((MeteoThemeJsonObjectRequest) request));

        return requestQueue.add(request);
    }

    // Native ADV requests are served one at a time; the others wait in requestDelayedQueue
    // until the current one gets a response or an error.
    public synchronized MeteoThemeJsonObjectRequest addADVRequest(MeteoThemeJsonObjectRequest request){

        // The final copy lets each listener log the number this call got. For example, the third
        // ADV request added logs 2.
        final int finalcounter = counter;
        counter++;

        final Response.Listener<JSONObject> mListener = request.getListener();
        final Response.ErrorListener mErrorListener = request.getErrorListener();

        // The caller's listeners are wrapped. Calling serveNextRequest first starts the next
        // waiting request even if the caller's listener throws.
        MeteoThemeJsonObjectRequest realRequest = new MeteoThemeJsonObjectRequest(request.getMethod(),request.getUrl(),request.getJsonRequest(),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "success response " + finalcounter);
                serveNextRequest();
                if (mListener != null)
                    mListener.onResponse(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG,"error response "+finalcounter);
                        serveNextRequest();
                        if (mErrorListener != null)
                            mErrorListener.onErrorResponse(error);
                    }
                });

        // The tag is copied so that cancelAll(tag) still matches the wrapper.
        realRequest.setTag(request.getTag());
        realRequest.setPostParams(request.getParams());

        // With three ADV requests added quickly, the first goes to Volley and the other two wait
        // in insertion order.
        if (servingRequest == true) {
            Log.d(TAG,"request waiting "+finalcounter);
            requestDelayedQueue.add(realRequest);
        } else {
            Log.d(TAG, "adding request "+finalcounter);
            requestQueue.add(realRequest);
            currentADVRequest = realRequest;
            servingRequest = true;
        }

        return realRequest;
    }

    /**
     * Hands the oldest waiting request to Volley. If none is waiting, it clears the chain state so
     * the next addADVRequest sends at once.
     */
    private synchronized void serveNextRequest() {
        if (!requestDelayedQueue.isEmpty()) {
            Request req = requestDelayedQueue.poll();
            currentADVRequest = req;
            if (req != null)
                requestQueue.add(req);
            else servingRequest = false;
        }
        else {
            currentADVRequest = null;
            servingRequest = false;
        }
    }

    /**
     * Volley delivers no callback for a cancelled request, so a cancelled running ADV request
     * would never call serveNextRequest. The check below advances the chain instead of leaving
     * servingRequest stuck at true.
     */
    public void cancelAll(Object tag){
        requestQueue.cancelAll(tag);
        synchronized (this) {
            if (servingRequest && currentADVRequest != null && currentADVRequest.isCanceled())
                serveNextRequest();
        }
    }
}
