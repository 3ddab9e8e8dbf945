/*
 * Immutable analytics event for radio playback carrying 24 properties: mostly strings, plus ad,
 * referer, error and content objects, a string map of network metrics, a Boolean, a Double and an
 * Android Activity. Instances come only from the nested Builder, whose setters fill mutable fields
 * and whose build() passes them to the private constructor after checking that content is set.
 * content is therefore the only property guaranteed non-null. The other 23 may be null, and
 * equals, hashCode and toString allow for that. equals and hashCode cover every property, so two
 * events match only when all 24 agree.
 */
package it.mediaset.lab.sdk.analytics;

import android.app.Activity;

import java.util.Map;

final class AutoValue_AnalyticsRadioEvent extends AnalyticsRadioEvent {

    private final String type;
    private final String playerName;
    private final String playerVersion;
    private final String playerUID;
    private final String playRequestUID;
    private final String behavior;
    private final AnalyticsAdData ad;
    private final AnalyticsReferer referer;
    /**
     * The map reference is stored exactly as the builder received it. Later changes the caller
     * makes to that map show through networkMetrics() and also alter equals and hashCode results.
     */
    private final Map<String, String> networkMetrics;
    /**
     * A nullable Boolean, so null means the value was never set. Callers that unbox it must check
     * for null first.
     */
    private final Boolean autoPlay;
    private final AnalyticsError error;
    /**
     * Nullable. Comparison goes through Double.equals, which treats NaN as equal to NaN and 0.0 as
     * different from -0.0.
     */
    private final Double volume;
    private final String viewMode;
    private final String reason;
    private final String playReason;
    private final String deviceName;
    private final String buildPlatform;
    private final String appRdns;
    private final String appVersion;
    /**
     * Holds a strong reference to the Activity for as long as this event is reachable. The
     * Activity's own equals and hashCode take part in the event's equality.
     */
    private final Activity currentActivity;
    private final String abLabel;
    private final String sid;
    private final String siteSection;
    private final AnalyticsRadioContentData content;

