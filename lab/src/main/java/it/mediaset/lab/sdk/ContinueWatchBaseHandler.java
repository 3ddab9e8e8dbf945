/*
 * Completable operations that clear all local continue-watch entries or remove one by content id.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;

public interface ContinueWatchBaseHandler {

    Completable clearLocalContinueWatch();

    Completable deleteLocalContinueWatch(String idContent);

}
