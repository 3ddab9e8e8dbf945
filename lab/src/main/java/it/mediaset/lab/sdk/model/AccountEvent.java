/*
 * Describes an account state change: anonymous or logged in, plus the profile, the last changed
 * signature, the token state and two force flags. Events are built through Builder. builder()
 * presets both flags to false, so state is the only value a caller must supply before build().
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;
import it.mediaset.lab.sdk.internal.auth.TokenState;

@AutoGson
public abstract class AccountEvent {

    /**
     * The presets matter because build() rejects a flag that was never set; without them each
     * caller would have to set both flags.
     */
    public static Builder builder() {
        return new AutoValue_AccountEvent.Builder()
                .forceSegmentationRefresh(false)
                .forceDispatchUserEvent(false);
    }

    public abstract State state();

    public abstract RTILabUser profile();

    /** contains the signature of the last profile we changed; can be null */
    public abstract UserSignature lastProfileChangedSignature();

    public abstract TokenState tokenState();

    public abstract boolean forceSegmentationRefresh();

    public abstract boolean forceDispatchUserEvent();

    /**
     * Returns a builder holding all current values, e.g. to produce a copy with
     * forceDispatchUserEvent(true) while this event stays unchanged.
     */
    public abstract Builder toBuilder();

    public enum State {
        ANONYMOUS,
        LOGGED_IN,
    }

    public static abstract class Builder {

        public abstract Builder state(State state);
        public abstract Builder profile(RTILabUser profile);
        public abstract Builder lastProfileChangedSignature(UserSignature signature);
        public abstract Builder tokenState(TokenState tokenState);
        public abstract Builder forceSegmentationRefresh(boolean refresh);
        public abstract Builder forceDispatchUserEvent(boolean dispatch);

        public abstract AccountEvent build();
    }
}
