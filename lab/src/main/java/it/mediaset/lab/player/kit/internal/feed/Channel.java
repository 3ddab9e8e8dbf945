/*
 * Declares the channel value through six abstract accessors and builds instances in create, which
 * passes its arguments straight to AutoValue_Channel.
 */
package it.mediaset.lab.player.kit.internal.feed;

import android.support.annotation.Nullable;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoGson
public abstract class Channel {

    @Nullable
    public abstract String title();

    @Nullable
    public abstract String callSign();

    @Nullable
    public abstract String thumbnailUrl();

    @Nullable
    public abstract String startTime();

    @Nullable
    public abstract String endTime();

    public abstract boolean currentChannel();

    /**
     * The arguments map by position onto the constructor, and four of them share the String type.
     * Passing startTime and endTime in swapped order would still compile and silently swap them.
     */
    public static Channel create(
            @Nullable String title,
            @Nullable String callSign,
            @Nullable String thumbnailUrl,
            @Nullable String startTime,
            @Nullable String endTime,
            boolean currentChannel) {
        return new AutoValue_Channel(title, callSign, thumbnailUrl, startTime, endTime, currentChannel);
    }


}
