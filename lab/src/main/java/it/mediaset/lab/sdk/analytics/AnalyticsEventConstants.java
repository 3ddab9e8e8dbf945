/*
 * Defines the string keys under which analytics data is written into hit maps;
 * AnalyticsEvent.analyticsData() uses the player, request, error, recommender, referer and ad
 * keys. As interface fields they are implicitly public static final compile-time constants, so
 * code compiled against them has the literal values inlined.
 */
package it.mediaset.lab.sdk.analytics;

/**
 * Analytics Keys are defined here
 */
public interface AnalyticsEventConstants {

    /**
     * The key sent is the string value, not the constant name, and several values differ from
     * their names: PLAYER_NAME is sent as player, SID as backend_session_id, SECURITY as drm and
     * BEHAVIOR as player_behavior. Renaming a constant leaves the emitted key alone, while
     * changing a value changes what is sent.
     */
    String APP_RDNS = "app_rdns";
    String APP_VERSION = "app_version";
    String AREA = "area";
    String ARTIST = "artist";
    String ASSET_URL = "asset_url";
    String ASSET_DURATION = "asset_duration";
    String AUTOPLAY = "autoplay";
    String BANDWIDTH = "bandwidth";
    String BEHAVIOR = "player_behavior";
    String BRAND = "brand";
    String BRAND_ANALYTICS_TITLE = "brand_analytics_title";
    String BRAND_AUDITEL_TITLE = "brand_auditel_title";
    String BRAND_ID = "brand_id";
    String BRAND_TITLE = "brand_title";
    String BUILD_PLATFORM = "build_platform";   
    String CATEGORY = "category";
    String CHANNEL_ID = "channel_id";
    String CHANNEL_NAME = "channel_name";
    String CHANNEL_RIGHT = "channel_right";
    String COMSCORE_CHANNEL_ID = "comscore_channel_id";
    String COMSCORE_CHANNEL_NAME = "comscore_channel_name";
    String COMSCORE_VOD_CHANNEL_ID = "comscore_vod_channel_id";
    String CONTENT_GENRES = "content_genres";
    String CONTENT_ID = "content_id";
    String CONTENT_TYPE = "content_type";
    String CONTENT_TYPOLOGY = "content_typology";
    String DEVICE_NAME = "device_name";
    String DIGITAL_AIRDATE = "digital_airdate";
    String DURATION = "duration";
    String EDITORIAL_TYPE = "editorial_type";
    String EPG_FCODE = "epg_fcode";
    String EPG_TITLE = "epg_title";
    String EPISODE_NUMBER = "episode_number";
    String EPISODE_ID = "episode_id";
    String ESG_CLUSTER = "esg_cluster";
    String ESG_ENABLED = "esg";
    String FROM_USER_INTERACTION = "is_from_user_interaction";
    String GENRE = "genre";
    String ID_CODE = "id";
    String ISRC = "isrc";
    String LANGUAGE = "language";
    String LIVE_PROGRAM_END_TIME = "live_program_end_time";
    String LIVE_PROGRAM_START_TIME = "live_program_start_time";
    String MIME_TYPE = "mimetype";
    String NAME = "name";
    String PAGE_ID = "page_id";
    String PAGE_SECTION = "page_section";
    String PAGE_SUBSECTION = "page_subsection";
    String PAGE_SUBSUBSECTION = "page_subsubsection";
    String PAGE_TITLE = "page_title";
    String PAGE_TYPE = "page_type";
    String PAGE_URL = "page_url";
    String PARENTAL_RATING = "parental_rating";
    String PLAYER_NAME = "player";
    String PLAYER_VERSION = "player_version";
    String PLAYER_ID = "player_id";
    String PLAY_REQUEST_ID = "play_request_id";
    /**
     * REFERER_ID and REFERRER_PLAY_REQUEST_ID spell their names differently, but both values start
     * with referer_.
     */
    String REFERER_ID = "referer_id";
    String REFERRER_PLAY_REQUEST_ID = "referer_play_request_id";
    String PROGRESS = "play_progress";
    String PLAYHEAD = "play_playhead";
    String PRIMARY_GENRE = "primaryGenre";
    String PUBLISH_DATE = "publish_date";
    String PUBLISH_INFO_CHANNEL = "publish_info_channel";
    String REFERRER = "referrer";
    String SECURITY = "drm";
    String SEASON_TITLE = "season_title";
    String SEASON_NUMBER = "season_number";
    String SERIES_ID = "series_id";
    String SID = "backend_session_id";
    String SLIDER = "slider";
    String SUB_BRAND_DESCRIPTION = "subbrand_description";
    String SUB_BRAND_ID = "subbrand_id";
    String SUB_BRAND_TITLE = "subbrand_title";
    String THUMBNAIL = "thumb";
    String TRAFFIC_LIGHT = "traffic_light";
    String TRACK = "track";
    String TYPOLOGY = "typology";
    String TRACKING_DATA = "tracking_data";
    String URL = "url";
    String VOLUME = "volume";

