package it.mediaset.lab.sdk.analytics;

/**
 * Tells the names of events that start and stop a tracked flow.
 */
public interface AnalyticsFlowEvent {

    boolean isFirst(String name);

    boolean isLast(String name);
}
