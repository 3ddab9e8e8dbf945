/*
 * Base for player analytics events. Subclasses supply the event type, player identity, play
 * request details, an optional error, referer and ad data through abstract accessors and a
 * self-typed builder. analyticsData() flattens these into a key/value map using the
 * AnalyticsEventConstants keys, and analyticsHitType() tags the result as an EVENT hit, both for
 * the AnalyticsHit contract. isAdEvent() classifies an event by its type string, so ad events can
 * be told apart from playback events.
 */
package it.mediaset.lab.sdk.analytics;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.mediaset.lab.sdk.RecommenderContext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsEvent implements AnalyticsHit {

    /**
     * Action and reason names used as event values. SEEK and TYPE_SEEK share the string "seek", so
     * a comparison by value cannot tell them apart.
     */
    public static final String AD = "ad";
    public static final String BACK_TO_LIVE = "backToLive";
    public static final String BINGE = "binge";

    public static final String CLIENT_PLAY = "clientPlay";

    public static final String END_RESTART = "endRestart";
    public static final String END_VOD = "endVod";
    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";
    public static final String REPLAY = "replay";
    public static final String RESTART = "restart";
    public static final String SEEK = "seek";
    public static final String SEEK_TO_START_TIME = "seekToStartTime";

    /**
     * Event type strings for type(). The sixteen TYPE_AD_* values are exactly the cases for which
     * isAdEvent() answers true.
     */
    public static final String TYPE_AD_BUFFER_END = "adBufferEnd";
    public static final String TYPE_AD_BUFFER_START = "adBufferStart";
    public static final String TYPE_AD_CALL_END = "adCallEnd";
    public static final String TYPE_AD_CALL_START = "adCallStart";
    public static final String TYPE_AD_CLICK = "adClick";
    public static final String TYPE_AD_ERROR = "adError";
    public static final String TYPE_AD_FIRST_QUARTILE = "adFirstQuartile";
    public static final String TYPE_AD_IMPRESSION_END = "adImpressionEnd";
    public static final String TYPE_AD_IMPRESSION_START = "adImpressionStart";
    public static final String TYPE_AD_MIDPOINT = "adMidpoint";
    public static final String TYPE_AD_PAUSE = "adPause";
    public static final String TYPE_AD_RESUME = "adResume";
    public static final String TYPE_AD_SKIPPED = "adSkipped";
    public static final String TYPE_AD_SLOT_END = "adSlotEnd";
    public static final String TYPE_AD_SLOT_START = "adSlotStart";
    public static final String TYPE_AD_THIRD_QUARTILE = "adThirdQuartile";
    public static final String TYPE_ALIVE = "alive";
    public static final String TYPE_BUFFER_END = "bufferEnd";
    public static final String TYPE_BUFFER_START = "bufferStart";
    public static final String TYPE_COMPLETE = "complete";
    public static final String TYPE_EOF = "eof";
    public static final String TYPE_INITIALIZE = "initialize";
    public static final String TYPE_LOADED_METADATA = "loadedMetadata";
    public static final String TYPE_PAUSE = "pause";
    public static final String TYPE_PLAY = "play";
    public static final String TYPE_PLAYING = "playing";
    public static final String TYPE_PREPARE_TO_PLAY = "prepareToPlay";
    public static final String TYPE_PROGRESS = "progress";
    public static final String TYPE_READY = "ready";
    public static final String TYPE_RESOLVING_ASSET = "resolvingAsset";
    public static final String TYPE_SEEK = "seek";
    public static final String TYPE_STOP = "stop";


    public static final String USER_INTERACTION = "userInteraction";
    /**
     * View mode strings. viewMode() is emitted unchanged under the view_mode key, so any other
     * string set on the builder passes through as well.
     */
    public static final String VIEW_MODE_FLOATING = "floating";
    public static final String VIEW_MODE_FULLSCREEN = "fullscreen";
    public static final String VIEW_MODE_INLINE = "inline";

    public static final String VIEW_MODE_REMOTE = "remote";


    @NonNull
    public abstract String type();

    @NonNull
    public abstract String playerName();

    @NonNull
    public abstract String playerVersion();

    @Nullable
    public abstract String playerUID();

    @Nullable
    public abstract String playRequestUID();

    @Nullable
    public abstract String abLabel();

    @Nullable
    public abstract String sid();

    @Nullable
    public abstract String playReason();

    @Nullable
    public abstract Boolean autoPlay();

    @Nullable
    public abstract Double volume();

    @Nullable
    public abstract String viewMode();

    /**
     * The activity the player is embedded in
     */
    @Nullable
    public abstract Activity currentActivity();

    /**
     * The error occured relative to the event reported
     */
    @Nullable
    public abstract AnalyticsError error();

    /**
     * networkMetrics, content and currentActivity are not written by analyticsData(); they reach
     * consumers only through their accessors.
     */
    @Nullable
    public abstract Map<String, String> networkMetrics();

    @Nullable
    public abstract AnalyticsContentData content();

    @Nullable
    public abstract AnalyticsReferer referer();

    @Nullable
    public abstract AnalyticsAdData ad();

    @Nullable
    public abstract String reason();

    @Nullable
    public abstract String behavior();

    @Nullable
    public abstract String siteSection();

    @Nullable
    public abstract String deviceName();

    @Nullable
    public abstract String buildPlatform(); 

    @Nullable
    public abstract String appRdns();   

    @Nullable
    public abstract String appVersion(); 

    public boolean isAdEvent() {
        switch (type()) {
            case AnalyticsEvent.TYPE_AD_SLOT_START:
            case AnalyticsEvent.TYPE_AD_SLOT_END:
            case AnalyticsEvent.TYPE_AD_CALL_START:
            case AnalyticsEvent.TYPE_AD_CALL_END:
            case AnalyticsEvent.TYPE_AD_ERROR:
            case AnalyticsEvent.TYPE_AD_IMPRESSION_START:
            case AnalyticsEvent.TYPE_AD_IMPRESSION_END:
            case AnalyticsEvent.TYPE_AD_CLICK:
            case AnalyticsEvent.TYPE_AD_SKIPPED:
            case AnalyticsEvent.TYPE_AD_FIRST_QUARTILE:
            case AnalyticsEvent.TYPE_AD_MIDPOINT:
            case AnalyticsEvent.TYPE_AD_THIRD_QUARTILE:
            case AnalyticsEvent.TYPE_AD_RESUME:
            case AnalyticsEvent.TYPE_AD_PAUSE:
            case AnalyticsEvent.TYPE_AD_BUFFER_START:
            case AnalyticsEvent.TYPE_AD_BUFFER_END:
                return true;
        }

        return false;
    }

    @Override
    public Map<String, ?> analyticsData() {
        Map<String, Object> map = new HashMap<>();
        map.put(AnalyticsEventConstants.EVENT_TYPE, type());

        map.put(AnalyticsEventConstants.PLAYER_NAME, playerName());
        map.put(AnalyticsEventConstants.PLAYER_VERSION, playerVersion());
        map.put(AnalyticsEventConstants.PLAYER_ID, playerUID());
        map.put(AnalyticsEventConstants.PLAY_REQUEST_ID, playRequestUID());

        map.put(AnalyticsEventConstants.PLAY_REQUEST_REASON, playReason());
        map.put(AnalyticsEventConstants.ADV_SITE_SECTION, siteSection());
        map.put(AnalyticsEventConstants.AUTOPLAY, autoPlay());
        map.put(AnalyticsEventConstants.BEHAVIOR, behavior());
        map.put(AnalyticsEventConstants.DEVICE_NAME, deviceName());
        map.put(AnalyticsEventConstants.BUILD_PLATFORM, buildPlatform());
        map.put(AnalyticsEventConstants.APP_RDNS, appRdns());
        map.put(AnalyticsEventConstants.APP_VERSION, appVersion());
        map.put(AnalyticsEventConstants.AB_LABEL, abLabel());
        map.put(AnalyticsEventConstants.SID, sid());

        // Error code and message are added only together, and only when an error is attached;
        // otherwise neither key exists in the map.
        if (error() != null) {
            map.put(AnalyticsEventConstants.ERROR_CODE, error().errorCode());
            map.put(AnalyticsEventConstants.ERROR_MESSAGE, error().errorMessage());
        }

        map.put(AnalyticsEventConstants.VOLUME, volume());

        // referer
        if (referer() != null) {
            // A referer may carry a recommender context, a play-request referer, both or neither;
            // each group of keys is added independently.
            RecommenderContext context = referer().recommenderContext();

            if (context != null) {
                map.put(AnalyticsEventConstants.RECOMMENDER_TRACKID, context.trackId());
                map.put(AnalyticsEventConstants.RECOMMENDER_UXREFERENCE, context.uxReference());
                map.put(AnalyticsEventConstants.RECOMMENDER_NORMALIZED_CTITLE, context.normalizedCTitle());
                map.put(AnalyticsEventConstants.RECOMMENDER_CID, context.cId());
            }

            AnalyticsReferer.PlayRequest refererPlayRequest = referer().playRequestReferer();
            if (refererPlayRequest != null) {
                // The referring request's programGuid is sent as referer_id, and its
                // playRequestUID is sent as referer_play_request_id.
                map.put(AnalyticsEventConstants.REFERER_ID, refererPlayRequest.programGuid());
                map.put(AnalyticsEventConstants.REFERRER_PLAY_REQUEST_ID, refererPlayRequest.playRequestUID());
            }

        }

        // ad
        if (ad() != null) {
            // Writes 16 ad keys from the attached AnalyticsAdData; for example, slotId "s1" with
            // slotIndex 0 gives ad_slot_id=s1 and ad_slotIndex=0. creativeId, breaksTime,
            // givenBreaks, givenAds, adClickUrl and adResource are not written.
            map.put(AnalyticsEventConstants.AD_SLOT_ID, ad().slotId());
            map.put(AnalyticsEventConstants.AD_SLOT_INDEX, ad().slotIndex());
            map.put(AnalyticsEventConstants.AD_SLOT_TYPE, ad().slotPositionClass());
            map.put(AnalyticsEventConstants.AD_SLOT_PLAYHEAD, ad().slotPlayhead());

            map.put(AnalyticsEventConstants.AD_INSTANCE_ID, ad().instanceId());
            map.put(AnalyticsEventConstants.AD_CREATIVE_PLAYHEAD, ad().creativePlayhead());
            map.put(AnalyticsEventConstants.AD_CREATIVE_DURATION, ad().creativeDuration());

            map.put(AnalyticsEventConstants.AD_TOTAL_SLOT_COUNT, ad().totalSlotCount());
            map.put(AnalyticsEventConstants.AD_INSTANCES_COUNT, ad().instancesCount());
            map.put(AnalyticsEventConstants.AD_POSITION_IN_SLOT, ad().instanceCurrentIndex());

            map.put(AnalyticsEventConstants.AD_CREATIVE_API, ad().creativeApi());

            map.put(AnalyticsEventConstants.AD_UNIVERSAL_ID, ad().universalAdId());

            map.put(AnalyticsEventConstants.AD_ADVERTISER_ID, ad().advertiserId());
            map.put(AnalyticsEventConstants.AD_TRANSACTION_ID, ad().transactionId());
            map.put(AnalyticsEventConstants.AD_CAMPAIGN_ID, ad().campaignId());
            map.put(AnalyticsEventConstants.AD_PLACEMENT_ID, ad().placementId());
        }

        // View mode and reason are written last and unconditionally, nulls included.
        map.put(AnalyticsEventConstants.VIEW_MODE, viewMode());
        map.put(AnalyticsEventConstants.REASON, reason());
        return map;
    }

    @Override
    public AnalyticsHitType analyticsHitType() {
        return AnalyticsHitType.EVENT;
    }

    /**
     * Self-typed builder that declares one abstract setter per accessor, except for content and
     * ad. Each setter returns T, so a subclass chain keeps its own type. It declares no build();
     * the concrete subclass supplies it.
     */
    abstract static class Builder<T extends Builder<T>> {

        public abstract T type(String name);

        public abstract T playerName(String name);

        public abstract T playerVersion(String version);

        public abstract T playerUID(String uid);

        public abstract T playRequestUID(String uid);

        public abstract T abLabel(String label);

        public abstract T sid(String sid);

        public abstract T playReason(String playReason);

        public abstract T autoPlay(Boolean autoPlay);

        public abstract T volume(Double volume);

        public abstract T viewMode(String viewMode);

        public abstract T currentActivity(Activity order);

        public abstract T error(AnalyticsError error);

        public abstract T networkMetrics(Map<String, String> networkMetrics);

        public abstract T referer(AnalyticsReferer referer);

        public abstract T siteSection(String siteSection);

        public abstract T reason(String reason);

        public abstract T behavior(String behavior);

        public abstract T deviceName(String deviceName);

        public abstract T buildPlatform(String buildPlatform);  
        
        public abstract T appRdns(String appRdns);  

        public abstract T appVersion(String appVersion);  


    }

    /**
     * Source-retention markers with no members; they vanish at compile time and add no runtime
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewModes {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Reasons {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayRequestChangeReasons {}


}
