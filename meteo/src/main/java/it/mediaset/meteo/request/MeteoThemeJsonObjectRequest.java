package it.mediaset.meteo.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request of a theme source (theme erogator or native ADV). It keeps its body, listener,
 * parameters and priority so that CustomRequestQueue can rebuild it as a serialized copy.
 */
public class MeteoThemeJsonObjectRequest extends JsonObjectRequest {

    private final JSONObject mJsonRequest;
    private final Response.Listener<JSONObject> mListener;
    private Map<String, String> mPostParams;
    private Priority mPriority = Priority.NORMAL;

    public MeteoThemeJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        mJsonRequest = jsonRequest;
        mListener = listener;
    }

    public JSONObject getJsonRequest() {
        return mJsonRequest;
    }

    public Response.Listener<JSONObject> getListener() {
        return mListener;
    }

    public void setPostParams(Map<String, String> postParams) {
        mPostParams = postParams;
    }

    @Override
    public Map<String, String> getParams() {
        return mPostParams;
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }
}
