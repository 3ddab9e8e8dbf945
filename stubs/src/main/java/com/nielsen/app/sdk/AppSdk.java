// Stand-in for the Nielsen App SDK's AppSdk (measurement, which can't be had here). It sends nothing anywhere:
// it records the configuration and each call it is given, and tells its notifier that it started.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppSdk {
    public static final int EVENT_STARTUP = 2000;

    /** Every call made on every instance, as "method payload", for a run to look at. */
    public static final List<String> calls = new ArrayList<>();

    private final JSONObject config;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
        record("init", config);
        if (notifier != null) notifier.onAppSdkEvent(System.currentTimeMillis(), EVENT_STARTUP, "started");
    }

    public static String getMeterVersion() {
        return "stand-in";
    }

    /** Valid when it was given an app id, as the real SDK needs one. */
    public boolean isValid() {
        return config != null && config.optString("appid").length() > 0;
    }

    public void loadMetadata(JSONObject metadata) {
        record("loadMetadata", metadata);
    }

    public void play(JSONObject channel) {
        record("play", channel);
    }

    public void setPlayheadPosition(long position) {
        record("setPlayheadPosition", position);
    }

    public void stop() {
        record("stop", "");
    }

    public void end() {
        record("end", "");
    }

    public String userOptOutURLString() {
        return "about:blank";
    }

    private static void record(String method, Object payload) {
        synchronized (calls) {
            calls.add(method + " " + payload);
        }
    }
}
