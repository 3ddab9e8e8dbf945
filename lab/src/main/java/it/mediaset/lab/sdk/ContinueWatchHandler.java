/*
 * Extends the base contract with reading, saving, listing and removing local continue-watch
 * records, and with reporting current and total progress to a base URL with a token; every call
 * returns an RxJava Single or Completable.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.LocalContinueWatchData;

import java.util.List;

public interface ContinueWatchHandler extends ContinueWatchBaseHandler {

    @Deprecated
    Single<Integer> getLocalContinueWatch(String idContent);

    Single<Integer> getLocalContinueWatch(String idContent, String idProfileContinueWatch);

    Completable setLocalContinueWatch(LocalContinueWatchData localCW);

    Completable deleteLocalContinueWatch(LocalContinueWatchData localCW);

    Completable setContinueWatchProgress(String baseUrl, String token, Integer current, Integer total);

    Single<List<LocalContinueWatchData>> getAllLocalContinueWatch();

}
