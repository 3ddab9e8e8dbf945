/*
 * Immutable playback request details: a media selector map, ad and channel-rights strings, a
 * nullable reload flag, a cache flag and a tracking string. Only mediaSelector and
 * trackingMediaRequest are required. equals and hashCode cover all seven fields. There is no
 * toString override, so Object's default applies.
 */
package it.mediaset.lab.sdk.model;

import java.util.Map;

final class AutoValue_RTILabPlaybackInfo extends RTILabPlaybackInfo {

  /**
   * Kept by reference; equals and hashCode use the Map's own content-based equals and hashCode, so
   * changing the map later changes this object's equality and hash.
   */
  private final Map<String, String> mediaSelector;

  private final String adGroup;

  private final String channelsRights;

  private final String channelsRightsUser;

  /**
   * Boxed, so it has three states; null equals only null and hashes to 0, unlike false, which
   * hashes to 1237.
   */
  private final Boolean needsReload;

  private final boolean useCache;

  private final String trackingMediaRequest;

  /**
   * mediaSelector is checked before trackingMediaRequest, so if both are null the exception names
   * mediaSelector.
   */
  AutoValue_RTILabPlaybackInfo(
      Map<String, String> mediaSelector,
      String adGroup,
      String channelsRights,
      String channelsRightsUser,
      Boolean needsReload,
      boolean useCache,
      String trackingMediaRequest) {
    if (mediaSelector == null) {
      throw new NullPointerException("Null mediaSelector");
    }
    this.mediaSelector = mediaSelector;
    this.adGroup = adGroup;
    this.channelsRights = channelsRights;
    this.channelsRightsUser = channelsRightsUser;
    this.needsReload = needsReload;
    this.useCache = useCache;
    if (trackingMediaRequest == null) {
      throw new NullPointerException("Null trackingMediaRequest");
    }
    this.trackingMediaRequest = trackingMediaRequest;
  }

  @Override
  public Map<String, String> mediaSelector() {
    return mediaSelector;
  }

  @Override
  public String adGroup() {
    return adGroup;
  }

  @Override
  public String channelsRights() {
    return channelsRights;
  }

  @Override
  public String channelsRightsUser() {
    return channelsRightsUser;
  }

  @Override
  public Boolean needsReload() {
    return needsReload;
  }

  @Override
  public boolean useCache() {
    return useCache;
  }

  @Override
  public String trackingMediaRequest() {
    return trackingMediaRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabPlaybackInfo) {
      RTILabPlaybackInfo that = (RTILabPlaybackInfo) o;
      // mediaSelector and trackingMediaRequest are compared directly because the constructor
      // rejected null for both.
      return this.mediaSelector.equals(that.mediaSelector())
           && ((this.adGroup == null) ? (that.adGroup() == null) : this.adGroup.equals(that.adGroup()))
           && ((this.channelsRights == null) ? (that.channelsRights() == null) : this.channelsRights.equals(that.channelsRights()))
           && ((this.channelsRightsUser == null) ? (that.channelsRightsUser() == null) : this.channelsRightsUser.equals(that.channelsRightsUser()))
           && ((this.needsReload == null) ? (that.needsReload() == null) : this.needsReload.equals(that.needsReload()))
           && this.useCache == that.useCache()
           && this.trackingMediaRequest.equals(that.trackingMediaRequest());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.mediaSelector.hashCode();
    h$ *= 1000003;
    h$ ^= (adGroup == null) ? 0 : this.adGroup.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRights == null) ? 0 : this.channelsRights.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRightsUser == null) ? 0 : this.channelsRightsUser.hashCode();
    h$ *= 1000003;
    h$ ^= (needsReload == null) ? 0 : this.needsReload.hashCode();
    h$ *= 1000003;
    // useCache is primitive, so it never takes the 0 used for null fields and always contributes
    // 1231 or 1237.
    h$ ^= this.useCache ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.trackingMediaRequest.hashCode();
    return h$;
  }

}
