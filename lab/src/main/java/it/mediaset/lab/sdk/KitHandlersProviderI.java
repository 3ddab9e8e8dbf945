/*
 * Contract for the kit handler registry. It has a setter and getter for each handler type, plus
 * clear(), an offline-mode stream and a readiness Completable for a given handler class. The shown
 * implementation lets each slot be filled once until clear(), and its getters return null for
 * empty slots.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Observable;

import it.mediaset.lab.sdk.internal.CacheDataSourceHandler;

public interface KitHandlersProviderI {
    /**
     * Empties all handler slots so their setters can be used again.
     */
    void clear();

    Observable<Boolean> offlineMode();

    /**
     * Completable tied to the given handler class; the shown implementation takes it from the SDK
     * singleton.
     */
    Completable ready(Class<?> klass);

    void setTokenRefresher(TokenRefresher tokenRefresher);
    void setSyntheticUserInfoRefresher(SyntheticUserInfoRefresher syntheticUserInfoRefresher);
    void setLicenseExpirationHandler(LicenseExpirationHandler licenseExpirationHandler);
    void setNowNextHandler(NowNextHandler nowNextHandler);
    void setConsentHandler(ConsentHandler consentHandler);
    void setContinueWatchHandler(ContinueWatchHandler continueWatchHandler);
    void setPreferencesHandler(PreferencesHandler preferencesHandler);
    void setUserListHandler(UserListHandler userListHandler);
    void setFeedHandler(FeedHandler feedHandler);
    void setMediaSourceHandler(MediaSourceHandler mediaSourceHandler);
    void setUserSettingsHandler(UserSettingsHandler userSettingsHandler);
    void setCacheDataSourceHandler(CacheDataSourceHandler cacheDataSourceHandler);

    TokenRefresher getTokenRefresher();
    SyntheticUserInfoRefresher getSyntheticUserInfoRefresher();
    LicenseExpirationHandler getLicenseExpirationHandler();
    NowNextHandler getNowNextHandler();
    ConsentHandler getConsentHandler();
    ContinueWatchHandler getContinueWatchHandler();
    ContinueWatchBaseHandler getContinueWatchBaseHandler();
    PreferencesHandler getPreferencesHandler();
    UserListHandler getUserListHandler();
    FeedHandler getFeedHandler();
    MediaSourceHandler getMediaSourceHandler();
    UserSettingsHandler getUserSettingsHandler();
    CacheDataSourceHandler getCacheDataSourceHandler();
}
