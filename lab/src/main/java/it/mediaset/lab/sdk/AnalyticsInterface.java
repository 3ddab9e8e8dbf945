package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;

import java.util.Map;

/**
 * Implemented by the kits that take the analytics hits the other kits track.
 */
public interface AnalyticsInterface {

    void trackAnalytics(AnalyticsHit hit);

    void trackAnalytics(AnalyticsHitType hitType, String hitName, Map<String, ?> attributes);
}
