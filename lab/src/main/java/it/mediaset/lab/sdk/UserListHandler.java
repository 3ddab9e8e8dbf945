package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.UserListChangeEvent;

/**
 * Interface that synchronize user's library for a logged in user between the local application and a server side webservice
 */
public interface UserListHandler {
    Observable<UserListChangeEvent> userListChanges();

    Single<Boolean> isInWatchlist(String contentId);

    Completable addWatchlistEntry(String contentId);

    Completable removeWatchlistEntry(String contentId);

}
