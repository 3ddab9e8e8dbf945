/*
 * Describes the video being played and turns it into a flat analytics map. The concrete class and
 * its Builder are generated from the abstract accessors: builder() returns the generated builder,
 * and each setter feeds the matching accessor. analyticsData starts from the parent content map
 * and adds identity, playback, series and brand, Comscore, stream, editorial and language values.
 * AnalyticsVideoEvent later merges this map into its own before prefixing the keys.
 */
package it.mediaset.lab.sdk.analytics;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.Map;

/**
 * Object used to represent the video data to track.
 */
@AutoGson
public abstract class AnalyticsVideoContentData extends AnalyticsContentData {

    public static AnalyticsVideoContentData.Builder builder() {
        return new AutoValue_AnalyticsVideoContentData.Builder();
    }

    @Override
    public Map<String, Object> analyticsData() {
        // Entries go into the map the parent returns, not into a copy. Any parent key with the
        // same name as one below is overwritten here, and a null parent map makes the first put
        // throw NullPointerException.
        final Map<String, Object> object = super.analyticsData();
        // guid, not videoId, is exported as id. videoId, bitrate, width, height, cdn and playrate
        // stay on the object but are never put into the map.
        object.put("id", this.guid());
        object.put("name", this.title());
        object.put("url", this.mediaPublicUrl());
        object.put("page_url", this.pageUrl());
        // PLAYDATA
        object.put("asset_duration", this.durationFromPlayer());
        object.put("duration", this.duration());
        object.put("play_progress", this.progress());
        object.put("parental_rating", this.parentalRating());
        object.put("traffic_light", this.trafficLight());
        object.put("area", this.area());
        object.put("category", this.category());
        object.put("episode_id", this.episodeId());
        object.put("episode_number", this.episodeNumber());
        object.put("season_number", this.seasonNumber());
        object.put("season_title", this.seasonTitle());
        object.put("series_id", this.seriesId());
        object.put("brand_id", this.brandId());
        object.put("brand_title", this.brandTitle());
        object.put("brand_analytics_title", this.brandAnalyticsTitle());
        object.put("subbrand_id", this.subBrandId());
        object.put("subbrand_title", this.subBrandTitle());
        object.put("subbrand_description", this.subBrandDescription());
        object.put("thumb", this.thumbnailUrl());
        // availableDate is exported as digital_airdate, with the Long kept as given.
        object.put("digital_airdate", this.availableDate());
        // COMSCORE
        object.put("comscore_channel_id", this.comscoreChannelId());
        object.put("comscore_channel_name", this.comscoreChannelName());
        object.put("comscore_vod_channel_id", this.comscoreVodChannelId());

        // The security value is exported under the key drm.
        object.put("drm", this.security());
        object.put("mimetype", this.mimeType());
        object.put("live_program_start_time", this.videoLiveProgramStartTime());
        object.put("live_program_end_time", this.videoLiveProgramEndTime());
        object.put("bandwidth", this.bandwidth());
        object.put("epg_title", this.epgTitle());
        object.put("epg_fcode", this.epgFcode());

        object.put("editorial_type", this.editorialType());
        // The whole tracking map is stored as one nested value rather than flattened into this
        // map.
        object.put("tracking_data", this.trackingData());

        // channelRights goes out under the singular key channel_right.
        object.put("channel_right", this.channelRights());
        object.put("typology", this.typology());
        // Unlike the others, this key is camelCase, so consumers must match it exactly as written.
        object.put("primaryGenre", this.primaryGenre());

        object.put("publish_info_channel", this.publishInfoChannel());
        // This is the content's own analyticsTitle property set through the builder. It is not the
        // constant title returned by AnalyticsVideoEvent.analyticsTitle.
        object.put("analytics_title", this.analyticsTitle());
        object.put("brand_auditel_title", this.brandAuditelTitle());

        // currentLanguage is exported as language, and esgEnabled as esg, a Boolean that may be
        // null.
        object.put("language", this.currentLanguage());
        object.put("esg", this.esgEnabled());
        object.put("esg_cluster", this.esgCluster());

        return object;
    }

    public abstract String guid();

    public abstract String title();

    public abstract String videoId();

    public abstract String pageUrl();

    public abstract String mediaPublicUrl();

    public abstract String thumbnailUrl();

    public abstract Long bitrate();

    public abstract Integer duration();

    /**
     * Exported as play_progress.
     */
    public abstract Float progress();

    public abstract String category();

    public abstract Integer width();

    public abstract Integer height();

    public abstract Long availableDate();

    public abstract String brandTitle();

    public abstract String parentalRating();

    public abstract String security();

    public abstract String mimeType();

    public abstract String cdn();

    public abstract String epgTitle();

    public abstract String brandAnalyticsTitle();

    public abstract String seriesId();

    public abstract String seasonTitle();

    public abstract Integer seasonNumber();

    /**
     * The length reported by the player, exported as asset_duration. duration() is a separate
     * value exported as duration.
     */
    public abstract Integer durationFromPlayer();

    public abstract Long bandwidth();

    public abstract Double playrate();

    public abstract String brandId();

    public abstract Map<String, String> trackingData();

    public abstract String epgFcode();

    public abstract String episodeId();

    public abstract Integer episodeNumber();

    public abstract String comscoreVodChannelId();

    public abstract String comscoreChannelId();

    public abstract String comscoreChannelName();

    public abstract String editorialType();

    public abstract Long videoLiveProgramStartTime();

    public abstract String typology();

    public abstract String area();

    public abstract String channelRights();

