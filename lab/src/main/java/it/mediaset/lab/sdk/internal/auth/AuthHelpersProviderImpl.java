/*
 * Mutable holder implementing the provider contract: each setter stores its argument in a field
 * and the matching getter returns that same reference unchanged. Only offlineMode is fixed at
 * construction; every other field starts null and stays null until its setter runs, so the wiring
 * code must call the setters before anyone reads them.
 */
package it.mediaset.lab.sdk.internal.auth;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.SyntheticUserInfoRefresher;
import it.mediaset.lab.sdk.TokenRefresher;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

public class AuthHelpersProviderImpl implements AuthHelpersProvider {

    /**
     * Held as a Single, so each subscriber to the returned value triggers whatever the stored
     * Single does on subscription.
     */
    private Single<TokenRefresher> tokenRefresher;
    private UserStateStorage<TokenState> tokenStorage;
    private Single<SyntheticUserInfoRefresher> syntheticInfoRefresher;
    /**
     * Pair of user info and a Long, stored and returned as given.
     */
    private UserStateStorage<Pair<SyntheticUserInfo, Long>> userInfoStorage;
    /**
     * Final and set once by the constructor, the only collaborator that cannot be replaced later.
     */
    private final Observable<Boolean> offlineMode;
    /**
     * Backs deviceId() and setDeviceId() despite the differing name.
     */
    private Single<String> deviceIdSingle;
    private Completable accountEventReady;

    public AuthHelpersProviderImpl(Observable<Boolean> offlineMode) {
        this.offlineMode = offlineMode;
    }

    @Override
    public Single<TokenRefresher> getTokenRefresher() {
        // Returns null until setTokenRefresher runs.
        return tokenRefresher;
    }

    @Override
    public UserStateStorage<TokenState> getTokenStorage() {
        return tokenStorage;
    }

    @Override
    public Single<SyntheticUserInfoRefresher> getSyntheticUserInfoRefresher() {
        return syntheticInfoRefresher;
    }

    @Override
    public UserStateStorage<Pair<SyntheticUserInfo, Long>> getUserInfoStorage() {
        return userInfoStorage;
    }

    @Override
    public Single<String> deviceId() {
        // Returns null until setDeviceId runs.
        return deviceIdSingle;
    }

    @Override
    public Completable accountEventReady() {
        // Returns null until setAccountEventReady runs, so subscribers must wait for wiring.
        return accountEventReady;
    }

    @Override
    public Observable<Boolean> offlineMode() {
        return offlineMode;
    }

    @Override
    public void setTokenRefresher(Single<TokenRefresher> tokenRefresher) {
        // A later call replaces the earlier value; callers already holding the old Single keep it.
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void setTokenStorage(UserStateStorage<TokenState> tokenStorage) {
        this.tokenStorage = tokenStorage;
    }

    @Override
    public void setSyntheticUserInfoRefresher(Single<SyntheticUserInfoRefresher> syntheticUserInfoRefresher) {
        this.syntheticInfoRefresher = syntheticUserInfoRefresher;
    }

    @Override
    public void setUserInfoStorage(UserStateStorage<Pair<SyntheticUserInfo, Long>> userInfoStorage) {
        this.userInfoStorage = userInfoStorage;
    }

    @Override
    public void setDeviceId(Single<String> deviceId) {
        this.deviceIdSingle = deviceId;
    }

    @Override
    public void setAccountEventReady(Completable accountEventReady) {
        this.accountEventReady = accountEventReady;
    }
}
