package it.mediaset.lab.sdk.analytics;

import java.util.Map;

/**
 * Something a kit tracks: its kind, its title and the key/value data sent with it.
 */
public interface AnalyticsHit {

    Map<String, ?> analyticsData();

    AnalyticsHitType analyticsHitType();

    String analyticsTitle();
}
