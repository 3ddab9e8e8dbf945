package it.mediaset.rtisdk.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * GET request whose answer is the body as text, with a priority the caller can set.
 */
public class GETStringRequest extends StringRequest {

    private Priority mPriority = Priority.NORMAL;

    public GETStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }
}
