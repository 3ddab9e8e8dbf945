/*
 * A video analytics event. analyticsData merges the video content map over a copy of the base
 * event map and passes the result to SdkUtils.addPrefixOnMapKeys with the video prefix. isAdEvent
 * classifies the event's type string as ad-related or not, and content and ad use the
 * video-specific types.
 */
package it.mediaset.lab.sdk.analytics;

import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@AutoGson
public abstract class AnalyticsVideoEvent extends AnalyticsEvent {

    private final String mapPrefix = "video_";

    public static AnalyticsVideoEvent.Builder builder() {
        return new AutoValue_AnalyticsVideoEvent.Builder();
    }

    @Override
    public Map<String, ?> analyticsData() {
        final Map<String, Object> object = new HashMap<>(Objects.requireNonNull(super.analyticsData()));

        // putAll runs after the copy, so content values replace base values under the same key. Ad
        // data is not merged here.
        if (this.content() != null && this.content().analyticsData() != null) {
            object.putAll(this.content().analyticsData());
        }
        return SdkUtils.addPrefixOnMapKeys(object, mapPrefix);
    }

    @Override
    public String analyticsTitle() {
        return "video:analytics";
    }

    @Override
    public boolean isAdEvent() {
        // Matches the type exactly and case-sensitively against sixteen ad event names, and any
        // other type, such as "play" or "AdClick", is not an ad event. A null type throws
        // NullPointerException from the string switch.
        switch (this.type()) {
            case "adBufferStart":
            case "adResume":
            case "adCallStart":
            case "adCallEnd":
            case "adPause":
            case "adFirstQuartile":
            case "adThirdQuartile":
            case "adMidpoint":
            case "adImpressionStart":
            case "adImpressionEnd":
            case "adSlotStart":
            case "adSlotEnd":
            case "adBufferEnd":
            case "adClick":
            case "adSkipped":
            case "adError":
                return true;
            default:
                return false;
        }
    }

    @Override
    public abstract AnalyticsVideoContentData content();

    @Override
    public abstract AnalyticsVideoAdData ad();

    public static abstract class Builder extends AnalyticsEvent.Builder<AnalyticsVideoEvent.Builder> {
        public abstract AnalyticsVideoEvent.Builder content(AnalyticsVideoContentData contentData);

        public abstract AnalyticsVideoEvent.Builder ad(AnalyticsVideoAdData adData);

        public abstract AnalyticsVideoEvent build();
    }
}
