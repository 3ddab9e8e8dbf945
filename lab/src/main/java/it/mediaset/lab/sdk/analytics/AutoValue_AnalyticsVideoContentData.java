/*
 * Holds one immutable snapshot of 58 nullable values describing a video item for analytics.
 * Callers fill a nested Builder through chained setters, and build() passes every collected value,
 * in declaration order, into the private constructor. The instance then only hands values back
 * through accessor methods and takes part in toString, equals and hashCode, each of which walks
 * all 58 fields in that same order. No value is checked, defaulted or converted anywhere, so
 * whatever the builder held at build time, null included, is exactly what the accessors return.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.Map;

/**
 * Final and package-private, so code outside this package can only obtain instances through the
 * parent type's builder path and can only see them as AnalyticsVideoContentData. Every field is
 * final and assigned once in the constructor, so an instance never changes after build() apart
 * from the contents of the map it was given.
 */
final class AutoValue_AnalyticsVideoContentData extends AnalyticsVideoContentData {

  /**
   * Each field below is a boxed or reference type and may hold null; null is the only way this
   * class records that a value was never supplied, since the Builder starts every field at null.
   */
  private final String type;

  private final String requestPageUrl;

  private final String channelId;

  private final String channelName;

  private final String genre;

  private final String url;

  /**
   * Integer rather than int, so a missing playhead stays null instead of becoming 0; code that
   * unboxes playhead() into an int must handle null or it will throw NullPointerException.
   */
  private final Integer playhead;

  /**
   * videoId, guid and episodeId are stored independently; nothing in this class derives one from
   * another or requires them to agree.
   */
  private final String videoId;

  private final String title;

  private final String brandId;

  private final String brandTitle;

  private final String subBrandId;

  private final String subBrandTitle;

  private final String subBrandDescription;

  private final String area;

  private final String thumbnailUrl;

  private final String category;

  private final String comscoreChannelId;

  private final String comscoreChannelName;

  private final String comscoreVodChannelId;

  private final String currentLanguage;

  private final Integer episodeNumber;

  private final Integer seasonNumber;

  private final String seasonTitle;

  private final String pageUrl;

  private final String mediaPublicUrl;

  private final String trafficLight;

  private final String parentalRating;

  private final String seriesId;

  private final String guid;

  private final String episodeId;

  private final String security;

  private final String cdn;

  /**
   * bitrate and bandwidth are separate Long values with no check that one bounds the other; any
   * value, negative included, is stored as given.
   */
  private final Long bitrate;

  private final Long availableDate;

  /**
   * Compared in equals with Double.equals, which treats two NaN values as equal and treats 0.0 and
   * -0.0 as different, unlike the == operator on primitives.
   */
  private final Double playrate;

  private final Long bandwidth;

  private final String mimeType;

  /**
   * width and height have no range check, so zero or negative sizes pass through unchanged.
   */
  private final Integer width;

  private final Integer height;

  /**
   * duration and durationFromPlayer are kept side by side; this class never reconciles them or
   * prefers one, so consumers must pick which to use.
   */
  private final Integer duration;

  /**
   * Float.equals in equals has the same NaN and signed-zero rules as playrate, so a progress of
   * -0.0f does not equal one of 0.0f.
   */
  private final Float progress;

  /**
   * The start and end times are stored without any check that start comes before end, and either
   * may be null on its own.
   */
  private final Long videoLiveProgramStartTime;

  private final Long videoLiveProgramEndTime;

  private final Integer durationFromPlayer;

  private final String editorialType;

  private final String channelRights;

  /**
   * The map is kept by the exact reference passed to the builder, with no copy; if the caller
   * later changes that map, trackingData(), toString, equals and hashCode all see the change.
   */
  private final Map<String, String> trackingData;

  private final String epgTitle;

  private final String epgFcode;

  private final String typology;

  private final String primaryGenre;

  private final String publishInfoChannel;

  private final String analyticsTitle;

  private final String brandAnalyticsTitle;

  private final String brandAuditelTitle;

  /**
   * Boolean holds three states: null when never set, TRUE or FALSE. A plain if (esgEnabled())
   * would throw NullPointerException on the null case.
   */
  private final Boolean esgEnabled;

  private final String esgCluster;

