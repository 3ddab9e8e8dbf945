/*
 * Contract for a shared holder of the auth collaborators: token refresher and token storage,
 * user-info refresher and a storage pairing that info with a Long, device id, an account-ready
 * signal and the offline-mode stream. Every collaborator except offline mode has a setter, so it
 * can be wired in after construction; offline mode is read-only.
 */
package it.mediaset.lab.sdk.internal.auth;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.SyntheticUserInfoRefresher;
import it.mediaset.lab.sdk.TokenRefresher;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

public interface AuthHelpersProvider {

    Single<TokenRefresher> getTokenRefresher();
    UserStateStorage<TokenState> getTokenStorage();
    Single<SyntheticUserInfoRefresher> getSyntheticUserInfoRefresher();
    /**
     * The stored pair couples the user info with a Long kept alongside it.
     */
    UserStateStorage<Pair<SyntheticUserInfo, Long>> getUserInfoStorage();
    Single<String> deviceId();
    Completable accountEventReady();
    Observable<Boolean> offlineMode();

    void setTokenRefresher(Single<TokenRefresher> tokenRefresher);
    void setTokenStorage(UserStateStorage<TokenState> tokenStorage);
    void setSyntheticUserInfoRefresher(Single<SyntheticUserInfoRefresher> syntheticUserInfoRefresher);
    void setUserInfoStorage(UserStateStorage<Pair<SyntheticUserInfo, Long>> userInfoStorage);
    void setDeviceId(Single<String> deviceId);
    void setAccountEventReady(Completable accountEventReady);
}
