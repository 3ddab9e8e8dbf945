/*
 * Declares the guid and channel-rights accessors of a content item, and builds instances through
 * create, which rejects a null guid.
 */
package it.mediaset.lab.sdk.internal;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.List;

@AutoGson
public abstract class Content {

    public static Content create(String guid, List<String> channelsRights) {
        return new AutoValue_Content(guid, channelsRights);
    }

    public abstract String guid();

    public abstract List<String> channelsRights();
}
