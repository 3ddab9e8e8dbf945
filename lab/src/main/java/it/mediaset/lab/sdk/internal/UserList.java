/*
 * Enumerates the kinds of user list; only FAVORITES and CONTINUEWATCH carry deprecation
 * annotations.
 */
package it.mediaset.lab.sdk.internal;

public enum UserList {

    @Deprecated
    FAVORITES, FAVOURITES_SERIES, WATCHLIST, @Deprecated CONTINUEWATCH, BOOKMARKS, RATINGS
}
