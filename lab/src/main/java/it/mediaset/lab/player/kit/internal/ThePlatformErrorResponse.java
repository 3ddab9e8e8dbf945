/*
 * Holds the fields of an error reply in one immutable object. The constructor takes all six
 * values, and each one has a same-named accessor with no get prefix. Integer and Boolean are
 * boxed, so a missing value stays null rather than becoming 0 or false.
 */
package it.mediaset.lab.player.kit.internal;

public class ThePlatformErrorResponse {
    private final Integer responseCode;
    private final String description;
    private final String correlationId;
    private final String title;
    private final Boolean isException;
    private final String serverStackTrace;

    public ThePlatformErrorResponse(Integer responseCode, String description, String correlationId, String title, Boolean isException, String serverStackTrace) {
        this.responseCode = responseCode;
        this.description = description;
        this.correlationId = correlationId;
        this.title = title;
        this.isException = isException;
        this.serverStackTrace = serverStackTrace;
    }

    public Integer responseCode() {
        return responseCode;
    }

    public String description() {
        return description;
    }

    public String correlationId() {
        return correlationId;
    }

    public String title() {
        return title;
    }

    /**
     * Returns the stored boxed flag, so a caller that unboxes it must handle null first.
     */
    public Boolean isException() {
        return isException;
    }

    public String serverStackTrace() {
        return serverStackTrace;
    }
}