  /**
   * Private, so the Builder's build() is the only caller. The 58 parameters are positional and
   * many are adjacent Strings, so swapping two of them here or in build() still compiles while
   * silently storing values under the wrong names; the order must match build() exactly.
   */
  private AutoValue_AnalyticsVideoContentData(
      String type,
      String requestPageUrl,
      String channelId,
      String channelName,
      String genre,
      String url,
      Integer playhead,
      String videoId,
      String title,
      String brandId,
      String brandTitle,
      String subBrandId,
      String subBrandTitle,
      String subBrandDescription,
      String area,
      String thumbnailUrl,
      String category,
      String comscoreChannelId,
      String comscoreChannelName,
      String comscoreVodChannelId,
      String currentLanguage,
      Integer episodeNumber,
      Integer seasonNumber,
      String seasonTitle,
      String pageUrl,
      String mediaPublicUrl,
      String trafficLight,
      String parentalRating,
      String seriesId,
      String guid,
      String episodeId,
      String security,
      String cdn,
      Long bitrate,
      Long availableDate,
      Double playrate,
      Long bandwidth,
      String mimeType,
      Integer width,
      Integer height,
      Integer duration,
      Float progress,
      Long videoLiveProgramStartTime,
      Long videoLiveProgramEndTime,
      Integer durationFromPlayer,
      String editorialType,
      String channelRights,
      Map<String, String> trackingData,
      String epgTitle,
      String epgFcode,
      String typology,
      String primaryGenre,
      String publishInfoChannel,
      String analyticsTitle,
      String brandAnalyticsTitle,
      String brandAuditelTitle,
      Boolean esgEnabled,
      String esgCluster) {
    // Plain assignments with no null checks or validation; every argument, null or not, is stored
    // as received.
    this.type = type;
    this.requestPageUrl = requestPageUrl;
    this.channelId = channelId;
    this.channelName = channelName;
    this.genre = genre;
    this.url = url;
    this.playhead = playhead;
    this.videoId = videoId;
    this.title = title;
    this.brandId = brandId;
    this.brandTitle = brandTitle;
    this.subBrandId = subBrandId;
    this.subBrandTitle = subBrandTitle;
    this.subBrandDescription = subBrandDescription;
    this.area = area;
    this.thumbnailUrl = thumbnailUrl;
    this.category = category;
    this.comscoreChannelId = comscoreChannelId;
    this.comscoreChannelName = comscoreChannelName;
    this.comscoreVodChannelId = comscoreVodChannelId;
    this.currentLanguage = currentLanguage;
    this.episodeNumber = episodeNumber;
    this.seasonNumber = seasonNumber;
    this.seasonTitle = seasonTitle;
    this.pageUrl = pageUrl;
    this.mediaPublicUrl = mediaPublicUrl;
    this.trafficLight = trafficLight;
    this.parentalRating = parentalRating;
    this.seriesId = seriesId;
    this.guid = guid;
    this.episodeId = episodeId;
    this.security = security;
    this.cdn = cdn;
    this.bitrate = bitrate;
    this.availableDate = availableDate;
    this.playrate = playrate;
    this.bandwidth = bandwidth;
    this.mimeType = mimeType;
    this.width = width;
    this.height = height;
    this.duration = duration;
    this.progress = progress;
    this.videoLiveProgramStartTime = videoLiveProgramStartTime;
    this.videoLiveProgramEndTime = videoLiveProgramEndTime;
    this.durationFromPlayer = durationFromPlayer;
    this.editorialType = editorialType;
    this.channelRights = channelRights;
    this.trackingData = trackingData;
    this.epgTitle = epgTitle;
    this.epgFcode = epgFcode;
    this.typology = typology;
    this.primaryGenre = primaryGenre;
    this.publishInfoChannel = publishInfoChannel;
    this.analyticsTitle = analyticsTitle;
    this.brandAnalyticsTitle = brandAnalyticsTitle;
    this.brandAuditelTitle = brandAuditelTitle;
    this.esgEnabled = esgEnabled;
    this.esgCluster = esgCluster;
  }

  /**
   * Each accessor returns its stored field directly with no defaulting, so an unset field comes
   * back as null to the caller.
   */
  @Override
  public String type() {
    return type;
  }

  @Override
  public String requestPageUrl() {
    return requestPageUrl;
  }

  @Override
  public String channelId() {
    return channelId;
  }

  @Override
  public String channelName() {
    return channelName;
  }

  @Override
  public String genre() {
    return genre;
  }

  @Override
  public String url() {
    return url;
  }

  /**
   * Returns the boxed value; null here means the builder's playhead setter was never called or was
   * given null.
   */
  @Override
  public Integer playhead() {
    return playhead;
  }

