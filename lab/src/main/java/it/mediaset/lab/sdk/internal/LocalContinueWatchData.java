/*
 * Immutable value type for one locally stored continue-watch record: the feed and item ids,
 * playback position and duration, a completion flag, and two flags for sync state and pending
 * deletion. Instances come from builder() or toBuilder(), with accessors and equality generated by
 * AutoValue.
 */
package it.mediaset.lab.sdk.internal;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoValue
@AutoGson
public abstract class LocalContinueWatchData {

    public abstract String feedId();
    public abstract String guid();
    public abstract boolean isSync();
    public abstract boolean toBeDelete();

    public abstract int position();
    public abstract int duration();
    public abstract boolean completed();

    /**
     * Starts isSync and toBeDelete at false, so a new record begins unsynced and not marked for
     * deletion; every other property must still be set, or build() throws.
     */
    public static LocalContinueWatchData.Builder builder() {
        return new AutoValue_LocalContinueWatchData.Builder()
                        .isSync(false).toBeDelete(false);
    }

    /**
     * Returns a builder pre-filled with this record's values, so single flags can be changed
     * without restating the rest.
     */
    public abstract LocalContinueWatchData.Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder feedId(String feedId);

        public abstract Builder guid(String guid);

        public abstract Builder isSync(boolean isSync);

        public abstract Builder toBeDelete(boolean toBeDelete);

        public abstract Builder position(int value);

        public abstract Builder duration(int value);

        public abstract Builder completed(boolean completed);

        public abstract LocalContinueWatchData build();
    }
}
