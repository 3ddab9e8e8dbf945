/*
 * An unchecked exception describing a failed backend call: an error code and message, plus an
 * optional title, description, HTTP status, channel-rights details and network metrics, and a
 * prefix for building an analytics code. The two shorter constructors forward to the full one and
 * pass null for everything they lack. Its message field is separate from the Throwable message,
 * which no constructor passes to the superclass, so getMessage() returns null and callers read
 * message() instead.
 */
package it.mediaset.lab.sdk;

import android.text.TextUtils;

import it.mediaset.lab.sdk.internal.NetworkDataMetrics;

import java.util.List;
import java.util.Map;

public class BackendException extends RuntimeException {
    private final String code;
    private final String title;
    private final String description;
    private final String message;
    private final Integer httpCode;
    private final String requiredChannelsRights;
    private final NetworkDataMetrics networkDataMetrics;
    private final String analyticsCodePrefix;
    private final List<String> requiredChannelsRightsList;

    public BackendException(final String code, final String message, final NetworkDataMetrics networkDataMetrics) {
        this(code, message, null, null, null, networkDataMetrics, null, null, null);
    }

    public BackendException(final String code, final String message,
                            final Integer httpCode,
                            final NetworkDataMetrics networkDataMetrics, final String analyticsCodePrefix) {
        this(code, message, null, null, httpCode, networkDataMetrics, analyticsCodePrefix, null, null);
    }
    /**
     * Every argument is stored as given with no null checks; the rights string and the rights list
     * are kept independently.
     */
    public BackendException(final String code,
                            final String message,
                            final String title,
                            final String description,
                            final Integer httpCode,
                            final NetworkDataMetrics networkDataMetrics,
                            final String analyticsCodePrefix,
                            final String requiredChannelsRights,
                            final List<String> requiredChannelsRightsList) {
        this.code = code;
        this.message = message;
        this.httpCode = httpCode;
        this.networkDataMetrics = networkDataMetrics;
        this.title =title;
        this.description = description;
        this.analyticsCodePrefix = analyticsCodePrefix;
        this.requiredChannelsRights = requiredChannelsRights;
        this.requiredChannelsRightsList = requiredChannelsRightsList;
    }

    public String code() {
        return code;
    }

    public String title() {
        return title;
    }

    public String description() {
        return description;
    }

    public String message() {
        return message;
    }

    public Integer httpCode() {
        return httpCode;
    }

    public String requiredChannelsRights() {
        return requiredChannelsRights;
    }

    /**
     * A null or empty prefix yields "". With "CTS-SMIL-" the suffix is the code plus "-message"
     * when a message exists, or the HTTP status when the code is empty: code "E1" with message
     * "bad" gives "CTS-SMIL-E1-bad", and an empty code with status 404 gives "CTS-SMIL-404". Any
     * other prefix is joined to the code alone, so "X-" and "E1" give "X-E1".
     */
    public String analyticsCode(){
        if(TextUtils.isEmpty(analyticsCodePrefix)){
            return "";
        }else{
            if("CTS-SMIL-".equals(analyticsCodePrefix)){
                return analyticsCodePrefix + (TextUtils.isEmpty(code)
                            ? String.valueOf(httpCode)
                            : code.concat(TextUtils.isEmpty(message)
                                ? ""
                                : "-" + message
                ));
            }
            return analyticsCodePrefix + code;
        }
    }

    public List<String> requiredChannelsRightsList() {
        return requiredChannelsRightsList;
    }

    public Map<String, String> networkDataMetrics() {
        return networkDataMetrics.metricsDataMap();
    }


}