  @Override
  public String videoId() {
    return videoId;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String brandId() {
    return brandId;
  }

  @Override
  public String brandTitle() {
    return brandTitle;
  }

  @Override
  public String subBrandId() {
    return subBrandId;
  }

  @Override
  public String subBrandTitle() {
    return subBrandTitle;
  }

  @Override
  public String subBrandDescription() {
    return subBrandDescription;
  }

  @Override
  public String area() {
    return area;
  }

  @Override
  public String thumbnailUrl() {
    return thumbnailUrl;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public String comscoreChannelId() {
    return comscoreChannelId;
  }

  @Override
  public String comscoreChannelName() {
    return comscoreChannelName;
  }

  @Override
  public String comscoreVodChannelId() {
    return comscoreVodChannelId;
  }

  @Override
  public String currentLanguage() {
    return currentLanguage;
  }

  @Override
  public Integer episodeNumber() {
    return episodeNumber;
  }

  @Override
  public Integer seasonNumber() {
    return seasonNumber;
  }

  @Override
  public String seasonTitle() {
    return seasonTitle;
  }

  @Override
  public String pageUrl() {
    return pageUrl;
  }

  @Override
  public String mediaPublicUrl() {
    return mediaPublicUrl;
  }

  @Override
  public String trafficLight() {
    return trafficLight;
  }

  @Override
  public String parentalRating() {
    return parentalRating;
  }

  @Override
  public String seriesId() {
    return seriesId;
  }

  @Override
  public String guid() {
    return guid;
  }

  /**
   * episodeId has no relation to episodeNumber enforced here; one may be set while the other stays
   * null.
   */
  @Override
  public String episodeId() {
    return episodeId;
  }

  @Override
  public String security() {
    return security;
  }

  @Override
  public String cdn() {
    return cdn;
  }

  @Override
  public Long bitrate() {
    return bitrate;
  }

  @Override
  public Long availableDate() {
    return availableDate;
  }

  @Override
  public Double playrate() {
    return playrate;
  }

  @Override
  public Long bandwidth() {
    return bandwidth;
  }

  @Override
  public String mimeType() {
    return mimeType;
  }

  @Override
  public Integer width() {
    return width;
  }

  @Override
  public Integer height() {
    return height;
  }

  @Override
  public Integer duration() {
    return duration;
  }

  /**
   * Returns the stored Float, which may be null; a caller doing arithmetic must unbox after a null
   * check.
   */
  @Override
  public Float progress() {
    return progress;
  }

  @Override
  public Long videoLiveProgramStartTime() {
    return videoLiveProgramStartTime;
  }

  @Override
  public Long videoLiveProgramEndTime() {
    return videoLiveProgramEndTime;
  }

  @Override
  public Integer durationFromPlayer() {
    return durationFromPlayer;
  }

  @Override
  public String editorialType() {
    return editorialType;
  }

  @Override
  public String channelRights() {
    return channelRights;
  }

  /**
   * Hands back the same map reference held in the field, so any change a caller makes to it also
   * changes what this instance reports and how it compares and hashes.
   */
  @Override
  public Map<String, String> trackingData() {
    return trackingData;
  }

  @Override
  public String epgTitle() {
    return epgTitle;
  }

  @Override
  public String epgFcode() {
    return epgFcode;
  }

  @Override
  public String typology() {
    return typology;
  }

  @Override
  public String primaryGenre() {
    return primaryGenre;
  }

  @Override
  public String publishInfoChannel() {
    return publishInfoChannel;
  }

  @Override
  public String analyticsTitle() {
    return analyticsTitle;
  }

  @Override
  public String brandAnalyticsTitle() {
    return brandAnalyticsTitle;
  }

  @Override
  public String brandAuditelTitle() {
    return brandAuditelTitle;
  }

  /**
   * Returns Boolean.TRUE, Boolean.FALSE or null; Boolean.TRUE.equals(esgEnabled()) treats the null
   * case as false without throwing.
   */
  @Override
  public Boolean esgEnabled() {
    return esgEnabled;
  }

  @Override
  public String esgCluster() {
    return esgCluster;
  }

  /**
   * Lists every field as name=value in declaration order, separated by ", ". String concatenation
   * renders a null field as the text null and renders the map with its own toString.
   */
  @Override
  public String toString() {
    // With only type set to "vod", the result begins AnalyticsVideoContentData{type=vod,
    // requestPageUrl=null, channelId=null and continues the same way through esgCluster=null}.
    return "AnalyticsVideoContentData{"
        + "type=" + type + ", "
        + "requestPageUrl=" + requestPageUrl + ", "
        + "channelId=" + channelId + ", "
        + "channelName=" + channelName + ", "
        + "genre=" + genre + ", "
        + "url=" + url + ", "
        + "playhead=" + playhead + ", "
        + "videoId=" + videoId + ", "
        + "title=" + title + ", "
        + "brandId=" + brandId + ", "
        + "brandTitle=" + brandTitle + ", "
        + "subBrandId=" + subBrandId + ", "
        + "subBrandTitle=" + subBrandTitle + ", "
        + "subBrandDescription=" + subBrandDescription + ", "
        + "area=" + area + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "category=" + category + ", "
        + "comscoreChannelId=" + comscoreChannelId + ", "
        + "comscoreChannelName=" + comscoreChannelName + ", "
        + "comscoreVodChannelId=" + comscoreVodChannelId + ", "
        + "currentLanguage=" + currentLanguage + ", "
        + "episodeNumber=" + episodeNumber + ", "
        + "seasonNumber=" + seasonNumber + ", "
        + "seasonTitle=" + seasonTitle + ", "
        + "pageUrl=" + pageUrl + ", "
        + "mediaPublicUrl=" + mediaPublicUrl + ", "
        + "trafficLight=" + trafficLight + ", "
        + "parentalRating=" + parentalRating + ", "
        + "seriesId=" + seriesId + ", "
        + "guid=" + guid + ", "
        + "episodeId=" + episodeId + ", "
        + "security=" + security + ", "
        + "cdn=" + cdn + ", "
        + "bitrate=" + bitrate + ", "
        + "availableDate=" + availableDate + ", "
        + "playrate=" + playrate + ", "
        + "bandwidth=" + bandwidth + ", "
        + "mimeType=" + mimeType + ", "
        + "width=" + width + ", "
        + "height=" + height + ", "
        + "duration=" + duration + ", "
        + "progress=" + progress + ", "
        + "videoLiveProgramStartTime=" + videoLiveProgramStartTime + ", "
        + "videoLiveProgramEndTime=" + videoLiveProgramEndTime + ", "
        + "durationFromPlayer=" + durationFromPlayer + ", "
        + "editorialType=" + editorialType + ", "
        + "channelRights=" + channelRights + ", "
        + "trackingData=" + trackingData + ", "
        + "epgTitle=" + epgTitle + ", "
        + "epgFcode=" + epgFcode + ", "
        + "typology=" + typology + ", "
        + "primaryGenre=" + primaryGenre + ", "
        + "publishInfoChannel=" + publishInfoChannel + ", "
        + "analyticsTitle=" + analyticsTitle + ", "
        + "brandAnalyticsTitle=" + brandAnalyticsTitle + ", "
        + "brandAuditelTitle=" + brandAuditelTitle + ", "
        + "esgEnabled=" + esgEnabled + ", "
        + "esgCluster=" + esgCluster
        + "}";
  }

  /**
   * Accepts any AnalyticsVideoContentData, not only this class, and reads the other side through
   * its accessor methods. Another implementation of the parent type with equal values therefore
   * compares equal to this one. Each field is compared null-safely: two nulls match, while a null
   * on one side and a value on the other do not.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut: the same reference is equal without walking all 58 fields.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to return false without
    // throwing.
    if (o instanceof AnalyticsVideoContentData) {
      AnalyticsVideoContentData that = (AnalyticsVideoContentData) o;
      // The && chain stops at the first differing field, so the field order affects only how much
      // work is done, never the result. For a String field, this.type == null ? that.type() ==
      // null : this.type.equals(that.type()) is the null-safe comparison used for every field.
      return (this.type == null ? that.type() == null : this.type.equals(that.type()))
          && (this.requestPageUrl == null ? that.requestPageUrl() == null : this.requestPageUrl.equals(that.requestPageUrl()))
          && (this.channelId == null ? that.channelId() == null : this.channelId.equals(that.channelId()))
          && (this.channelName == null ? that.channelName() == null : this.channelName.equals(that.channelName()))
          && (this.genre == null ? that.genre() == null : this.genre.equals(that.genre()))
          && (this.url == null ? that.url() == null : this.url.equals(that.url()))
          && (this.playhead == null ? that.playhead() == null : this.playhead.equals(that.playhead()))
          && (this.videoId == null ? that.videoId() == null : this.videoId.equals(that.videoId()))
          && (this.title == null ? that.title() == null : this.title.equals(that.title()))
          && (this.brandId == null ? that.brandId() == null : this.brandId.equals(that.brandId()))
          && (this.brandTitle == null ? that.brandTitle() == null : this.brandTitle.equals(that.brandTitle()))
          && (this.subBrandId == null ? that.subBrandId() == null : this.subBrandId.equals(that.subBrandId()))
          && (this.subBrandTitle == null ? that.subBrandTitle() == null : this.subBrandTitle.equals(that.subBrandTitle()))
          && (this.subBrandDescription == null ? that.subBrandDescription() == null : this.subBrandDescription.equals(that.subBrandDescription()))
          && (this.area == null ? that.area() == null : this.area.equals(that.area()))
          && (this.thumbnailUrl == null ? that.thumbnailUrl() == null : this.thumbnailUrl.equals(that.thumbnailUrl()))
          && (this.category == null ? that.category() == null : this.category.equals(that.category()))
          && (this.comscoreChannelId == null ? that.comscoreChannelId() == null : this.comscoreChannelId.equals(that.comscoreChannelId()))
          && (this.comscoreChannelName == null ? that.comscoreChannelName() == null : this.comscoreChannelName.equals(that.comscoreChannelName()))
          && (this.comscoreVodChannelId == null ? that.comscoreVodChannelId() == null : this.comscoreVodChannelId.equals(that.comscoreVodChannelId()))
          && (this.currentLanguage == null ? that.currentLanguage() == null : this.currentLanguage.equals(that.currentLanguage()))
          && (this.episodeNumber == null ? that.episodeNumber() == null : this.episodeNumber.equals(that.episodeNumber()))
          && (this.seasonNumber == null ? that.seasonNumber() == null : this.seasonNumber.equals(that.seasonNumber()))
          && (this.seasonTitle == null ? that.seasonTitle() == null : this.seasonTitle.equals(that.seasonTitle()))
          && (this.pageUrl == null ? that.pageUrl() == null : this.pageUrl.equals(that.pageUrl()))
          && (this.mediaPublicUrl == null ? that.mediaPublicUrl() == null : this.mediaPublicUrl.equals(that.mediaPublicUrl()))
          && (this.trafficLight == null ? that.trafficLight() == null : this.trafficLight.equals(that.trafficLight()))
          && (this.parentalRating == null ? that.parentalRating() == null : this.parentalRating.equals(that.parentalRating()))
          && (this.seriesId == null ? that.seriesId() == null : this.seriesId.equals(that.seriesId()))
          && (this.guid == null ? that.guid() == null : this.guid.equals(that.guid()))
          && (this.episodeId == null ? that.episodeId() == null : this.episodeId.equals(that.episodeId()))
          && (this.security == null ? that.security() == null : this.security.equals(that.security()))
          && (this.cdn == null ? that.cdn() == null : this.cdn.equals(that.cdn()))
          && (this.bitrate == null ? that.bitrate() == null : this.bitrate.equals(that.bitrate()))
          && (this.availableDate == null ? that.availableDate() == null : this.availableDate.equals(that.availableDate()))
          && (this.playrate == null ? that.playrate() == null : this.playrate.equals(that.playrate()))
          && (this.bandwidth == null ? that.bandwidth() == null : this.bandwidth.equals(that.bandwidth()))
          && (this.mimeType == null ? that.mimeType() == null : this.mimeType.equals(that.mimeType()))
          && (this.width == null ? that.width() == null : this.width.equals(that.width()))
          && (this.height == null ? that.height() == null : this.height.equals(that.height()))
          && (this.duration == null ? that.duration() == null : this.duration.equals(that.duration()))
          && (this.progress == null ? that.progress() == null : this.progress.equals(that.progress()))
          && (this.videoLiveProgramStartTime == null ? that.videoLiveProgramStartTime() == null : this.videoLiveProgramStartTime.equals(that.videoLiveProgramStartTime()))
          && (this.videoLiveProgramEndTime == null ? that.videoLiveProgramEndTime() == null : this.videoLiveProgramEndTime.equals(that.videoLiveProgramEndTime()))
          && (this.durationFromPlayer == null ? that.durationFromPlayer() == null : this.durationFromPlayer.equals(that.durationFromPlayer()))
          && (this.editorialType == null ? that.editorialType() == null : this.editorialType.equals(that.editorialType()))
          && (this.channelRights == null ? that.channelRights() == null : this.channelRights.equals(that.channelRights()))
          && (this.trackingData == null ? that.trackingData() == null : this.trackingData.equals(that.trackingData()))
          && (this.epgTitle == null ? that.epgTitle() == null : this.epgTitle.equals(that.epgTitle()))
          && (this.epgFcode == null ? that.epgFcode() == null : this.epgFcode.equals(that.epgFcode()))
          && (this.typology == null ? that.typology() == null : this.typology.equals(that.typology()))
          && (this.primaryGenre == null ? that.primaryGenre() == null : this.primaryGenre.equals(that.primaryGenre()))
          && (this.publishInfoChannel == null ? that.publishInfoChannel() == null : this.publishInfoChannel.equals(that.publishInfoChannel()))
          && (this.analyticsTitle == null ? that.analyticsTitle() == null : this.analyticsTitle.equals(that.analyticsTitle()))
          && (this.brandAnalyticsTitle == null ? that.brandAnalyticsTitle() == null : this.brandAnalyticsTitle.equals(that.brandAnalyticsTitle()))
          && (this.brandAuditelTitle == null ? that.brandAuditelTitle() == null : this.brandAuditelTitle.equals(that.brandAuditelTitle()))
          && (this.esgEnabled == null ? that.esgEnabled() == null : this.esgEnabled.equals(that.esgEnabled()))
          && (this.esgCluster == null ? that.esgCluster() == null : this.esgCluster.equals(that.esgCluster()));
    }
    // Reached for null and for any object that is not an AnalyticsVideoContentData.
    return false;
  }

  /**
   * Mixes all 58 fields in declaration order: before each field the running value is multiplied by
   * 1000003, then the field's hashCode is XORed in, with 0 for null. It uses the same fields as
   * equals, so equal instances hash alike. The int arithmetic wraps on overflow, which is expected
   * here.
   */
  @Override
  public int hashCode() {
    // Starting at 1 rather than 0 keeps the first multiplication from zeroing the running value.
    int h$ = 1;
    // Multiplying before each XOR makes the result depend on field position, so swapping the
    // values of two String fields generally changes the hash.
    h$ *= 1000003;
    // With type and requestPageUrl both null: 1 times 1000003 is 1000003, XOR 0 stays 1000003; the
    // next multiplication gives 1000006000009, which wraps in int to -721379959, and XOR 0 leaves
    // -721379959.
    h$ ^= (type == null) ? 0 : this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (requestPageUrl == null) ? 0 : this.requestPageUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (channelId == null) ? 0 : this.channelId.hashCode();
    h$ *= 1000003;
    h$ ^= (channelName == null) ? 0 : this.channelName.hashCode();
    h$ *= 1000003;
    h$ ^= (genre == null) ? 0 : this.genre.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : this.url.hashCode();
    h$ *= 1000003;
    h$ ^= (playhead == null) ? 0 : this.playhead.hashCode();
    h$ *= 1000003;
    h$ ^= (videoId == null) ? 0 : this.videoId.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (brandId == null) ? 0 : this.brandId.hashCode();
    h$ *= 1000003;
    h$ ^= (brandTitle == null) ? 0 : this.brandTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (subBrandId == null) ? 0 : this.subBrandId.hashCode();
    h$ *= 1000003;
    h$ ^= (subBrandTitle == null) ? 0 : this.subBrandTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (subBrandDescription == null) ? 0 : this.subBrandDescription.hashCode();
    h$ *= 1000003;
    h$ ^= (area == null) ? 0 : this.area.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailUrl == null) ? 0 : this.thumbnailUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : this.category.hashCode();
    h$ *= 1000003;
    h$ ^= (comscoreChannelId == null) ? 0 : this.comscoreChannelId.hashCode();
    h$ *= 1000003;
    h$ ^= (comscoreChannelName == null) ? 0 : this.comscoreChannelName.hashCode();
    h$ *= 1000003;
    h$ ^= (comscoreVodChannelId == null) ? 0 : this.comscoreVodChannelId.hashCode();
    h$ *= 1000003;
    h$ ^= (currentLanguage == null) ? 0 : this.currentLanguage.hashCode();
    h$ *= 1000003;
    h$ ^= (episodeNumber == null) ? 0 : this.episodeNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonNumber == null) ? 0 : this.seasonNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (seasonTitle == null) ? 0 : this.seasonTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (pageUrl == null) ? 0 : this.pageUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (mediaPublicUrl == null) ? 0 : this.mediaPublicUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (trafficLight == null) ? 0 : this.trafficLight.hashCode();
    h$ *= 1000003;
    h$ ^= (parentalRating == null) ? 0 : this.parentalRating.hashCode();
    h$ *= 1000003;
    h$ ^= (seriesId == null) ? 0 : this.seriesId.hashCode();
    h$ *= 1000003;
    h$ ^= (guid == null) ? 0 : this.guid.hashCode();
    h$ *= 1000003;
    h$ ^= (episodeId == null) ? 0 : this.episodeId.hashCode();
    h$ *= 1000003;
    h$ ^= (security == null) ? 0 : this.security.hashCode();
    h$ *= 1000003;
    h$ ^= (cdn == null) ? 0 : this.cdn.hashCode();
    h$ *= 1000003;
    h$ ^= (bitrate == null) ? 0 : this.bitrate.hashCode();
    h$ *= 1000003;
    h$ ^= (availableDate == null) ? 0 : this.availableDate.hashCode();
    h$ *= 1000003;
    h$ ^= (playrate == null) ? 0 : this.playrate.hashCode();
    h$ *= 1000003;
    h$ ^= (bandwidth == null) ? 0 : this.bandwidth.hashCode();
    h$ *= 1000003;
    h$ ^= (mimeType == null) ? 0 : this.mimeType.hashCode();
    h$ *= 1000003;
    h$ ^= (width == null) ? 0 : this.width.hashCode();
    h$ *= 1000003;
    h$ ^= (height == null) ? 0 : this.height.hashCode();
    h$ *= 1000003;
    h$ ^= (duration == null) ? 0 : this.duration.hashCode();
    h$ *= 1000003;
    h$ ^= (progress == null) ? 0 : this.progress.hashCode();
    h$ *= 1000003;
    h$ ^= (videoLiveProgramStartTime == null) ? 0 : this.videoLiveProgramStartTime.hashCode();
    h$ *= 1000003;
    h$ ^= (videoLiveProgramEndTime == null) ? 0 : this.videoLiveProgramEndTime.hashCode();
    h$ *= 1000003;
    h$ ^= (durationFromPlayer == null) ? 0 : this.durationFromPlayer.hashCode();
    h$ *= 1000003;
    h$ ^= (editorialType == null) ? 0 : this.editorialType.hashCode();
    h$ *= 1000003;
    h$ ^= (channelRights == null) ? 0 : this.channelRights.hashCode();
    h$ *= 1000003;
    // Uses the map's own hashCode, which depends on its entries, so changing the shared map after
    // build changes this instance's hash; an instance used as a key in a HashMap or HashSet should
    // not have its map changed meanwhile.
    h$ ^= (trackingData == null) ? 0 : this.trackingData.hashCode();
    h$ *= 1000003;
    h$ ^= (epgTitle == null) ? 0 : this.epgTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (epgFcode == null) ? 0 : this.epgFcode.hashCode();
    h$ *= 1000003;
    h$ ^= (typology == null) ? 0 : this.typology.hashCode();
    h$ *= 1000003;
    h$ ^= (primaryGenre == null) ? 0 : this.primaryGenre.hashCode();
    h$ *= 1000003;
    h$ ^= (publishInfoChannel == null) ? 0 : this.publishInfoChannel.hashCode();
    h$ *= 1000003;
    h$ ^= (analyticsTitle == null) ? 0 : this.analyticsTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (brandAnalyticsTitle == null) ? 0 : this.brandAnalyticsTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (brandAuditelTitle == null) ? 0 : this.brandAuditelTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (esgEnabled == null) ? 0 : this.esgEnabled.hashCode();
    h$ *= 1000003;
    // The last field is XORed in without a further multiplication. Any field added to the class
    // must be added here, in equals and in toString in the same order, or equal instances could
    // hash differently.
    h$ ^= (esgCluster == null) ? 0 : this.esgCluster.hashCode();
    return h$;
  }

