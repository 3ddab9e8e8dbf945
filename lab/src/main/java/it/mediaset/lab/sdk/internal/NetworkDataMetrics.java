package it.mediaset.lab.sdk.internal;

import java.util.Map;

/**
 * Timings of one HTTP request, as sent with backend errors.
 */
public class NetworkDataMetrics {

    private final Map<String, String> metricsDataMap;

    public NetworkDataMetrics(Map<String, String> metricsDataMap) {
        this.metricsDataMap = metricsDataMap;
    }

    public Map<String, String> metricsDataMap() {
        return metricsDataMap;
    }
}
