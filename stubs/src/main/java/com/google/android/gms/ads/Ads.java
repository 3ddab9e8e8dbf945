// Part of the Google Mobile Ads stand-in (ads can't be had here): what the banners and interstitials were asked
// to load, and the answer they all get. No ad is ever served: each load ends in onAdFailedToLoad(NO_FILL),
// posted on the main thread as the real SDK answers later.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Ads {
    /** Each load as "kind adUnitId". */
    public static final List<String> loads = Collections.synchronizedList(new ArrayList<>());

    private Ads() {
    }

    /** Records a load and tells the listener, if any by then, that there is no ad. */
    public static void load(String kind, String adUnitId, ListenerSource source) {
        loads.add(kind + " " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public interface ListenerSource {
        AdListener listener();
    }
}
