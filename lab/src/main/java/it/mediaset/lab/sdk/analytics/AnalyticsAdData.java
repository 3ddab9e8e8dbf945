/*
 * Holds the advertising details attached to an analytics event: slot position and identity,
 * playheads, counts, creative identifiers, break times and advertiser-side ids. A self-typed
 * Builder collects the values through chained setters. The package-private constructor copies
 * every builder field into a final field, so a subclass builds an instance by passing its filled
 * builder up. Getters return the stored values unchanged, and AnalyticsEvent.analyticsData() reads
 * them to fill the ad_* keys of an event map.
 */
package it.mediaset.lab.sdk.analytics;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class AnalyticsAdData {

    /**
     * Slot position strings defined for slotPositionClass; nothing in this class checks that a
     * given value is one of them.
     */
    public static final String POSITION_CLASS_MIDROLL = "midroll";
    public static final String POSITION_CLASS_POSTROLL = "postroll";
    public static final String POSITION_CLASS_PREROLL = "preroll";

    private final String slotPositionClass;
    private final String slotId;
    private final Integer slotIndex;
    private final Integer slotPlayhead;
    private final String instanceId;
    private final Integer creativePlayhead;
    private final Integer creativeDuration;
    private final Integer totalSlotCount;
    private final Integer instancesCount;
    private final Integer instanceCurrentIndex;
    private final String creativeApi;
    private final String universalAdId;
    private final String creativeId;
    /**
     * Stored as a raw List, while the builder field and breaksTime() use List<Integer>. The getter
     * hands it back through an unchecked conversion, which holds because the only writer is the
     * builder's typed field.
     */
    private final List breaksTime;
    private final Integer givenBreaks;
    private final Integer givenAds;
    private final String advertiserId;
    private final String transactionId;
    private final String campaignId;
    private final String placementId;
    private final String adClickUrl;
    private final String adResource;

    /**
     * Prints slot, instance, playhead, count, creative API and advertiser ids; universalAdId,
     * creativeId, breaksTime, givenBreaks and givenAds do not appear in the text. Null fields
     * print as null, and slotIndex is quoted even though it is an Integer, e.g. slotIndex='2'.
     */
    @Override
    public String toString() {
        return "AnalyticsAdData{" +
               "slotId='" + slotId + '\'' +
               ", slotIndex='" + slotIndex + '\'' +
               ", slotPositionClass='" + slotPositionClass + '\'' +
               ", slotPlayhead=" + slotPlayhead +
               ", instanceId='" + instanceId + '\'' +
               ", creativePlayhead=" + creativePlayhead +
               ", creativeDuration=" + creativeDuration +
               ", totalSlotCount=" + totalSlotCount +
               ", instancesCount=" + instancesCount +
               ", instanceCurrentIndex=" + instanceCurrentIndex +
               ", creativeApi='" + creativeApi + '\'' +
               ", advertiserId='" + advertiserId + '\'' +
               ", transactionId='" + transactionId + '\'' +
               ", campaignId='" + campaignId + '\'' +
               ", placementId='" + placementId + '\'' +
               ", adClickUrl='" + adClickUrl + '\'' +
               ", adResource='" + adResource + '\'' +
               '}';
    }

    /**
     * Copies each of the 22 builder fields one to one, so later setter calls on the same builder
     * do not change an object already built. The breaksTime list is shared by reference, so
     * mutating that list afterwards is still visible here.
     */
    AnalyticsAdData(Builder builder) {
        slotPositionClass = builder.slotPositionClass;
        slotId = builder.slotId;
        slotIndex = builder.slotIndex;
        slotPlayhead = builder.slotPlayhead;
        instanceId = builder.instanceId;
        creativePlayhead = builder.creativePlayhead;
        creativeDuration = builder.creativeDuration;
        totalSlotCount = builder.totalSlotCount;
        instancesCount = builder.instancesCount;
        instanceCurrentIndex = builder.instanceCurrentIndex;
        creativeApi = builder.creativeApi;
        universalAdId = builder.universalAdId;
        creativeId = builder.creativeId;
        breaksTime = builder.breaksTime;
        givenBreaks = builder.givenBreaks;
        givenAds = builder.givenAds;
        advertiserId = builder.advertiserId;
        transactionId = builder.transactionId;
        campaignId = builder.campaignId;
        placementId = builder.placementId;
        adClickUrl = builder.adClickUrl;
        adResource = builder.adResource;
    }

    @Nullable
    public String slotId() {
        return slotId;
    }

    public Integer slotIndex() {
        return slotIndex;
    }

    @Nullable
    @AdPosition
    public String slotPositionClass() {
        return slotPositionClass;
    }

    @Nullable
    public String instanceId() {
        return instanceId;
    }

    public Integer slotPlayhead() {
        return slotPlayhead;
    }

    public Integer creativePlayhead() {
        return creativePlayhead;
    }

    @Nullable
    public Integer creativeDuration() {
        return creativeDuration;
    }

    public Integer totalSlotCount() {
        return totalSlotCount;
    }

    public Integer instancesCount() {
        return instancesCount;
    }

    public Integer instanceCurrentIndex() {
        return instanceCurrentIndex;
    }

    /**
     * @return ad API version
     */
    @Nullable
    public String creativeApi() {
        return creativeApi;
    }

    /**
     * @return ad universal id
     */
    @Nullable
    public String universalAdId() {
        return universalAdId;
    }

    /**
     * @return ad creative ID
     */
    @Nullable
    public String creativeId() {
        return creativeId;
    }

    /**
     * Returns the list the builder was given, not a copy, or null if none was set.
     */
    @Nullable
    public List<Integer> breaksTime() {
        return breaksTime;
    }

    public Integer givenBreaks() {
        return givenBreaks;
    }

    public Integer givenAds() {
        return givenAds;
    }

    @Nullable
    public String advertiserId() {
        return advertiserId;
    }

    @Nullable
    public String transactionId() {
        return transactionId;
    }

    @Nullable
    public String campaignId() {
        return campaignId;
    }

    @Nullable
    public String placementId() {
        return placementId;
    }

    @Nullable
    public String adClickUrl() {
        return adClickUrl;
    }

    @Nullable
    public String adResource() {
        return adResource;
    }

    /**
     * Source-retention marker with no members: it is dropped at compile time and performs no
     * runtime check on the annotated strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdPosition {}

    /**
     * Self-typed builder: T is the concrete subclass, and each setter returns this cast to T so
     * that a chain keeps the subclass type and can reach its extra setters. The unchecked cast is
     * sound only when a subclass declares itself as T, e.g. class X extends Builder<X>. It has no
     * build(); a subclass creates the object by calling AnalyticsAdData(Builder) with itself.
     */
    abstract static class Builder<T extends Builder<T>> {

        /**
         * Every field starts null and stays null unless its setter is called. Setters may be
         * called in any order, and a repeated call keeps the last value.
         */
        private String slotPositionClass;
        private String slotId;
        private Integer slotIndex;
        private Integer slotPlayhead;
        private String instanceId;
        private Integer creativePlayhead;
        private Integer creativeDuration;
        private Integer totalSlotCount;
        private Integer instancesCount;
        private Integer instanceCurrentIndex;
        private String creativeApi;
        private String universalAdId;
        private String creativeId;
        private List<Integer> breaksTime;
        private Integer givenBreaks;
        private Integer givenAds;
        private String advertiserId;
        private String transactionId;
        private String campaignId;
        private String placementId;
        private String adClickUrl;
        private String adResource;

        public Builder() {
        }

        public T slotId(String slotId) {
            this.slotId = slotId;
            return (T) this;
        }

        public T slotIndex(Integer slotIndex) {
            this.slotIndex = slotIndex;
            return (T) this;
        }

        public T creativeId(String creativeId) {
            this.creativeId = creativeId;
            return (T) this;
        }

        public T breaksTime(List<Integer> breaksTime) {
            this.breaksTime = breaksTime;
            return (T) this;
        }

        public T givenBreaks(Integer givenBreaks) {
            this.givenBreaks = givenBreaks;
            return (T) this;
        }

        public T givenAds(Integer givenAds) {
            this.givenAds = givenAds;
            return (T) this;
        }

        public T slotPositionClass(@AdPosition String slotPositionClass) {
            this.slotPositionClass = slotPositionClass;
            return (T) this;
        }

        public T slotPlayhead(Integer slotPlayhead) {
            this.slotPlayhead = slotPlayhead;
            return (T) this;
        }

        public T instanceId(String instanceId) {
            this.instanceId = instanceId;
            return (T) this;
        }

        public T creativePlayhead(Integer creativePlayhead) {
            this.creativePlayhead = creativePlayhead;
            return (T) this;
        }

        public T creativeDuration(Integer creativeDuration) {
            this.creativeDuration = creativeDuration;
            return (T) this;
        }

        public T totalSlotCount(Integer totalSlotCount) {
            this.totalSlotCount = totalSlotCount;
            return (T) this;
        }

        public T instancesCount(Integer instancesCount) {
            this.instancesCount = instancesCount;
            return (T) this;
        }

        public T instanceCurrentIndex(Integer instanceCurrentIndex) {
            this.instanceCurrentIndex = instanceCurrentIndex;
            return (T) this;
        }

        public T creativeApi(String creativeApi) {
            this.creativeApi = creativeApi;
            return (T) this;
        }

        public T universalAdId(String universalAdId) {
            this.universalAdId = universalAdId;
            return (T) this;
        }


        public T advertiserId(String advertiserId) {
            this.advertiserId = advertiserId;
            return (T) this;
        }

        public T transactionId(String transactionId) {
            this.transactionId = transactionId;
            return (T) this;
        }

        public T campaignId(String campaignId) {
            this.campaignId = campaignId;
            return (T) this;
        }

        public T placementId(String placementId) {
            this.placementId = placementId;
            return (T) this;
        }

        public T adClickUrl(String adClickUrl) {
            this.adClickUrl = adClickUrl;
            return (T) this;
        }

        public T adResource(String adResource) {
            this.adResource = adResource;
            return (T) this;
        }
    }
}
