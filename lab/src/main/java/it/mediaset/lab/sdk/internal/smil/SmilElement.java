/*
 * Holds one SMIL result in either of two shapes. The full constructor stores the stream source,
 * tracks, tracking map, metadata and an optional error. The error constructor leaves every data
 * field null and keeps only the exception. Lists and the map are stored by reference, not copied.
 * getSmilPrid reads the tracking map and handles the error shape, where the map is null.
 */
package it.mediaset.lab.sdk.internal.smil;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Represents a piece of information extracted from a SMIL response of a content,
 * or the error that occurred while obtaining it.
 */
public class SmilElement {

    /**
     * The only non-final field, so the URL can be replaced after construction.
     */
    public String srcUrl;
    public final String mimeType;
    public final SmilMetadata smilMetadata;
    public final Map<String, String> trackingDataMap;
    public final List<String> tsSources;
    public final List<String> tsLanguages;
    public final List<String> tsTypes;
    public final String security;
    public final Long duration;
    /**
     * Set by both constructors; in the error shape it is the sole field that can be non-null.
     */
    public final SmilException smilError;

    /**
     * Stores every argument as given, with no null checks or defensive copies, and may carry an
     * exception alongside data.
     */
    public SmilElement(String srcUrl, String mimeType, SmilMetadata smilMetadata, Map<String, String> trackingDataMap,
                       List<String> tsSources, List<String> tsLanguages, List<String> tsTypes, String security, Long duration, SmilException smilException) {
        this.srcUrl = srcUrl;
        this.mimeType = mimeType;
        this.smilMetadata = smilMetadata;
        this.trackingDataMap = trackingDataMap;
        this.tsSources = tsSources;
        this.tsLanguages = tsLanguages;
        this.tsTypes = tsTypes;
        this.security = security;
        this.duration = duration;
        this.smilError = smilException;
    }

    /**
     * All data fields are null here, so any reader of trackingDataMap or the lists must handle
     * null.
     */
    public SmilElement(SmilException error) {
        this.srcUrl = null;
        this.mimeType = null;
        this.smilMetadata = null;
        this.trackingDataMap = null;
        this.tsSources = null;
        this.tsLanguages = null;
        this.tsTypes = null;
        this.security = null;
        this.duration = null;
        this.smilError = error;
    }

    /** Returns the "prid" entry of trackingDataMap, or null if it is missing or empty. */
    public String getSmilPrid() {
        // This check covers the error constructor, where the map is null, before get is called.
        // For example, {"prid":"abc"} returns "abc", while {"prid":""} goes through the isEmpty
        // test below and returns null.
        if (trackingDataMap == null || trackingDataMap.size() == 0) {
            return null;
        }
        String prid = trackingDataMap.get("prid");
        return !TextUtils.isEmpty(prid) ? prid : null;
    }
}
