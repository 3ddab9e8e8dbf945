/*
 * Abstract base for content data: subclasses implement the seven accessors, and analyticsData()
 * puts their values under AnalyticsEventConstants keys in a map that a subclass can extend.
 * Builder is typed on its own subclass, so inherited setters return that subclass.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the content data sent with player events.
 */
public abstract class AnalyticsContentData {

    public abstract String type();

    public abstract String requestPageUrl();

    public abstract String channelId();

    public abstract String channelName();

    public abstract String genre();

    public abstract String url();

    public abstract Integer playhead();

    /** A new mutable map each call; subclasses add their keys to it. */
    public Map<String, Object> analyticsData() {
        // HashMap accepts null values, so a null value still appears in the map as its key mapped
        // to null.
        Map<String, Object> map = new HashMap<>();
        map.put(AnalyticsEventConstants.CONTENT_TYPE, type());
        map.put(AnalyticsEventConstants.PLAY_REQUEST_PAGE_URL, requestPageUrl());
        map.put(AnalyticsEventConstants.CHANNEL_ID, channelId());
        map.put(AnalyticsEventConstants.CHANNEL_NAME, channelName());
        map.put(AnalyticsEventConstants.GENRE, genre());
        map.put(AnalyticsEventConstants.URL, url());
        map.put(AnalyticsEventConstants.PLAYHEAD, playhead());
        return map;
    }

    /**
     * With VideoBuilder extends Builder<VideoBuilder>, type("x") returns a VideoBuilder, so
     * subclass setters can follow in the same chain.
     */
    abstract static class Builder<T extends Builder<T>> {

        public abstract T type(String type);

        public abstract T requestPageUrl(String requestPageUrl);

        public abstract T channelId(String channelId);

        public abstract T channelName(String channelName);

        public abstract T genre(String genre);

        public abstract T url(String url);

        public abstract T playhead(Integer playhead);
    }
}