  /**
   * Mutable collector for the 58 values. Every field starts as null, each setter overwrites one
   * field and returns this, and build() copies the current values into a new immutable instance.
   * No setter is required before build(). The builder can be reused: each build() call makes a
   * fresh instance, and later setter calls do not affect instances already built, apart from a map
   * they share.
   */
  static final class Builder extends AnalyticsVideoContentData.Builder {
    /**
     * An unset builder field stays null and reaches the built instance as null, because nothing
     * supplies a default.
     */
    private String type;
    private String requestPageUrl;
    private String channelId;
    private String channelName;
    private String genre;
    private String url;
    private Integer playhead;
    private String videoId;
    private String title;
    private String brandId;
    private String brandTitle;
    private String subBrandId;
    private String subBrandTitle;
    private String subBrandDescription;
    private String area;
    private String thumbnailUrl;
    private String category;
    private String comscoreChannelId;
    private String comscoreChannelName;
    private String comscoreVodChannelId;
    private String currentLanguage;
    private Integer episodeNumber;
    private Integer seasonNumber;
    private String seasonTitle;
    private String pageUrl;
    private String mediaPublicUrl;
    private String trafficLight;
    private String parentalRating;
    private String seriesId;
    private String guid;
    private String episodeId;
    private String security;
    private String cdn;
    private Long bitrate;
    private Long availableDate;
    private Double playrate;
    private Long bandwidth;
    private String mimeType;
    private Integer width;
    private Integer height;
    private Integer duration;
    private Float progress;
    private Long videoLiveProgramStartTime;
    private Long videoLiveProgramEndTime;
    private Integer durationFromPlayer;
    private String editorialType;
    private String channelRights;
    /**
     * Holds the caller's map by reference until build(), which passes that same reference on to
     * the instance.
     */
    private Map<String, String> trackingData;
    private String epgTitle;
    private String epgFcode;
    private String typology;
    private String primaryGenre;
    private String publishInfoChannel;
    private String analyticsTitle;
    private String brandAnalyticsTitle;
    private String brandAuditelTitle;
    private Boolean esgEnabled;
    private String esgCluster;

