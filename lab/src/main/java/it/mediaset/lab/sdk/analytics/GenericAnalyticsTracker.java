package it.mediaset.lab.sdk.analytics;

import it.mediaset.lab.sdk.AnalyticsBridge;

/**
 * Sends mapped event hits to the bridge only between a start event and a stop event. Actions are
 * always sent.
 */
public abstract class GenericAnalyticsTracker implements AnalyticsFlowEvent {

    private final String TAG = "GenericAnalyticsTracker";
    private final AnalyticsBridge bridge;
    private boolean trackingStarted = false;

    public GenericAnalyticsTracker(AnalyticsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Names seen before the first "initialize" are dropped, and so are names after a "stop". A
     * null name is dropped unless tracking has already started.
     */
    protected void trackEvent(String name) {
        if (shouldTrackEvent(name)) {
            // The state changes before the hit is mapped and sent. This means "stop" itself is
            // still sent, and a repeated "initialize" is sent again.
            updateTrackingState(name);
            AnalyticsHit hit = map(name);
            if (hit != null) {
                bridge.trackAnalytics(hit);
            }
        }
    }

    /**
     * Actions skip the started/stopped check entirely.
     */
    protected void trackAction(String name) {
        AnalyticsHit hit = mapAction(name);
        if (hit != null) {
            bridge.trackAnalytics(hit);
        }
    }

    private boolean shouldTrackEvent(String name) {
        return trackingStarted || isFirst(name);
    }

    private void updateTrackingState(String name) {
        if (isFirst(name)) {
            trackingStarted = true;
        } else if (isLast(name)) {
            trackingStarted = false;
        }
    }

    @Override
    public boolean isFirst(String name) {
        return "initialize".equalsIgnoreCase(name);
    }

    @Override
    public boolean isLast(String name) {
        return "stop".equalsIgnoreCase(name);
    }

    /**
     * Map the event name to a specific tracking hit or null if not worthy
     */
    public abstract AnalyticsHit map(String name);

    /**
     * Map an action name like button press to a specific tracking hit or null if not worthy
     */
    public abstract AnalyticsHit mapAction(String name);
}
