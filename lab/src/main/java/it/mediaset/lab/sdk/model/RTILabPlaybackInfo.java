/*
 * Read-only description of how to play an item: a media selector map, an ad group, two
 * channel-rights strings, a reload flag, a cache flag and a tracking request string. All of it is
 * exposed through abstract accessors, with a toString that joins them.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.Map;

@AutoGson
public abstract class RTILabPlaybackInfo {
    public abstract Map<String, String> mediaSelector();

    public abstract String adGroup();

    public abstract String channelsRights();

    public abstract String channelsRightsUser();

    public abstract Boolean needsReload();

    public abstract boolean useCache();

    public abstract String trackingMediaRequest();

    /**
     * Prints each accessor as label=value, separated by commas. needsReload is a boxed Boolean, so
     * an absent value prints as null, while useCache is a primitive and always prints true or
     * false.
     */
    @Override
    public String toString() {
        return "adGroup=" + adGroup() + ", " +
                "mediaSelector=" + mediaSelector() + ", " +
                "channelRights=" + channelsRights() + ", " +
                "channelRightsUser=" + channelsRightsUser() + ", " +
                "needsReload=" + needsReload() + ", " +
                "trackingMediaRequest=" + trackingMediaRequest() + ", "+
                "useCache=" + useCache();
    }
}
