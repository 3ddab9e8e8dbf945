package it.mediaset.lab.sdk.analytics;

import androidx.annotation.Nullable;

import it.mediaset.lab.sdk.RecommenderContext;

/**
 * Where a play request came from: a recommender, another play request, or both.
 */
public abstract class AnalyticsReferer {

    @Nullable
    public abstract RecommenderContext recommenderContext();

    @Nullable
    public abstract PlayRequest playRequestReferer();

    public abstract static class PlayRequest {

        public abstract String programGuid();

        public abstract String playRequestUID();
    }
}
