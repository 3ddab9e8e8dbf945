// Stand-in for BlueKai's SDK (no public coordinate): keeps the data it is given, sends nothing, and tells its
// listener each putAll was taken (not when the user opted out).
package com.bluekai.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bluekai.sdk.listeners.DataPostedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueKai {
    private static BlueKai instance;
    /** Each batch of data taken, in order. */
    public final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<>());
    public final String siteId;
    private DataPostedListener listener;
    private boolean optIn = true;

    private BlueKai(String siteId) {
        this.siteId = siteId;
    }

    public static synchronized BlueKai getInstance(Activity activity, Context context, boolean devMode, boolean httpsEnabled,
            String siteId, String appVersion, DataPostedListener listener, Handler handler, boolean useWebView) {
        if (instance == null || !instance.siteId.equals(siteId)) instance = new BlueKai(siteId);
        if (listener != null) instance.listener = listener;
        return instance;
    }

    public void resume() {
    }

    public void setOptInPreference(boolean optIn) {
        this.optIn = optIn;
    }

    public void setDataPostedListener(DataPostedListener listener) {
        this.listener = listener;
    }

    public void putAll(Map<String, String> data) {
        if (!optIn) return;
        posted.add(new HashMap<>(data));
        if (listener != null) listener.onDataPosted(true, "taken");
    }
}
