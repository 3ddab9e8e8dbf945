/*
 * Keeps the synthetic user info, paired with a Long expiry that is compared with the current time
 * in milliseconds, in a BehaviorSubject that is filled from storage and written back to it. After
 * the account event source completes, the constructor reads the stored pair, pushes it into the
 * subject, and then starts a subscriber that saves each distinct later value. getSyntheticUserInfo
 * answers from the subject while the entry is unexpired and otherwise asks the refresher. A
 * successful refresh goes into the subject, and from there into storage. Offline mode skips both
 * the expiry check and the refresh.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.SyntheticUserInfoRefresher;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.Util;

public class SyntheticUserInfoHandler {
    private static final String TAG = SyntheticUserInfoHandler.class.getSimpleName();

    private final UserStateStorage<Pair<SyntheticUserInfo, Long>> userInfoStorage;
    private final Observable<Boolean> offlineMode;
    private final Single<SyntheticUserInfoRefresher> syntheticUserInfoRefresherSingle;
    /**
     * Holds no value until something is dispatched into it; an absent Optional means there is no
     * info.
     */
    private final BehaviorSubject<Optional<Pair<SyntheticUserInfo, Long>>> syntheticUserInfoSubject
            = BehaviorSubject.create();


    SyntheticUserInfoHandler(@NonNull final AuthHelpersProvider authHelpersProvider) {
        this.userInfoStorage = authHelpersProvider.getUserInfoStorage();
        this.syntheticUserInfoRefresherSingle = authHelpersProvider.getSyntheticUserInfoRefresher();
        this.offlineMode = authHelpersProvider.offlineMode();

        // The read waits for accountEventReady and runs on io; an error there is only logged, so
        // no stored value is pushed.
        authHelpersProvider.accountEventReady()
                .andThen(readSyntheticUserInfo())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> Log.d(TAG, "read user info subscribe"))
                .subscribe(
                        () -> Log.d(TAG, "read user info success"),
                        throwable -> Log.e(TAG, "read user info error: ", throwable)
                );
    }

    @SuppressWarnings("Convert2MethodRef")
    Observable<Optional<Pair<SyntheticUserInfo, Long>>> syntheticUserInfo() {
        return syntheticUserInfoSubject;
    }

    private Completable readSyntheticUserInfo() {
        // A storage read error becomes an absent value, so the subject is still filled. The value
        // is pushed before doAfterTerminate starts the saving subscriber, and since the subject
        // replays its latest value, that subscriber also saves the value just read.
        return userInfoStorage.readValue()
                .doOnSuccess(userInfo -> Log.d(TAG, "user info retrieved from disk: " + getUserInfoText(userInfo.orElse(null)))) // read user info from storage
                .onErrorReturnItem(Optional.empty())
                .doAfterTerminate(this::observeAndStoreUserInfo)
                .flatMapCompletable(stateOpt -> updateSyntheticUserInfo(stateOpt));
    }

    private void observeAndStoreUserInfo() {
        // distinctUntilChanged skips a value equal to the one before it. Each failed save is
        // logged and completed, so later values are still saved; an absent value is passed to save
        // as null.
        syntheticUserInfoSubject.observeOn(Schedulers.io())
                .distinctUntilChanged()
                .flatMapCompletable(
                        stateOpt -> userInfoStorage.save(stateOpt.orElse(null))
                                .doOnComplete(() -> Log.d(TAG, getUserInfoText(stateOpt.orElse(null)) + " user info successfully stored"))
                                .onErrorComplete(e -> {
                                    Log.e(TAG, "failed to store new " + getUserInfoText(stateOpt.orElse(null)) + " user info", e);
                                    return true;
                                })
                )
                .subscribe(
                        Functions.EMPTY_ACTION,
                        throwable -> Log.e(TAG, "user info storing failed", throwable)
                );
    }

    private void dispatchSyntheticUserInfo(Optional<Pair<SyntheticUserInfo, Long>> syntheticUserInfoOpt) {
        syntheticUserInfoSubject.onNext(syntheticUserInfoOpt);
    }

    @NonNull
    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    Completable updateSyntheticUserInfo(Optional<Pair<SyntheticUserInfo, Long>> syntheticUserInfoOpt) {
        return Completable.fromRunnable(() -> dispatchSyntheticUserInfo(syntheticUserInfoOpt));
    }

    /**
     * @param tryNetworkFirst force fetching from network
     */
    Single<SyntheticUserInfo> getSyntheticUserInfo(boolean tryNetworkFirst) {
        // Offline mode is read once; an error or an empty source counts as online.
        return offlineMode.firstOrError()
                .onErrorReturnItem(false)
                .flatMap(offlineModeValue -> syntheticUserInfoSubject.firstElement()
                        .filter(Optional::isPresent)
                        .flatMap(syntheticUserInfoOpt -> {
                            // firstElement takes the current value or waits for the first one; an
                            // absent Optional is filtered out and falls through to switchIfEmpty.
                            SyntheticUserInfo syntheticUserInfo = syntheticUserInfoOpt.get().first;

                            if (offlineModeValue) {
                                return Maybe.just(syntheticUserInfo == null ? SyntheticUserInfo.builder().build() : syntheticUserInfo);
                            }

                            long expire = Util.getLong(syntheticUserInfoOpt.get().second);
                            // Example: with expire equal to now plus 60000, a call with
                            // tryNetworkFirst false returns the cached info. tryNetworkFirst true,
                            // a null info, or an expire at or before now goes to switchIfEmpty
                            // instead.
                            if (!tryNetworkFirst
                                    && syntheticUserInfo != null
                                    && expire > System.currentTimeMillis()) {
                                return Maybe.just(syntheticUserInfo);
                            }

                            return Maybe.empty();
                        })
                        .switchIfEmpty(offlineModeValue
                                ? Single.just(SyntheticUserInfo.builder().build())
                                : refreshSyntheticUserInfo()));
    }

    private Single<SyntheticUserInfo> refreshSyntheticUserInfo() {
        // A successful result is pushed into the subject before it is mapped to its info. If the
        // refresher's call fails, the last present subject value is returned regardless of its
        // expiry, and with none the error goes on. An error in obtaining the refresher itself is
        // outside onErrorResumeNext and passes through.
        return syntheticUserInfoRefresherSingle.flatMap(
                syntheticUserInfoRefresher -> syntheticUserInfoRefresher.syntheticUserInfo()
                        .doOnSuccess(syntheticUserInfo -> dispatchSyntheticUserInfo(Optional.ofNullable(syntheticUserInfo)))
                        .onErrorResumeNext(throwable -> {
                            // network error try to return last storage synthetic user info
                            if (syntheticUserInfoSubject.hasValue() && syntheticUserInfoSubject.getValue().isPresent()) {
                                return Single.just(syntheticUserInfoSubject.getValue().get());
                            }
                            return Single.error(throwable);
                        })
                        .map(syntheticUserInfo -> syntheticUserInfo.first)
        );
    }

    private String getUserInfoText(Pair<SyntheticUserInfo, Long> userInfo) {
        return userInfo != null ? "valid" : "empty";
    }
}
