// Stand-in for Flurry's native ads: records each fetch of an ad space and, as no ad can be had,
// answers it with onError(FETCH) on the main thread, as the real SDK answers later.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAdNative {
    public static final int ERROR_NO_FILL = 1;
    /** The ad spaces fetched, in order. */
    public static final List<String> fetches = Collections.synchronizedList(new ArrayList<>());

    private final String adSpace;
    private final Map<String, FlurryAdNativeAsset> assets = new HashMap<>();
    private FlurryAdNativeListener listener;
    private View trackingView;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        fetches.add(adSpace);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, FlurryAdErrorType.FETCH, ERROR_NO_FILL);
        });
    }

    public boolean isReady() {
        return !assets.isEmpty();
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return assets.get(name);
    }

    public boolean isVideoAd() {
        return assets.containsKey("videoUrl");
    }

    public void setTrackingView(View view) {
        trackingView = view;
    }

    public void removeTrackingView() {
        trackingView = null;
    }

    public void destroy() {
        listener = null;
        trackingView = null;
    }
}
