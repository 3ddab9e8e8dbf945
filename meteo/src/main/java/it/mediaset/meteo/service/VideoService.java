/*
 * Fetches a JSON document by URL and turns its "data" object into a Video for a
 * VideoServiceListener. execute queues a high-priority GETStringRequest through VolleyManager. Its
 * success listener parses the body with org.json, re-serializes "data" and maps it with Gson.
 * Network errors and parse failures both end in onError. A null listener silences all callbacks.
 */
package it.mediaset.meteo.service;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import it.mediaset.meteo.service.model.Video;
import it.mediaset.rtisdk.net.GETStringRequest;
import it.mediaset.rtisdk.net.VolleyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoService {

    private static final String TAG = "VideoService";

    private VideoServiceListener mListener;

    public VideoService(VideoServiceListener listener) {

        mListener = listener;
    }

    public void execute(String url, boolean removeCache) {

        Log.d(TAG, "HomeService() execute() " + url);

        if (removeCache)
            VolleyManager.removeDataFromCache(url);

        GETStringRequest getStringRequest = new GETStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object, or has no object under "data",
                            // throws JSONException and ends in onError.
                            JSONObject jsonobject = new JSONObject(response);
                            JSONObject data = jsonobject.getJSONObject("data");

                            String dataJson = data.toString();

                            Video video;

                            // serializeNulls affects only Gson output, so this fromJson call
                            // behaves like a default Gson. A type mismatch, for example a string
                            // where an object is expected, throws JsonSyntaxException, which the
                            // JsonParseException catch handles.
                            Gson gson = new GsonBuilder()
                                    .serializeNulls()
                                    .create();

                            // A Gson parse exception is caught below and routed to onError.
                            video = gson.fromJson(dataJson, Video.class);

                            if (mListener != null) {
                                if (video != null)
                                    mListener.onCompleted(video);
                                else
                                    mListener.onError();
                            }

                        } catch (JSONException e) {
                            if (mListener != null) {
                                mListener.onError();
                            }
                        } catch (JsonParseException e) {
                            if (mListener != null) {
                                mListener.onError();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError is only logged; the listener gets onError with no
                        // detail.
                        Log.d(TAG, "error recived " + error);
                        if (mListener != null) {
                            mListener.onError();
                        }
                    }
                });



        // HIGH priority lets Volley dispatch this request ahead of queued NORMAL and LOW ones.
        getStringRequest.setPriority(Request.Priority.HIGH);

        VolleyManager.addToRequestQueue(getStringRequest, TAG);
    }
}
