/*
 * Builds the flat key/value map for a radio analytics event. analyticsData copies the base event's
 * map, merges the radio content's map over it when there is one, and hands the result to
 * SdkUtils.addPrefixOnMapKeys with the radio prefix.
 */
package it.mediaset.lab.sdk.analytics;

import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Object used for track radio.
 */
@AutoGson
public abstract class AnalyticsRadioEvent extends AnalyticsEvent {

    private final String mapPrefix = "radio_";

    public static AnalyticsRadioEvent.Builder builder() {
        return new AutoValue_AnalyticsRadioEvent.Builder();
    }

    @Override
    public Map<String, ?> analyticsData() {
        // The copy into a new HashMap keeps the base map untouched by the merge below.
        // requireNonNull throws if the base returns null.
        final Map<String, Object> object = new HashMap<>(Objects.requireNonNull(super.analyticsData()));

        if (this.content() != null && this.content().analyticsData() != null) {
            // putAll runs after the copy, so content entries replace base entries that share a
            // key. Ad data is not merged here.
            object.putAll(this.content().analyticsData());
        }
        return SdkUtils.addPrefixOnMapKeys(object, mapPrefix);
    }

    @Override
    public String analyticsTitle() {
        return "radio:analytics";
    }

    @Override
    public abstract AnalyticsRadioContentData content();

    public static abstract class Builder extends AnalyticsEvent.Builder<AnalyticsRadioEvent.Builder> {
        public abstract AnalyticsRadioEvent.Builder content(AnalyticsRadioContentData contentData);

        public abstract AnalyticsRadioEvent.Builder ad(AnalyticsAdData adData);

        public abstract AnalyticsRadioEvent build();
    }
}
