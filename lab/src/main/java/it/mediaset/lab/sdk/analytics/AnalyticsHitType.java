/*
 * Kinds of analytics hit; AnalyticsEvent always reports EVENT.
 */
package it.mediaset.lab.sdk.analytics;

public enum AnalyticsHitType {
    ACTION,
    EVENT,
    VIEW,
    ERROR,
}
