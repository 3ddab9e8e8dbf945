// Stand-in for the Caldalin page tracker (no public coordinate): keeps its settings and records each page and
// action it is given while the user has not opted out; sends nothing.
package com.caldalin.android.tracking;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Caldalin {
    /** Each page or action tracked, as "page id params" or "action category name params". */
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());
    private static String serverUrl;
    private static String trackId;
    private static boolean optedOut;
    private static String everId;

    private Caldalin() {
    }

    public static void setContext(Context context) {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setTrackId(String id) {
        trackId = id;
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void setSamplingRate(int rate) {
    }

    public static void setSendDelay(int millis) {
    }

    public static void setAppVersionParameter(String parameter) {
    }

    public static void activityStart(Activity activity) {
    }

    public static void activityStop(Activity activity) {
    }

    public static void setOptedOut(boolean value) {
        optedOut = value;
    }

    public static synchronized String getEverId() {
        if (everId == null) everId = UUID.randomUUID().toString();
        return everId;
    }

    public static void trackPage(String contentId, Map<String, String> parameters) {
        if (!optedOut) tracked.add("page " + contentId + " " + parameters);
    }

    public static void trackAction(String category, String name) {
        trackAction(category, name, null);
    }

    public static void trackAction(String category, String name, Map<String, String> parameters) {
        if (!optedOut) tracked.add("action " + category + " " + name + " " + parameters);
    }
}
