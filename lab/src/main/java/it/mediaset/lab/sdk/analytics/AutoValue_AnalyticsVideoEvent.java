/*
 * Immutable value type for one video analytics event with 24 properties, built only through the
 * nested Builder. Callers chain the Builder's setters, and then build() checks that content was
 * set before it passes every stored value to the private constructor. The accessors return the
 * fields exactly as stored. equals and hashCode visit all 24 properties in the same order. content
 * is the only property that is required and never null; every other property may be null and is
 * handled with null checks.
 */
package it.mediaset.lab.sdk.analytics;

import android.app.Activity;

import java.util.Map;

/**
 * The class is final and its constructor is private, so Builder.build() is the only way to create
 * an instance. The fields are final, but the networkMetrics map and the currentActivity are kept
 * by reference. Any later change to those objects shows through the accessors and changes the
 * results of equals and hashCode.
 */
final class AutoValue_AnalyticsVideoEvent extends AnalyticsVideoEvent {

  private final String type;
  private final String playerName;
  private final String playerVersion;
  private final String playerUID;
  private final String playRequestUID;
  private final String behavior;
  private final AnalyticsReferer referer;
  /**
   * This holds the same map instance that was passed to the builder, or null. It is not copied or
   * wrapped.
   */
  private final Map<String, String> networkMetrics;
  private final Boolean autoPlay;
  private final AnalyticsError error;
  private final Double volume;
  private final String viewMode;
  private final String reason;
  private final String playReason;
  private final String deviceName;
  private final String buildPlatform;
  private final String appRdns;
  private final String appVersion;
  private final Activity currentActivity;
  private final String abLabel;
  private final String sid;
  private final String siteSection;
  /**
   * This is the one field guaranteed non-null, because of the checks in the content setter and in
   * build(). equals and hashCode depend on that guarantee and call content's methods without a
   * null check.
   */
  private final AnalyticsVideoContentData content;
  private final AnalyticsVideoAdData ad;

