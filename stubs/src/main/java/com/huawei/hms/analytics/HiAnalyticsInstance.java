// Stand-in for HMS analytics' HiAnalyticsInstance (an analytics service, which can't be had here). It sends nothing
// anywhere: it records each event it is given.
package com.huawei.hms.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class HiAnalyticsInstance {
    /** Every event given, as "name parameters", for a run to look at. */
    public final List<String> events = new ArrayList<>();

    HiAnalyticsInstance() {
    }

    public void onEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(eventName + " " + parameters);
        }
    }
}
