package it.mediaset.lab.sdk.internal.smil;

import okhttp3.Response;

/**
 * Represents an exception that happened when trying to parse an error response of a smil request.
 */
public abstract class SmilException extends Exception {

    private static final String AUTH_ERROR_401 = "401";
    private static final String AUTH_ERROR_403 = "403";

    /**
     * Hides the concrete class. A null originalResponse makes the constructor throw
     * NullPointerException.
     */
    public static SmilException create(Response originalResponse,
                                       int originalResponseCode,
                                       String description,
                                       String title,
                                       String errorParserCode,
                                       String exception) {
        return new AutoValue_SmilException(originalResponse,
                originalResponseCode,
                description,
                title,
                errorParserCode,
                exception);
    }

    /** The original response as received from the server */
    public abstract Response originalResponse();

    public abstract int originalResponseCode();

    public abstract String description();

    public abstract String title();

    public abstract String errorParserCode();

    public abstract String exception();

    /** @return true if the error is a "Geo-Blocked" error */
    public boolean isGeoBlocked() {
        // The literal is the receiver, so a null exception() gives false rather than throwing. The
        // match ignores case.
        return "GeoLocationBlocked".equalsIgnoreCase(exception());
    }

    /**
     * Returns true if error is an authorization error: a 401, or a 403 not caused by concurrency.
     */
    public boolean isAuthError() {
        // && binds tighter than ||, so any 401 counts. A 403 counts only when exception() is null
        // or lacks "Concurrency", and that check is case-sensitive: a 403 with "ConcurrencyLimit"
        // gives false.
        return AUTH_ERROR_401.equalsIgnoreCase(errorParserCode()) ||
                AUTH_ERROR_403.equalsIgnoreCase(errorParserCode()) &&
                (exception() == null || !exception().contains("Concurrency"));
    }
}
