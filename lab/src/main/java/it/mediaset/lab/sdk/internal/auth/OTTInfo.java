/*
 * Value describing the logged-in OTT user: the chosen persona and its id, the list of personas,
 * the synthetic user info, a PIN flag and the active payment method. Instances are made through
 * Builder, and toBuilder copies one so that single fields can be changed.
 */
package it.mediaset.lab.sdk.internal.auth;

import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

import java.util.List;

/**
 * What an OTT app knows of the logged-in user: the personas of the token and the synthetic info.
 */
public abstract class OTTInfo {

    public abstract Personas persona();

    public abstract List<Personas> personasList();

    public abstract String personaId();

    public abstract SyntheticUserInfo syntheticUserInfo();

    public abstract boolean pinEnabled();

    public abstract String activePaymMethod();

    /**
     * Returns a builder that already holds this instance's values, so a caller can change one
     * property and rebuild.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        // Presets pinEnabled to false so that build works without it; the other properties get no
        // default here.
        return new AutoValue_OTTInfo.Builder().pinEnabled(false);
    }

    public abstract static class Builder {
        public abstract Builder persona(Personas persona);
        public abstract Builder personasList(List<Personas> personasList);
        public abstract Builder personaId(String personaId);
        public abstract Builder syntheticUserInfo(SyntheticUserInfo syntheticUserInfo);
        public abstract Builder pinEnabled(boolean pinEnabled);
        public abstract Builder activePaymMethod(String activePaymMethod);

        public abstract OTTInfo build();
    }
}