    public abstract String trafficLight();

    public abstract String primaryGenre();

    public abstract String publishInfoChannel();

    public abstract String analyticsTitle();

    public abstract String brandAuditelTitle();

    public abstract String subBrandTitle();

    public abstract String subBrandId();

    public abstract String subBrandDescription();

    public abstract String currentLanguage();

    public abstract Boolean esgEnabled();

    public abstract String esgCluster();

    public abstract Long videoLiveProgramEndTime();

    /**
     * Generated alongside the class. Each abstract setter returns the builder so calls chain, and
     * build() produces the instance. It passes itself as the parent content builder's type
     * argument.
     */
    public abstract static class Builder extends AnalyticsContentData.Builder<AnalyticsVideoContentData.Builder> {
        public abstract AnalyticsVideoContentData.Builder guid(String guid);

        public abstract AnalyticsVideoContentData.Builder videoId(String videoId);

        public abstract AnalyticsVideoContentData.Builder title(String title);

        public abstract AnalyticsVideoContentData.Builder pageUrl(String pageUrl);

        public abstract AnalyticsVideoContentData.Builder mediaPublicUrl(String mediaPublicUrl);

        public abstract AnalyticsVideoContentData.Builder thumbnailUrl(String thumbnailUrl);

        public abstract AnalyticsVideoContentData.Builder bitrate(Long bitrate);

        public abstract AnalyticsVideoContentData.Builder duration(Integer duration);

        public abstract AnalyticsVideoContentData.Builder progress(Float progress);

        public abstract AnalyticsVideoContentData.Builder category(String category);

        public abstract AnalyticsVideoContentData.Builder width(Integer width);

        public abstract AnalyticsVideoContentData.Builder height(Integer height);

        public abstract AnalyticsVideoContentData.Builder availableDate(Long availableDate);

        public abstract AnalyticsVideoContentData.Builder brandTitle(String brandTitle);

        public abstract AnalyticsVideoContentData.Builder parentalRating(String parentalRating);

        public abstract AnalyticsVideoContentData.Builder security(String security);

        public abstract AnalyticsVideoContentData.Builder mimeType(String mimeType);

        public abstract AnalyticsVideoContentData.Builder cdn(String cdn);

        public abstract AnalyticsVideoContentData.Builder epgTitle(String epgTitle);

        public abstract AnalyticsVideoContentData.Builder brandAnalyticsTitle(String brandAnalyticsTitle);

        public abstract AnalyticsVideoContentData.Builder seriesId(String seriesId);

        public abstract AnalyticsVideoContentData.Builder seasonTitle(String seasonTitle);

        public abstract AnalyticsVideoContentData.Builder seasonNumber(Integer seasonNumber);

        public abstract AnalyticsVideoContentData.Builder durationFromPlayer(Integer durationFromPlayer);

        public abstract AnalyticsVideoContentData.Builder bandwidth(Long bandwidth);

        public abstract AnalyticsVideoContentData.Builder playrate(Double playrate);

        public abstract AnalyticsVideoContentData.Builder brandId(String brandId);

        public abstract AnalyticsVideoContentData.Builder trackingData(Map<String, String> trackingData);

        public abstract AnalyticsVideoContentData.Builder epgFcode(String epgFcode);

        public abstract AnalyticsVideoContentData.Builder episodeId(String episodeId);

        public abstract AnalyticsVideoContentData.Builder episodeNumber(Integer episodeNumber);

        public abstract AnalyticsVideoContentData.Builder comscoreChannelId(String comscoreChannelId);

        public abstract AnalyticsVideoContentData.Builder comscoreChannelName(String comscoreChannelName);

        public abstract AnalyticsVideoContentData.Builder comscoreVodChannelId(String comscoreVodChannelId);

        public abstract AnalyticsVideoContentData.Builder editorialType(String editorialType);

        public abstract AnalyticsVideoContentData.Builder videoLiveProgramStartTime(Long videoLiveProgramStartTime);

        public abstract AnalyticsVideoContentData.Builder typology(String typology);

        public abstract AnalyticsVideoContentData.Builder area(String area);

        public abstract AnalyticsVideoContentData.Builder channelRights(String channelRights);

        public abstract AnalyticsVideoContentData.Builder trafficLight(String trafficLight);

        public abstract AnalyticsVideoContentData.Builder primaryGenre(String primaryGenre);

        public abstract AnalyticsVideoContentData.Builder publishInfoChannel(String publishInfoChannel);

        public abstract AnalyticsVideoContentData.Builder analyticsTitle(String analyticsTitle);

        public abstract AnalyticsVideoContentData.Builder brandAuditelTitle(String brandAuditelTitle);

        public abstract AnalyticsVideoContentData.Builder subBrandTitle(String subBrandTitle);

        public abstract AnalyticsVideoContentData.Builder subBrandId(String subBrandId);

        public abstract AnalyticsVideoContentData.Builder subBrandDescription(String subBrandDescription);

        public abstract AnalyticsVideoContentData.Builder currentLanguage(String currentLanguage);

        public abstract AnalyticsVideoContentData.Builder esgEnabled(Boolean esgEnabled);

        public abstract AnalyticsVideoContentData.Builder esgCluster(String esgCluster);

        /**
         * Pairs with videoLiveProgramStartTime; the two go into the map as live_program_end_time
         * and live_program_start_time.
         */
        public abstract AnalyticsVideoContentData.Builder videoLiveProgramEndTime(Long videoLiveProgramEndTime);

        public abstract AnalyticsVideoContentData build();

    }
}