    /**
     * Returns this typed as the parent Builder, so chained calls such as
     * type(...).videoId(...).build() see only the parent's declared methods. Calling the same
     * setter twice keeps the last value.
     */
    @Override
    public AnalyticsVideoContentData.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder requestPageUrl(String requestPageUrl) {
      this.requestPageUrl = requestPageUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder channelName(String channelName) {
      this.channelName = channelName;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder genre(String genre) {
      this.genre = genre;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Accepts null, which clears any playhead set earlier on this builder.
     */
    @Override
    public AnalyticsVideoContentData.Builder playhead(Integer playhead) {
      this.playhead = playhead;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder videoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandId(String brandId) {
      this.brandId = brandId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandTitle(String brandTitle) {
      this.brandTitle = brandTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder subBrandId(String subBrandId) {
      this.subBrandId = subBrandId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder subBrandTitle(String subBrandTitle) {
      this.subBrandTitle = subBrandTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder subBrandDescription(String subBrandDescription) {
      this.subBrandDescription = subBrandDescription;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder area(String area) {
      this.area = area;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder thumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder category(String category) {
      this.category = category;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder comscoreChannelId(String comscoreChannelId) {
      this.comscoreChannelId = comscoreChannelId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder comscoreChannelName(String comscoreChannelName) {
      this.comscoreChannelName = comscoreChannelName;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder comscoreVodChannelId(String comscoreVodChannelId) {
      this.comscoreVodChannelId = comscoreVodChannelId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder currentLanguage(String currentLanguage) {
      this.currentLanguage = currentLanguage;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder episodeNumber(Integer episodeNumber) {
      this.episodeNumber = episodeNumber;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder seasonNumber(Integer seasonNumber) {
      this.seasonNumber = seasonNumber;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder seasonTitle(String seasonTitle) {
      this.seasonTitle = seasonTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder pageUrl(String pageUrl) {
      this.pageUrl = pageUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder mediaPublicUrl(String mediaPublicUrl) {
      this.mediaPublicUrl = mediaPublicUrl;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder trafficLight(String trafficLight) {
      this.trafficLight = trafficLight;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder parentalRating(String parentalRating) {
      this.parentalRating = parentalRating;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder seriesId(String seriesId) {
      this.seriesId = seriesId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder guid(String guid) {
      this.guid = guid;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder security(String security) {
      this.security = security;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder cdn(String cdn) {
      this.cdn = cdn;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder bitrate(Long bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder availableDate(Long availableDate) {
      this.availableDate = availableDate;
      return this;
    }

    /**
     * Stores the Double as given; NaN or infinity is not rejected and will later compare equal to
     * another NaN in equals.
     */
    @Override
    public AnalyticsVideoContentData.Builder playrate(Double playrate) {
      this.playrate = playrate;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder bandwidth(Long bandwidth) {
      this.bandwidth = bandwidth;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder mimeType(String mimeType) {
      this.mimeType = mimeType;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder width(Integer width) {
      this.width = width;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder height(Integer height) {
      this.height = height;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder progress(Float progress) {
      this.progress = progress;
      return this;
    }

    /**
     * Start and end times are set by separate calls in any order; build() does not check that both
     * are present or that start precedes end.
     */
    @Override
    public AnalyticsVideoContentData.Builder videoLiveProgramStartTime(Long videoLiveProgramStartTime) {
      this.videoLiveProgramStartTime = videoLiveProgramStartTime;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder videoLiveProgramEndTime(Long videoLiveProgramEndTime) {
      this.videoLiveProgramEndTime = videoLiveProgramEndTime;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder durationFromPlayer(Integer durationFromPlayer) {
      this.durationFromPlayer = durationFromPlayer;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder editorialType(String editorialType) {
      this.editorialType = editorialType;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder channelRights(String channelRights) {
      this.channelRights = channelRights;
      return this;
    }

    /**
     * Stores the reference without copying. Changes made to the map between this call and build(),
     * or after build(), show through in every instance built from it.
     */
    @Override
    public AnalyticsVideoContentData.Builder trackingData(Map<String, String> trackingData) {
      this.trackingData = trackingData;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder epgTitle(String epgTitle) {
      this.epgTitle = epgTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder epgFcode(String epgFcode) {
      this.epgFcode = epgFcode;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder typology(String typology) {
      this.typology = typology;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder primaryGenre(String primaryGenre) {
      this.primaryGenre = primaryGenre;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder publishInfoChannel(String publishInfoChannel) {
      this.publishInfoChannel = publishInfoChannel;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder analyticsTitle(String analyticsTitle) {
      this.analyticsTitle = analyticsTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandAnalyticsTitle(String brandAnalyticsTitle) {
      this.brandAnalyticsTitle = brandAnalyticsTitle;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder brandAuditelTitle(String brandAuditelTitle) {
      this.brandAuditelTitle = brandAuditelTitle;
      return this;
    }

    /**
     * Passing null here restores the unset state, distinct from Boolean.FALSE.
     */
    @Override
    public AnalyticsVideoContentData.Builder esgEnabled(Boolean esgEnabled) {
      this.esgEnabled = esgEnabled;
      return this;
    }

    @Override
    public AnalyticsVideoContentData.Builder esgCluster(String esgCluster) {
      this.esgCluster = esgCluster;
      return this;
    }

    /**
     * Can be called more than once. Each call returns a new instance holding the builder's values
     * at that moment, and the builder stays usable afterward.
     */
    @Override
    public AnalyticsVideoContentData build() {
      // Arguments are passed in the constructor's parameter order; a new field must be inserted at
      // the same position here and in the constructor, since mismatched positions between
      // same-typed parameters would not be caught at compile time.
      return new AutoValue_AnalyticsVideoContentData(
          this.type,
          this.requestPageUrl,
          this.channelId,
          this.channelName,
          this.genre,
          this.url,
          this.playhead,
          this.videoId,
          this.title,
          this.brandId,
          this.brandTitle,
          this.subBrandId,
          this.subBrandTitle,
          this.subBrandDescription,
          this.area,
          this.thumbnailUrl,
          this.category,
          this.comscoreChannelId,
          this.comscoreChannelName,
          this.comscoreVodChannelId,
          this.currentLanguage,
          this.episodeNumber,
          this.seasonNumber,
          this.seasonTitle,
          this.pageUrl,
          this.mediaPublicUrl,
          this.trafficLight,
          this.parentalRating,
          this.seriesId,
          this.guid,
          this.episodeId,
          this.security,
          this.cdn,
          this.bitrate,
          this.availableDate,
          this.playrate,
          this.bandwidth,
          this.mimeType,
          this.width,
          this.height,
          this.duration,
          this.progress,
          this.videoLiveProgramStartTime,
          this.videoLiveProgramEndTime,
          this.durationFromPlayer,
          this.editorialType,
          this.channelRights,
          this.trackingData,
          this.epgTitle,
          this.epgFcode,
          this.typology,
          this.primaryGenre,
          this.publishInfoChannel,
          this.analyticsTitle,
          this.brandAnalyticsTitle,
          this.brandAuditelTitle,
          this.esgEnabled,
          this.esgCluster);
    }
  }

}
