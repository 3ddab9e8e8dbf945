package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Given by the kit that holds the user's account: identity tokens and account data.
 */
public interface UserAuthHandler {

    Single<String> idToken(boolean forceRefresh);

    Single<Optional<SegmentationInfo>> segmentationInfo(boolean forceRefresh);

    Single<String> idTokenEnriched();

    Completable refreshAccountInfo();
}