    /**
     * Private, so only Builder.build() can call it, and that method has already ensured content is
     * non-null. Many parameters share the type String, so their order must stay exactly in step
     * with the call in build().
     */
    private AutoValue_AnalyticsRadioEvent(
            String type,
            String playerName,
            String playerVersion,
            String playerUID,
            String playRequestUID,
            String behavior,
            AnalyticsAdData ad,
            AnalyticsReferer referer,
            Map<String, String> networkMetrics,
            Boolean autoPlay,
            AnalyticsError error,
            Double volume,
            String viewMode,
            String reason,
            String playReason,
            String deviceName,
            String buildPlatform,
            String appRdns,
            String appVersion,
            Activity currentActivity,
            String abLabel,
            String sid,
            String siteSection,
            AnalyticsRadioContentData content) {
        this.type = type;
        this.playerName = playerName;
        this.playerVersion = playerVersion;
        this.playerUID = playerUID;
        this.playRequestUID = playRequestUID;
        this.behavior = behavior;
        this.ad = ad;
        this.referer = referer;
        this.networkMetrics = networkMetrics;
        this.autoPlay = autoPlay;
        this.error = error;
        this.volume = volume;
        this.viewMode = viewMode;
        this.reason = reason;
        this.playReason = playReason;
        this.deviceName = deviceName;
        this.buildPlatform = buildPlatform;
        this.appRdns = appRdns;
        this.appVersion = appVersion;
        this.currentActivity = currentActivity;
        this.abLabel = abLabel;
        this.sid = sid;
        this.siteSection = siteSection;
        this.content = content;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String playerName() {
        return playerName;
    }

    @Override
    public String playerVersion() {
        return playerVersion;
    }

    @Override
    public String playerUID() {
        return playerUID;
    }

    @Override
    public String playRequestUID() {
        return playRequestUID;
    }

    @Override
    public String behavior() {
        return behavior;
    }

    @Override
    public AnalyticsAdData ad() {
        return ad;
    }

    @Override
    public AnalyticsReferer referer() {
        return referer;
    }

    /**
     * Returns the same map instance that was passed to the builder, not a copy.
     */
    @Override
    public Map<String, String> networkMetrics() {
        return networkMetrics;
    }

    @Override
    public Boolean autoPlay() {
        return autoPlay;
    }

    @Override
    public AnalyticsError error() {
        return error;
    }

    @Override
    public Double volume() {
        return volume;
    }

    @Override
    public String viewMode() {
        return viewMode;
    }

    @Override
    public String reason() {
        return reason;
    }

    @Override
    public String playReason() {
        return playReason;
    }

    @Override
    public String deviceName() {
        return deviceName;
    }

    @Override
    public String buildPlatform() {
        return buildPlatform;
    }

    @Override
    public String appRdns() {
        return appRdns;
    }

    @Override
    public String appVersion() {
        return appVersion;
    }

    @Override
    public Activity currentActivity() {
        return currentActivity;
    }

    @Override
    public String abLabel() {
        return abLabel;
    }

    @Override
    public String sid() {
        return sid;
    }

    @Override
    public String siteSection() {
        return siteSection;
    }

    @Override
    public AnalyticsRadioContentData content() {
        return content;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order. Null values print as "null", and nested objects,
        // including the Activity, use their own toString.
        return "AnalyticsRadioEvent{"
                + "type=" + type() + ", "
                + "playerName=" + playerName() + ", "
                + "playerVersion=" + playerVersion() + ", "
                + "playerUID=" + playerUID() + ", "
                + "playRequestUID=" + playRequestUID() + ", "
                + "behavior=" + behavior() + ", "
                + "ad=" + ad() + ", "
                + "referer=" + referer() + ", "
                + "networkMetrics=" + networkMetrics() + ", "
                + "autoPlay=" + autoPlay() + ", "
                + "error=" + error() + ", "
                + "volume=" + volume() + ", "
                + "viewMode=" + viewMode() + ", "
                + "reason=" + reason() + ", "
                + "playReason=" + playReason() + ", "
                + "deviceName=" + deviceName() + ", "
                + "buildPlatform=" + buildPlatform() + ", "
                + "appRdns=" + appRdns() + ", "
                + "appVersion=" + appVersion() + ", "
                + "currentActivity=" + currentActivity() + ", "
                + "abLabel=" + abLabel() + ", "
                + "sid=" + sid() + ", "
                + "siteSection=" + siteSection() + ", "
                + "content=" + content()
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AnalyticsRadioEvent implementation and reads its values through the
        // accessors, so the other object's concrete class does not matter.
        if (o instanceof AnalyticsRadioEvent) {
            AnalyticsRadioEvent that = (AnalyticsRadioEvent) o;
            // Each of the first 23 fields uses a null-aware test: both null counts as a match, and
            // one null counts as a mismatch. content is compared directly because build() never
            // lets it be null. A field added to the class must be added here and in hashCode, or
            // equal events could hash differently.
            return ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
                    && ((this.playerName == null) ? (that.playerName() == null) : this.playerName.equals(that.playerName()))
                    && ((this.playerVersion == null) ? (that.playerVersion() == null) : this.playerVersion.equals(that.playerVersion()))
                    && ((this.playerUID == null) ? (that.playerUID() == null) : this.playerUID.equals(that.playerUID()))
                    && ((this.playRequestUID == null) ? (that.playRequestUID() == null) : this.playRequestUID.equals(that.playRequestUID()))
                    && ((this.behavior == null) ? (that.behavior() == null) : this.behavior.equals(that.behavior()))
                    && ((this.ad == null) ? (that.ad() == null) : this.ad.equals(that.ad()))
                    && ((this.referer == null) ? (that.referer() == null) : this.referer.equals(that.referer()))
                    && ((this.networkMetrics == null) ? (that.networkMetrics() == null) : this.networkMetrics.equals(that.networkMetrics()))
                    && ((this.autoPlay == null) ? (that.autoPlay() == null) : this.autoPlay.equals(that.autoPlay()))
                    && ((this.error == null) ? (that.error() == null) : this.error.equals(that.error()))
                    && ((this.volume == null) ? (that.volume() == null) : this.volume.equals(that.volume()))
                    && ((this.viewMode == null) ? (that.viewMode() == null) : this.viewMode.equals(that.viewMode()))
                    && ((this.reason == null) ? (that.reason() == null) : this.reason.equals(that.reason()))
                    && ((this.playReason == null) ? (that.playReason() == null) : this.playReason.equals(that.playReason()))
                    && ((this.deviceName == null) ? (that.deviceName() == null) : this.deviceName.equals(that.deviceName()))
                    && ((this.buildPlatform == null) ? (that.buildPlatform() == null) : this.buildPlatform.equals(that.buildPlatform()))
                    && ((this.appRdns == null) ? (that.appRdns() == null) : this.appRdns.equals(that.appRdns()))
                    && ((this.appVersion == null) ? (that.appVersion() == null) : this.appVersion.equals(that.appVersion()))
                    && ((this.currentActivity == null) ? (that.currentActivity() == null) : this.currentActivity.equals(that.currentActivity()))
                    && ((this.abLabel == null) ? (that.abLabel() == null) : this.abLabel.equals(that.abLabel()))
                    && ((this.sid == null) ? (that.sid() == null) : this.sid.equals(that.sid()))
                    && ((this.siteSection == null) ? (that.siteSection() == null) : this.siteSection.equals(that.siteSection()))
                    && (this.content.equals(that.content()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same mixing scheme as the other value types: 24 rounds, each multiplying by 1000003 and
        // then xoring in a field hash, with 0 for null. For an event with only content set, the 23
        // null rounds just multiply. The result is 1000003 raised to the 24th power, wrapped to
        // int, xored with content.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= (type == null) ? 0 : this.type.hashCode();
        h *= 1000003;
        h ^= (playerName == null) ? 0 : this.playerName.hashCode();
        h *= 1000003;
        h ^= (playerVersion == null) ? 0 : this.playerVersion.hashCode();
        h *= 1000003;
        h ^= (playerUID == null) ? 0 : this.playerUID.hashCode();
        h *= 1000003;
        h ^= (playRequestUID == null) ? 0 : this.playRequestUID.hashCode();
        h *= 1000003;
        h ^= (behavior == null) ? 0 : this.behavior.hashCode();
        h *= 1000003;
        h ^= (ad == null) ? 0 : this.ad.hashCode();
        h *= 1000003;
        h ^= (referer == null) ? 0 : this.referer.hashCode();
        h *= 1000003;
        h ^= (networkMetrics == null) ? 0 : this.networkMetrics.hashCode();
        h *= 1000003;
        h ^= (autoPlay == null) ? 0 : this.autoPlay.hashCode();
        h *= 1000003;
        h ^= (error == null) ? 0 : this.error.hashCode();
        h *= 1000003;
        h ^= (volume == null) ? 0 : this.volume.hashCode();
        h *= 1000003;
        h ^= (viewMode == null) ? 0 : this.viewMode.hashCode();
        h *= 1000003;
        h ^= (reason == null) ? 0 : this.reason.hashCode();
        h *= 1000003;
        h ^= (playReason == null) ? 0 : this.playReason.hashCode();
        h *= 1000003;
        h ^= (deviceName == null) ? 0 : this.deviceName.hashCode();
        h *= 1000003;
        h ^= (buildPlatform == null) ? 0 : this.buildPlatform.hashCode();
        h *= 1000003;
        h ^= (appRdns == null) ? 0 : this.appRdns.hashCode();
        h *= 1000003;
        h ^= (appVersion == null) ? 0 : this.appVersion.hashCode();
        h *= 1000003;
        h ^= (currentActivity == null) ? 0 : this.currentActivity.hashCode();
        h *= 1000003;
        h ^= (abLabel == null) ? 0 : this.abLabel.hashCode();
        h *= 1000003;
        h ^= (sid == null) ? 0 : this.sid.hashCode();
        h *= 1000003;
        h ^= (siteSection == null) ? 0 : this.siteSection.hashCode();
        h *= 1000003;
        // No null guard, because build() guarantees content is present.
        h ^= this.content.hashCode();
        return h;
    }

    /**
     * Mutable builder in which every field starts as null. Each setter overwrites the earlier
     * value, so the last call wins, and returns this for chaining. build() can be called
     * repeatedly. Each call creates a new event from the current values, but object references
     * such as the metrics map and the Activity are shared between those events.
     */
    static final class Builder extends AnalyticsRadioEvent.Builder {
        private String type;
        private String playerName;
        private String playerVersion;
        private String playerUID;
        private String playRequestUID;
        private String behavior;
        private AnalyticsAdData ad;
        private AnalyticsReferer referer;
        private Map<String, String> networkMetrics;
        private Boolean autoPlay;
        private AnalyticsError error;
        private Double volume;
        private String viewMode;
        private String reason;
        private String playReason;
        private String deviceName;
        private String buildPlatform;
        private String appRdns;
        private String appVersion;
        private Activity currentActivity;
        private String abLabel;
        private String sid;
        private String siteSection;
        private AnalyticsRadioContentData content;
        Builder() {
        }
        @Override
        public AnalyticsRadioEvent.Builder type(String type) {
            // No null check here: type and every other optional property accept null, and null
            // simply leaves the property unset.
            this.type = type;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder playerName(String playerName) {
            this.playerName = playerName;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder playerVersion(String playerVersion) {
            this.playerVersion = playerVersion;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder playerUID(String playerUID) {
            this.playerUID = playerUID;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder playRequestUID(String playRequestUID) {
            this.playRequestUID = playRequestUID;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder behavior(String behavior) {
            this.behavior = behavior;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder ad(AnalyticsAdData ad) {
            this.ad = ad;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder referer(AnalyticsReferer referer) {
            this.referer = referer;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder networkMetrics(Map<String, String> networkMetrics) {
            // Keeps the caller's map reference. Filling or clearing that map before or after
            // build() changes what the event holds.
            this.networkMetrics = networkMetrics;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder autoPlay(Boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder error(AnalyticsError error) {
            this.error = error;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder volume(Double volume) {
            this.volume = volume;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder viewMode(String viewMode) {
            this.viewMode = viewMode;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder reason(String reason) {
            this.reason = reason;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder playReason(String playReason) {
            this.playReason = playReason;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder buildPlatform(String buildPlatform) {
            this.buildPlatform = buildPlatform;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder appRdns(String appRdns) {
            this.appRdns = appRdns;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder currentActivity(Activity currentActivity) {
            // Stores the Activity reference as given. The event built from this builder keeps it
            // reachable.
            this.currentActivity = currentActivity;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder abLabel(String abLabel) {
            this.abLabel = abLabel;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder sid(String sid) {
            this.sid = sid;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder siteSection(String siteSection) {
            this.siteSection = siteSection;
            return this;
        }
        @Override
        public AnalyticsRadioEvent.Builder content(AnalyticsRadioContentData content) {
            // content is the one required property, so null is rejected at the setter, pointing
            // the error at the caller.
            if (content == null) {
                throw new NullPointerException("Null content");
            }
            this.content = content;
            return this;
        }
        @Override
        public AnalyticsRadioEvent build() {
            // Only content is checked. A build() with no content set throws IllegalStateException
            // with "Missing required properties: content". The setter's null check means content
            // can only be missing here when content() was never called.
            String missing = "";
            if (this.content == null) {
                missing += " content";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Arguments follow field declaration order. Because most are Strings, a swapped pair
            // would still compile but would put values into the wrong properties.
            return new AutoValue_AnalyticsRadioEvent(
                    this.type,
                    this.playerName,
                    this.playerVersion,
                    this.playerUID,
                    this.playRequestUID,
                    this.behavior,
                    this.ad,
                    this.referer,
                    this.networkMetrics,
                    this.autoPlay,
                    this.error,
                    this.volume,
                    this.viewMode,
                    this.reason,
                    this.playReason,
                    this.deviceName,
                    this.buildPlatform,
                    this.appRdns,
                    this.appVersion,
                    this.currentActivity,
                    this.abLabel,
                    this.sid,
                    this.siteSection,
                    this.content);
        }
    }

}
