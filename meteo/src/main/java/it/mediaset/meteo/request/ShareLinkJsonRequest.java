package it.mediaset.meteo.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Request to the share link service: the signed body of ShareLinkUtil.getRequestData, answered by
 * a ShareLinkResponse.
 */
public class ShareLinkJsonRequest extends JsonObjectRequest {

    public ShareLinkJsonRequest(int method, String url, JSONObject jsonRequest,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
