/*
 * Immutable AutoValue pairing a signature string with its timestamp, kept as a string, and the uid
 * of the user it belongs to.
 */
package it.mediaset.lab.sdk.model;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

@AutoValue
@AutoGson
public abstract class UserSignature {

    public abstract String signature();

    public abstract String signatureTimestamp();

    public abstract String userUid();

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder signature(String signature);

        public abstract Builder signatureTimestamp(String signatureTimestamp);

        public abstract Builder userUid(String userUid);

        public abstract UserSignature build();
    }

    /**
     * All three properties are non-null and have no defaults, so build() throws unless every
     * setter was called.
     */
    public static Builder builder() {
        return new AutoValue_UserSignature.Builder();
    }

}
