/*
 * Immutable value describing one analytics action: an event type plus the content id, play request
 * type and detail it concerns. AutoValue generates the implementation and its builder, which
 * builder() returns.
 */
package it.mediaset.lab.sdk.analytics;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoValue
@AutoGson
public abstract class AnalyticsActionWrapper {

    public static Builder builder() {
        return new AutoValue_AnalyticsActionWrapper.Builder();
    }

    public abstract String eventType();

    @NonNull
    public abstract String contentId();

    @NonNull
    public abstract String playRequestType();

    @NonNull
    public abstract String detail();


    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder eventType(String eventType);

        public abstract Builder contentId(String contentId);

        public abstract Builder playRequestType(String playRequestType);

        public abstract Builder detail(String name);

        public abstract AnalyticsActionWrapper build();
    }
}
