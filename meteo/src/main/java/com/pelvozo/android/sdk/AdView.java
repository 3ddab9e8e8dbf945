// Stand-in for the ad server's banner view, absent from the tree (ads can't be had here). It records the
// banners asked for and, as no ad is served, tells its listener onNoAdv on the main thread, so that the
// mediation that waits for it goes on. It sends nothing anywhere.
package com.pelvozo.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdView extends FrameLayout {

    public enum LogLevel { None, Error, Debug }

    /** The mpt of each banner asked for, in order. */
    public static final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    private final String mpt;
    private final Map<String, String> commonParams = new LinkedHashMap<>();
    private AdListener adListener;
    private LogLevel logLevel = LogLevel.Error;
    private boolean inView;
    private boolean geocoderEnable;

    public AdView(Context context, String mpt, String kw) {
        this(context, mpt, kw, false);
    }

    public AdView(Context context, String mpt, String kw, boolean isDotInView) {
        super(context);
        this.mpt = mpt;
        this.inView = isDotInView;
        commonParams.put("mpt", mpt);
        if (kw != null && kw.length() > 0) commonParams.put("kw", kw);
    }

    public void setCustomParameters(Map<String, String> params) {
        if (params != null) commonParams.putAll(params);
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void logEvent(String event, LogLevel eventLevel) {
        PelvoZoSDK.getInstance().logEvent(event, eventLevel);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        internalUpdate();
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void isInView(boolean inView) {
        this.inView = inView;
    }

    public void setGeocoderEnable(boolean enable) {
        geocoderEnable = enable;
    }

    /** No sequence of its own: the mediation order comes from the configuration. */
    public String getNoAdvSequence() {
        return "";
    }

    public void resetTimerUpdateAds() {
    }

    public void internalUpdate() {
        requested.add(mpt);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onNoAdv();
            }
        });
    }
}