  /**
   * The constructor does no validation and simply assigns each argument. Its parameter order must
   * match the argument order in build(). Many parameters are Strings, so swapping two of them
   * would still compile but would store each value under the wrong property.
   */
  private AutoValue_AnalyticsVideoEvent(
      String type,
      String playerName,
      String playerVersion,
      String playerUID,
      String playRequestUID,
      String behavior,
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
      AnalyticsVideoContentData content,
      AnalyticsVideoAdData ad) {
    this.type = type;
    this.playerName = playerName;
    this.playerVersion = playerVersion;
    this.playerUID = playerUID;
    this.playRequestUID = playRequestUID;
    this.behavior = behavior;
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
    this.ad = ad;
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
  public AnalyticsReferer referer() {
    return referer;
  }

  /**
   * This returns the stored map itself, so a caller that modifies it changes this event as well.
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
  public AnalyticsVideoContentData content() {
    return content;
  }

  @Override
  public AnalyticsVideoAdData ad() {
    return ad;
  }

  /**
   * Every property is printed in declaration order, and a null value appears as the text null. For
   * example, an event built with only content set prints type=null and so on through
   * siteSection=null, then content's own toString, then ad=null.
   */
  @Override
  public String toString() {
    return "AnalyticsVideoEvent{"
        + "type=" + type + ", "
        + "playerName=" + playerName + ", "
        + "playerVersion=" + playerVersion + ", "
        + "playerUID=" + playerUID + ", "
        + "playRequestUID=" + playRequestUID + ", "
        + "behavior=" + behavior + ", "
        + "referer=" + referer + ", "
        + "networkMetrics=" + networkMetrics + ", "
        + "autoPlay=" + autoPlay + ", "
        + "error=" + error + ", "
        + "volume=" + volume + ", "
        + "viewMode=" + viewMode + ", "
        + "reason=" + reason + ", "
        + "playReason=" + playReason + ", "
        + "deviceName=" + deviceName + ", "
        + "buildPlatform=" + buildPlatform + ", "
        + "appRdns=" + appRdns + ", "
        + "appVersion=" + appVersion + ", "
        + "currentActivity=" + currentActivity + ", "
        + "abLabel=" + abLabel + ", "
        + "sid=" + sid + ", "
        + "siteSection=" + siteSection + ", "
        + "content=" + content + ", "
        + "ad=" + ad
        + "}";
  }

  /**
   * This accepts any AnalyticsVideoEvent, not only this class, and reads the other object's values
   * through its accessors. An instance of another implementation with equal values therefore
   * compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AnalyticsVideoEvent) {
      AnalyticsVideoEvent that = (AnalyticsVideoEvent) o;
      // For each nullable property, two values match when both are null, or when this object's
      // value equals the other's. volume is compared with Double.equals, so NaN matches NaN, while
      // 0.0 and -0.0 do not match. content is compared directly, since it cannot be null here.
      return ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
           && ((this.playerName == null) ? (that.playerName() == null) : this.playerName.equals(that.playerName()))
           && ((this.playerVersion == null) ? (that.playerVersion() == null) : this.playerVersion.equals(that.playerVersion()))
           && ((this.playerUID == null) ? (that.playerUID() == null) : this.playerUID.equals(that.playerUID()))
           && ((this.playRequestUID == null) ? (that.playRequestUID() == null) : this.playRequestUID.equals(that.playRequestUID()))
           && ((this.behavior == null) ? (that.behavior() == null) : this.behavior.equals(that.behavior()))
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
           && this.content.equals(that.content())
           && ((this.ad == null) ? (that.ad() == null) : this.ad.equals(that.ad()));
    }
    // This branch is reached when o is null or is not an AnalyticsVideoEvent.
    return false;
  }

  /**
   * For each property in the same order as equals, h is multiplied by 1000003 and then XORed with
   * the property's hash, using 0 for null. int overflow wraps silently, which does not matter
   * because only agreement with equals is needed. Example: with only content set (hash c), the
   * first 22 steps XOR in 0, so h = (1000003^23 ^ c) * 1000003 in wrapped int arithmetic, followed
   * by a final XOR with 0 for ad.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    h *= 1000003;
    h ^= (playerName == null) ? 0 : playerName.hashCode();
    h *= 1000003;
    h ^= (playerVersion == null) ? 0 : playerVersion.hashCode();
    h *= 1000003;
    h ^= (playerUID == null) ? 0 : playerUID.hashCode();
    h *= 1000003;
    h ^= (playRequestUID == null) ? 0 : playRequestUID.hashCode();
    h *= 1000003;
    h ^= (behavior == null) ? 0 : behavior.hashCode();
    h *= 1000003;
    h ^= (referer == null) ? 0 : referer.hashCode();
    h *= 1000003;
    h ^= (networkMetrics == null) ? 0 : networkMetrics.hashCode();
    h *= 1000003;
    h ^= (autoPlay == null) ? 0 : autoPlay.hashCode();
    h *= 1000003;
    h ^= (error == null) ? 0 : error.hashCode();
    h *= 1000003;
    h ^= (volume == null) ? 0 : volume.hashCode();
    h *= 1000003;
    h ^= (viewMode == null) ? 0 : viewMode.hashCode();
    h *= 1000003;
    h ^= (reason == null) ? 0 : reason.hashCode();
    h *= 1000003;
    h ^= (playReason == null) ? 0 : playReason.hashCode();
    h *= 1000003;
    h ^= (deviceName == null) ? 0 : deviceName.hashCode();
    h *= 1000003;
    h ^= (buildPlatform == null) ? 0 : buildPlatform.hashCode();
    h *= 1000003;
    h ^= (appRdns == null) ? 0 : appRdns.hashCode();
    h *= 1000003;
    h ^= (appVersion == null) ? 0 : appVersion.hashCode();
    h *= 1000003;
    h ^= (currentActivity == null) ? 0 : currentActivity.hashCode();
    h *= 1000003;
    h ^= (abLabel == null) ? 0 : abLabel.hashCode();
    h *= 1000003;
    h ^= (sid == null) ? 0 : sid.hashCode();
    h *= 1000003;
    h ^= (siteSection == null) ? 0 : siteSection.hashCode();
    h *= 1000003;
    // No null check is needed here, because build() never creates an instance without content.
    h ^= content.hashCode();
    h *= 1000003;
    h ^= (ad == null) ? 0 : ad.hashCode();
    return h;
  }

  /**
   * This is a mutable builder whose fields mirror the event's properties. Each setter stores its
   * argument and returns this builder for chaining, and a later call to the same setter replaces
   * the earlier value. build() does not reset any state, so calling it again produces a new event
   * from the current values.
   */
  static final class Builder extends AnalyticsVideoEvent.Builder {
    private String type;
    private String playerName;
    private String playerVersion;
    private String playerUID;
    private String playRequestUID;
    private String behavior;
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
    private AnalyticsVideoContentData content;
    private AnalyticsVideoAdData ad;
    @Override
    public AnalyticsVideoEvent.Builder type(String type) {
      this.type = type;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playerName(String playerName) {
      this.playerName = playerName;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playerVersion(String playerVersion) {
      this.playerVersion = playerVersion;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playerUID(String playerUID) {
      this.playerUID = playerUID;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playRequestUID(String playRequestUID) {
      this.playRequestUID = playRequestUID;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder behavior(String behavior) {
      this.behavior = behavior;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder referer(AnalyticsReferer referer) {
      this.referer = referer;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder networkMetrics(Map<String, String> networkMetrics) {
      this.networkMetrics = networkMetrics;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder autoPlay(Boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder error(AnalyticsError error) {
      this.error = error;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder volume(Double volume) {
      this.volume = volume;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder viewMode(String viewMode) {
      this.viewMode = viewMode;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder reason(String reason) {
      this.reason = reason;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder playReason(String playReason) {
      this.playReason = playReason;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder deviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder buildPlatform(String buildPlatform) {
      this.buildPlatform = buildPlatform;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder appRdns(String appRdns) {
      this.appRdns = appRdns;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder appVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder currentActivity(Activity currentActivity) {
      this.currentActivity = currentActivity;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder abLabel(String abLabel) {
      this.abLabel = abLabel;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder sid(String sid) {
      this.sid = sid;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder siteSection(String siteSection) {
      this.siteSection = siteSection;
      return this;
    }
    /**
     * A null content is rejected at once with a NullPointerException. An explicit null therefore
     * fails here, while a content that was never set fails later in build().
     */
    @Override
    public AnalyticsVideoEvent.Builder content(AnalyticsVideoContentData content) {
      if (content == null) {
        throw new NullPointerException("Null content");
      }
      this.content = content;
      return this;
    }
    @Override
    public AnalyticsVideoEvent.Builder ad(AnalyticsVideoAdData ad) {
      this.ad = ad;
      return this;
    }
    /**
     * Each required property that was not set has its name added to missing. content is the only
     * property checked. If content was never set, build() throws an IllegalStateException with the
     * message "Missing required properties: content", and no event is created.
     */
    @Override
    public AnalyticsVideoEvent build() {
      // Each missing property adds its name preceded by a space, which separates the names in the
      // final message.
      String missing = "";
      if (this.content == null) {
        missing += " content";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // All values are passed as they currently are, including nulls for optional properties that
      // were never set.
      return new AutoValue_AnalyticsVideoEvent(
          this.type,
          this.playerName,
          this.playerVersion,
          this.playerUID,
          this.playRequestUID,
          this.behavior,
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
          this.content,
          this.ad);
    }
  }

}
