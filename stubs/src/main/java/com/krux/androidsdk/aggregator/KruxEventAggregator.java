// Stand-in for the Krux SDK's KruxEventAggregator (a data management platform, which can't be had here). It sends
// nothing anywhere: it records what it is given and calls back the listeners the app waits on, the segments callback
// on initialize and the consent callback on a consent request.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class KruxEventAggregator {
    /** The segments handed to the segments callback on initialize (the real SDK fetches them), comma separated. */
    public static String segments = "";
    /** Every call made, as "method payload", for a run to look at. */
    public static final List<String> calls = new ArrayList<>();

    private static KruxConsentCallback consentCallback;

    private KruxEventAggregator() {
    }

    public static void initialize(Context context, String configId, KruxSegments segmentsCallback, boolean debug,
                                  KruxConsentCallback callback) {
        record("initialize", configId);
        consentCallback = callback;
        if (segmentsCallback != null) segmentsCallback.getSegments(segments);
    }

    /** Answers through the consent callback given to initialize, when there was one. */
    public static void consentSetRequest(Bundle consent) {
        record("consentSetRequest", consent);
        if (consentCallback != null) consentCallback.handleConsentSetResponse(String.valueOf(consent));
    }

    public static void trackPageView(String pageId, Bundle pageAttributes, Bundle userAttributes) {
        record("trackPageView", pageId + " " + pageAttributes + " " + userAttributes);
    }

    private static void record(String method, Object payload) {
        synchronized (calls) {
            calls.add(method + " " + payload);
        }
    }
}