    /**
     * Keys for the event envelope: event_type carries type() and event_reason carries reason().
     */
    String ADV_SITE_SECTION = "adv_site_section";
    String EVENT_TYPE = "event_type";
    String REASON = "event_reason";
    String PLAY_REQUEST_TYPE = "play_request_type";
    String PLAY_REQUEST_PAGE_URL = "play_request_page_url";
    String PLAY_REQUEST_REASON = "play_reason";

    /**
     * These keys are filled only when the event's referer has a recommender context.
     */
    String RECOMMENDER_TRACKID = "rec_trackid";
    String RECOMMENDER_UXREFERENCE = "rec_uxreference";
    String RECOMMENDER_NORMALIZED_CTITLE = "rec_ctitle";
    String RECOMMENDER_CID = "rec_cid";

    /**
     * Ad keys mix snake_case and camelCase (ad_slot_id beside ad_slotIndex and ad_advertiserId),
     * as does abLabel below; every value is emitted exactly as written here.
     */
    String AD_SLOT_ID = "ad_slot_id";
    String AD_SLOT_TYPE = "ad_slot_type";
    String AD_SLOT_INDEX = "ad_slotIndex";
    String AD_SLOT_PLAYHEAD = "ad_slot_playhead";

    String AD_INSTANCE_ID = "ad_instance_id";

    String AD_CREATIVE_PLAYHEAD = "ad_creative_playhead";
    String AD_CREATIVE_DURATION = "ad_creative_duration";
    String AD_CREATIVE_API = "ad_creative_api";

    String AD_TOTAL_SLOT_COUNT = "ad_total_slot_count";
    String AD_INSTANCES_COUNT = "ad_instances_count";
    String AD_POSITION_IN_SLOT = "ad_positionInSlot";

    String AD_UNIVERSAL_ID = "ad_universal_id";

    String AD_ADVERTISER_ID = "ad_advertiserId";
    String AD_TRANSACTION_ID = "ad_transactionId";
    String AD_CAMPAIGN_ID = "ad_campaignId";
    String AD_PLACEMENT_ID = "ad_placementId";
    String TEST_EXPERIMENT = "test_experiment";
    String TEST_VARIANT = "test_variant";
    String VIEW_MODE = "view_mode";
    String ERROR_CODE = "error_code";
    String ERROR_MESSAGE = "error_message";
    String AB_LABEL = "abLabel";

    /** Analytics title */
    String ANALYTICS_TITLE = "analytics_title";

    /**
     * These values equal the property names contentId, detail and playRequestType of
     * AnalyticsActionWrapper.
     */
    String ACTION_ID = "contentId";
    String ACTION_DETAIL = "detail";
    String ACTION_PLAYREQUEST_TYPE = "playRequestType";
}
