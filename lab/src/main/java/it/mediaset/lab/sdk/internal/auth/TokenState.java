package it.mediaset.lab.sdk.internal.auth;

import androidx.annotation.Nullable;

/**
 * The token of the device (clientId) or of a logged-in user (userUID), with its data. Compared by
 * value.
 */
public abstract class TokenState {

    @Nullable
    public abstract String clientId();

    @Nullable
    public abstract String userUID();

    @Nullable
    public abstract TokenData tokenData();

    public static TokenState create(@Nullable String clientId, @Nullable String userUID, @Nullable TokenData tokenData) {
        return new AutoValue_TokenState(clientId, userUID, tokenData);
    }
}
