package it.mediaset.lab.sdk;

/**
 * The recommender data a play request or a watchlist change came from, sent with analytics hits.
 */
public abstract class RecommenderContext {

    public abstract String trackId();

    public abstract String uxReference();

    public abstract String normalizedCTitle();

    public abstract String cId();
}
