package it.mediaset.lab.sdk;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.auth.TokenData;
import it.mediaset.lab.sdk.internal.auth.TokenState;

/**
 * Token Refresher interface that with his methods have to provide an updated token to the Topper.
 *
 */
public interface TokenRefresher {
    Single<TokenState> getAnonymousToken();
    Single<TokenState> getLoggedInToken(String username, String password);
    Single<TokenState> selectPersona(String profileId, TokenData tokenData);
}
