/*
 * Registry where kits install their handlers, one slot per handler type, and where the SDK later
 * looks them up. Each setter fills its slot only while it is empty and throws
 * IllegalStateException otherwise. clear() empties every slot so a new set of handlers can be
 * installed. Getters return null for any slot not filled, so callers must check. The offline-mode
 * stream is fixed at construction, and readiness of a handler class is answered by the SDK
 * singleton rather than by this object.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Observable;

import it.mediaset.lab.sdk.internal.CacheDataSourceHandler;

public class KitHandlersProvider implements KitHandlersProviderI {
    /**
     * Stream given at construction and returned unchanged by offlineMode(); clear() does not touch
     * it.
     */
    private final Observable<Boolean> offlineMode;

    private TokenRefresher tokenRefresher;
    private SyntheticUserInfoRefresher syntheticUserInfoRefresher;
    private LicenseExpirationHandler licenseExpirationHandler;
    private NowNextHandler nowNextHandler;
    private ConsentHandler consentHandler;
    private ContinueWatchHandler continueWatchHandler;
    private PreferencesHandler preferencesHandler;
    private UserListHandler userListHandler;
    private FeedHandler feedHandler;
    private MediaSourceHandler mediaSourceHandler;
    private UserSettingsHandler userSettingsHandler;
    private CacheDataSourceHandler cacheDataSourceHandler;

    public KitHandlersProvider(Observable<Boolean> offlineMode) {
        this.offlineMode = offlineMode;
    }

    @Override
    public void clear() {
        tokenRefresher = null;
        syntheticUserInfoRefresher = null;
        licenseExpirationHandler = null;
        nowNextHandler = null;
        consentHandler = null;
        continueWatchHandler = null;
        preferencesHandler = null;
        userListHandler = null;
        feedHandler = null;
        mediaSourceHandler = null;
        userSettingsHandler = null;
        cacheDataSourceHandler = null;
    }

    @Override
    public Observable<Boolean> offlineMode() {
        return offlineMode;
    }

    @Override
    public Completable ready(Class<?> klass) {
        // Readiness comes from the RTILabSDK singleton, so it does not depend on whether a slot
        // here is filled.
        return RTILabSDK.singleton().kitHandlerReady(klass);
    }

    @Override
    public void setTokenRefresher(TokenRefresher tokenRefresher) {
        // Set-once rule shared by every setter: a second call throws while the slot is filled,
        // even with the same handler. Passing null leaves the slot empty, so the setter can still
        // be called later.
        if (this.tokenRefresher != null) {
            throw new IllegalStateException("Must initialize once the token refresher");
        }

        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void setSyntheticUserInfoRefresher(SyntheticUserInfoRefresher syntheticUserInfoRefresher) {
        if (this.syntheticUserInfoRefresher != null) {
            throw new IllegalStateException("Must initialize once the synthetic user refresher");
        }

        this.syntheticUserInfoRefresher = syntheticUserInfoRefresher;
    }

    @Override
    public void setLicenseExpirationHandler(LicenseExpirationHandler licenseExpirationHandler) {
        if (this.licenseExpirationHandler != null) {
            throw new IllegalStateException("Must initialize once the license expiration handler");
        }

        this.licenseExpirationHandler = licenseExpirationHandler;
    }

    @Override
    public void setNowNextHandler(NowNextHandler nowNextHandler) {
        if (this.nowNextHandler != null) {
            throw new IllegalStateException("Must initialize once the NowNext handler");
        }

        this.nowNextHandler = nowNextHandler;
    }

    @Override
    public void setConsentHandler(ConsentHandler consentHandler) {
        if (this.consentHandler != null) {
            throw new IllegalStateException("Must initialize once the consent handler");
        }

        this.consentHandler = consentHandler;
    }

    @Override
    public void setContinueWatchHandler(ContinueWatchHandler continueWatchHandler) {
        if (this.continueWatchHandler != null) {
            throw new IllegalStateException("Must initialize once the continueWatch handler");
        }

        this.continueWatchHandler = continueWatchHandler;
    }

    @Override
    public void setPreferencesHandler(PreferencesHandler preferencesHandler) {
        if (this.preferencesHandler != null) {
            throw new IllegalStateException("Must initialize once the preferences handler");
        }

        this.preferencesHandler = preferencesHandler;
    }

    @Override
    public void setUserListHandler(UserListHandler userListHandler) {
        if (this.userListHandler != null) {
            throw new IllegalStateException("Must initialize once the userList handler");
        }

        this.userListHandler = userListHandler;
    }

    @Override
    public void setFeedHandler(FeedHandler feedHandler) {
        if (this.feedHandler != null) {
            throw new IllegalStateException("Must initialize once the feed handler");
        }

        this.feedHandler = feedHandler;
    }

    @Override
    public void setMediaSourceHandler(MediaSourceHandler mediaSourceHandler) {
        if (this.mediaSourceHandler != null) {
            throw new IllegalStateException("Must initialize once the mediaSource handler");
        }

        this.mediaSourceHandler = mediaSourceHandler;
    }

    @Override
    public void setUserSettingsHandler(UserSettingsHandler userSettingsHandler) {
        if (this.userSettingsHandler != null) {
            throw new IllegalStateException("Must initialize once the userSettings handler");
        }

        this.userSettingsHandler = userSettingsHandler;
    }

    @Override
    public void setCacheDataSourceHandler(CacheDataSourceHandler cacheDataSourceHandler) {
        if (this.cacheDataSourceHandler != null) {
            throw new IllegalStateException("Must initialize once the cacheDataSource handler");
        }

        this.cacheDataSourceHandler = cacheDataSourceHandler;
    }

    @Override
    public TokenRefresher getTokenRefresher() {
        // Returns null until a refresher is set, and again after clear(); every getter here
        // behaves the same way for its slot.
        return tokenRefresher;
    }

    @Override
    public SyntheticUserInfoRefresher getSyntheticUserInfoRefresher() {
        return syntheticUserInfoRefresher;
    }

    @Override
    public LicenseExpirationHandler getLicenseExpirationHandler() {
        return licenseExpirationHandler;
    }

    @Override
    public NowNextHandler getNowNextHandler() {
        return nowNextHandler;
    }

    @Override
    public ConsentHandler getConsentHandler() {
        return consentHandler;
    }

    @Override
    public ContinueWatchHandler getContinueWatchHandler() {
        return continueWatchHandler;
    }

    @Override
    public ContinueWatchBaseHandler getContinueWatchBaseHandler() { return continueWatchHandler;}

    @Override
    public PreferencesHandler getPreferencesHandler() { return preferencesHandler;}

    @Override
    public UserListHandler getUserListHandler() {
        return userListHandler;
    }

    @Override
    public FeedHandler getFeedHandler() {
        return feedHandler;
    }

    @Override
    public MediaSourceHandler getMediaSourceHandler() {
        return mediaSourceHandler;
    }

    @Override
    public UserSettingsHandler getUserSettingsHandler() {
        return userSettingsHandler;
    }

    @Override
    public CacheDataSourceHandler getCacheDataSourceHandler() {
        return cacheDataSourceHandler;
    }
}
