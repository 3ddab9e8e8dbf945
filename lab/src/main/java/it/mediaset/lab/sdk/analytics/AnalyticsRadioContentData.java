package it.mediaset.lab.sdk.analytics;

/**
 * The content data of a radio event.
 */
public abstract class AnalyticsRadioContentData extends AnalyticsContentData {
}
