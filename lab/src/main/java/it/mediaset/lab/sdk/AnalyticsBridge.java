package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;

import java.util.Map;

/**
 * Handed to each kit: the hits it tracks go to every kit that implements AnalyticsInterface.
 */
public interface AnalyticsBridge {

    void trackAnalytics(AnalyticsHit hit);

    void trackAnalytics(AnalyticsHitType hitType, String hitName, Map<String, ?> extras);
}
