/*
 * Adds nothing to AnalyticsAdData: Builder reuses the parent builder typed on itself, and build()
 * passes the builder to the constructor, which hands it to super.
 */
package it.mediaset.lab.sdk.analytics;

/**
 * The ad data of a video event.
 */
public class AnalyticsVideoAdData extends AnalyticsAdData {

    AnalyticsVideoAdData(Builder builder) {
        super(builder);
    }

    public static class Builder extends AnalyticsAdData.Builder<Builder> {

        public AnalyticsVideoAdData build() {
            return new AnalyticsVideoAdData(this);
        }
    }
}
