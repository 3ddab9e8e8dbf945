package it.mediaset.meteo.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON request of the app's own services (forecast, news, videos, themes, settings).
 */
public class MeteoJsonObjectRequest extends JsonObjectRequest {

    public MeteoJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
