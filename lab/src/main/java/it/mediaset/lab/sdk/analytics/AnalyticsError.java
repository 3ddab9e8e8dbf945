/*
 * Abstract holder of an error's code and its message, with accessors only.
 */
package it.mediaset.lab.sdk.analytics;

public abstract class AnalyticsError {

    public abstract String errorCode();

    public abstract String errorMessage();
}
