/*
 * Immutable token bundle built with AutoValue and annotated with AutoGson. It holds a sid, three
 * token strings, the beToken expiry, and the persona list together with the selected persona and
 * its id. TokenManager requires a non-empty sid and beToken, compares beTokenDuration with the
 * current time in milliseconds, and uses toBuilder to replace persona and personaId.
 */
package it.mediaset.lab.sdk.internal.auth;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.List;

@AutoGson
public abstract class TokenData {

    public abstract String sid();

    public abstract String beToken();
    public abstract String caToken();
    public abstract String adminBeToken();

    public abstract Long beTokenDuration();

    public abstract List<Personas> personas();
    public abstract Personas persona();
    public abstract String personaId();

    public abstract Builder toBuilder();
    public static Builder builder() {
        return new AutoValue_TokenData.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder sid(String sid);
        public abstract Builder beToken(String beToken);
        public abstract Builder caToken(String beToken);
        public abstract Builder adminBeToken(String beToken);
        public abstract Builder beTokenDuration(Long beTokenDuration);
        public abstract Builder personas(List<Personas> personas);
        public abstract Builder persona(Personas persona);
        public abstract Builder personaId(String personaId);

        public abstract TokenData build();
    }
}
