// Stand-in for Flurry's analytics agent (its old API): records what it is given, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    /** Each call as "method argument...", for a run to look at. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static String apiKey;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        calls.add("setLogEnabled " + enabled);
    }

    public static void init(Context context, String apiKey) {
        FlurryAgent.apiKey = apiKey;
        calls.add("init " + apiKey);
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void setContinueSessionMillis(long millis) {
        calls.add("setContinueSessionMillis " + millis);
    }

    public static void setUserId(String userId) {
        calls.add("setUserId " + userId);
    }

    public static void onPageView() {
        calls.add("onPageView");
    }

    public static void logEvent(String eventName) {
        calls.add("logEvent " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        calls.add("logEvent " + eventName + " " + parameters);
    }
}
