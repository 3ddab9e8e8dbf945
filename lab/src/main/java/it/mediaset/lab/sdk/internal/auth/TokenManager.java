/*
 * Owns the current auth token state: it reads the state from storage once the account event source
 * completes, publishes it through a BehaviorSubject, and saves each distinct published present
 * state. Each subject entry carries a flag. True entries are published by tokenState() and saved,
 * while false ones are working states seen only by getCurrentToken. ensureToken shares one refresh
 * among callers, and ensureTokenInternal returns the current token when check passes or else
 * fetches an anonymous or logged token, whose result is dispatched as published. Readers of the
 * current token wait for readFromDiskRunningSubject, so every refresh decision follows the disk
 * read.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.TokenRefresher;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.Util;

import java.util.List;

public class TokenManager {
    private static final String TAG = TokenManager.class.getName();

    /**
     * Terminates when the startup disk read ends and replays that outcome to every later
     * subscriber.
     */
    private final CompletableSubject readFromDiskRunningSubject = CompletableSubject.create();
    private final Object ensureTokenLock = new Object();
    private final UserStateStorage<TokenState> tokenStorage;
    private final boolean isAppNews;
    private final Observable<Boolean> offlineMode;
    private final Single<String> deviceIdSingle;
    private final Single<TokenRefresher> tokenRefresherSingle;
    /**
     * Written by deviceId() after the first success and read without the lock.
     */
    private volatile String deviceId;
    /**
     * Pairs each state with a publish flag: only true entries reach tokenState() and storage,
     * while getCurrentToken reads the latest entry whatever its flag.
     */
    private final BehaviorSubject<Pair<Optional<TokenState>, Boolean>> currentTokenStateSubject = BehaviorSubject.create();
    private Single<TokenState> ensureTokenRunning;
    /**
     * Incremented for each new refresh operation, so only the newest one clears ensureTokenRunning
     * when it ends.
     */
    private int ensureTokenVersion;


    TokenManager(@NonNull final AuthHelpersProvider authHelpersProvider,
                 boolean isAppNews) {
        this.tokenStorage = authHelpersProvider.getTokenStorage();
        this.tokenRefresherSingle = authHelpersProvider.getTokenRefresher();
        this.deviceIdSingle = authHelpersProvider.deviceId();
        this.offlineMode = authHelpersProvider.offlineMode();

        this.isAppNews = isAppNews;

        // The outcome arrives on the main thread and terminates readFromDiskRunningSubject. A read
        // error therefore makes getCurrentToken(false) fail and getCurrentToken(true) return
        // empty.
        authHelpersProvider.accountEventReady()
                .andThen(Completable.defer(this::readTokenState))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "read token state from disk complete");
                            readFromDiskRunningSubject.onComplete();
                        },
                        throwable -> {
                            Log.e(TAG, "read token state from disk error: ", throwable);
                            readFromDiskRunningSubject.onError(throwable);
                        }
                );
    }

    /**
     * It emits the current valid tokens
     */
    Observable<Optional<TokenState>> tokenState() {
        // Only entries dispatched with flag true pass, so the working states from fillToken and
        // retrieveToken never appear here.
        return currentTokenStateSubject
                .filter((pair) -> pair.second)
                .map((pair -> pair.first));
    }

    private Completable readTokenState() {
        // The read value is dispatched before doAfterTerminate starts the saving subscriber, which
        // gets it replayed and saves it again. That subscriber skips absent states, so clearing is
        // never written, and it logs and swallows each save failure. A read error skips the
        // dispatch and reaches the constructor's error handler.
        return tokenStorage.readValue()
                .doAfterTerminate(() ->
                        tokenState()
                                .observeOn(Schedulers.io())
                                .filter(Optional::isPresent)
                                .distinctUntilChanged()
                                .flatMapCompletable(
                                        stateOpt -> tokenStorage.save(stateOpt.get())
                                                .doOnComplete(() -> Log.d(TAG, getTokenTypeText(stateOpt.get()) + " token successfully stored"))
                                                .onErrorComplete(e -> {
                                                    Log.e(TAG, "failed to store new " + getTokenTypeText(stateOpt.get()) + " token", e);
                                                    return true;
                                                })
                                )
                                .subscribe(
                                        Functions.EMPTY_ACTION,
                                        throwable -> Log.e(TAG, "token storing failed", throwable)
                                )
                )
                .flatMapCompletable(tokenStateOpt -> {
                    Log.d(TAG, "token retrieved from disk: " + getTokenTypeText(tokenStateOpt.orElse(null))); // read token
                    return dispatchToken(tokenStateOpt, true).onErrorComplete();
                });
    }

    /**
     * Ensure there is an available valid token. It can also force refreshing the token.
     *
     * @param forcedTokenState If present, force to refresh this token.
     */
    Single<TokenState> ensureToken(TokenState forcedTokenState) {
        // Callers share one cached operation while it runs. A forced state always starts a new
        // one, queued after the running one with that one's outcome ignored. Example: call A gets
        // version 1, then forced call B gets version 2 and ensureTokenRunning becomes A followed
        // by B. When A ends, 1 differs from 2, so nothing is cleared; when B ends, the field
        // becomes null.
        return Single.defer(() -> {
            synchronized (ensureTokenLock) {
                if (ensureTokenRunning == null || forcedTokenState != null) { // if the forcedTokenState is not null force to do a new refresh operation
                    int ensureTokenThisVersion = ++ensureTokenVersion;
                    // cache() makes every subscriber share one run of ensureTokenInternal, started
                    // at the first subscription; doAfterTerminate sits before cache, so it runs
                    // once.
                    Single<TokenState> ensureTokenRunningLocal = ensureTokenInternal(forcedTokenState)
                            .doAfterTerminate(() -> {
                                synchronized (ensureTokenLock) {
                                    if (ensureTokenThisVersion == ensureTokenVersion) {
                                        ensureTokenRunning = null;
                                    }
                                }
                            })
                            .cache();

                    // chain the new request after the one already running
                    if (ensureTokenRunning == null) {
                        ensureTokenRunning = ensureTokenRunningLocal;
                    } else {
                        ensureTokenRunning = ensureTokenRunning.ignoreElement().onErrorComplete().andThen(ensureTokenRunningLocal);
                    }
                }
                return ensureTokenRunning;
            }
        });
    }

    private Single<TokenState> ensureTokenInternal(TokenState forcedTokenState) {
        // The current token is empty if the disk read failed, and offline mode falls back to false
        // on error or when the source is empty.
        return getCurrentToken()
                .zipWith(
                        offlineMode.firstOrError().onErrorReturnItem(false),
                        Pair::create
                )
                .flatMap(tokenStateOptAndOfflineMode -> {
                    // allow offline mode even without proper token state
                    Optional<TokenState> tokenStateOpt = tokenStateOptAndOfflineMode.first;
                    TokenState currentTokenState = tokenStateOpt.orElse(null);
                    boolean offlineMode = tokenStateOptAndOfflineMode.second;
                    // Offline, no request is made and nothing is dispatched; a TokenState with all
                    // three fields null is returned when there is no current one.
                    if (offlineMode) {
                        return Single.just(currentTokenState == null
                                ? TokenState.create(null, null, null)
                                : currentTokenState
                        );
                    }

                    if (currentTokenState == null) {
                        return getAnonymousToken();
                    }

                    // if this is a "force refresh" check that current token isn't the one that is wanted to be refreshed.
                    // if so it means that possibly another operation already refreshed it.
                    boolean shouldIgnoreForcedTokenState = forcedTokenState != null && currentTokenState.equals(forcedTokenState);

                    // Example: with forced state T and current T valid, a refresh still happens.
                    // If the current token is a different valid token, it is returned without a
                    // request.
                    if (check(currentTokenState).isValid() && !shouldIgnoreForcedTokenState) {
                        return Single.just(currentTokenState);
                    }

                    // token not valid get anonymous or logged token
                    if (currentTokenState.userUID() == null) {
                        return getAnonymousToken();
                    }
                    return getLoggedInToken(currentTokenState.userUID(), currentTokenState.tokenData() != null ? currentTokenState.tokenData().personaId() : null);
                });
    }

    /**
     * Retrieve a valid token for the logged user.
     */
    Single<Pair<TokenState, Throwable>> retrieveToken(String userUid) {
        // Unlike ensureToken, this passes disk read errors on, so the handler below sees storage
        // failures.
        return getCurrentToken(false)
                .<Pair<TokenState, Throwable>>flatMap(tokenStateOpt -> {
                    TokenState currentTokenState = tokenStateOpt.orElse(null);
                    if (currentTokenState == null) {
                        return Single.error(new MissingLoggedTokenException());
                    } else if (currentTokenState.userUID() != null) {
                        TokenCheckResult tokenCheckResult = check(currentTokenState);
                        // A logged token lacking token data is returned as is, with its check
                        // error and no refresh. Every other state goes through ensureToken and is
                        // paired with a null error.
                        if (!tokenCheckResult.isValid()
                                && tokenCheckResult.error() != null
                                && tokenCheckResult.error().getReason() == TokenInvalidReason.MISSING_TOKEN_DATA) {

                            // return the current token state together with its check error
                            return Single.just(new Pair<>(currentTokenState, tokenCheckResult.error()));
                        }
                    }

                    return ensureToken(null)
                            .map(tokenState -> new Pair<>(tokenState, null));
                })
                .onErrorResumeNext(tokenError -> {
                    Log.d(TAG, "retrieveToken errorResumeNext --> " + tokenError.getClass().getSimpleName());
                    // For a missing token or a decrypt failure, a state holding only userUid is
                    // dispatched with flag false, so it is neither published nor saved, and then
                    // ensureToken runs. The result is paired with a TokenMissingError wrapping the
                    // cause. In ensureTokenInternal, that state fails checkLoggedToken with
                    // MISSING_TOKEN_DATA, which leads to a logged token request.
                    if (tokenError instanceof MissingLoggedTokenException ||
                            (tokenError instanceof EncryptedDataStorageException &&
                                    ((EncryptedDataStorageException) tokenError).getReason() == EncryptedDataStorageException.Reason.DECRYPT_VALUE_ERROR)) {

                        return dispatchToken(Optional.of(TokenState.create(null, userUid, null)), false)
                                .doOnSubscribe(disposable -> Log.d(TAG, "starting flow to fetch a fresh logged token because of " + tokenError.getClass().getSimpleName()))
                                .andThen(Single.defer(() -> ensureToken(null)))
                                .map(tokenState -> new Pair<>(tokenState, new TokenMissingError(tokenError)));
                    }

                    // Any other error, including one from ensureToken, is passed on unchanged.
                    return Single.error(tokenError);
                });
    }

    @SuppressWarnings("Convert2MethodRef")
    private Completable dispatchToken(Optional<TokenState> tokenStateOpt, @SuppressWarnings("SameParameterValue") Boolean tokenSourceCompleteInitialization) {
        // Lazy: the subject changes only when the Completable is subscribed, and the new entry
        // then becomes current for getCurrentToken whatever its flag.
        return Completable.fromRunnable(() -> currentTokenStateSubject.onNext(Pair.create(tokenStateOpt, tokenSourceCompleteInitialization)));
    }

    /**
     * Get anonymous token from silverLight
     */
    private Single<TokenState> getAnonymousToken() {
        return doTokenRequest(tokenRefresherSingle.flatMap(tokenRefresher -> tokenRefresher.getAnonymousToken()));
    }

    /**
     * Get logged token from silverLight
     */
    private Single<TokenState> getLoggedInToken(String userUid, String currentPersonaId) {
        return doTokenRequest(tokenRefresherSingle.flatMap(tokenRefresher ->
                tokenRefresher.getLoggedInToken(userUid, currentPersonaId)
                        .flatMap(tokenState -> {
                            // Applies only for isAppNews with no persona yet. A persona is picked
                            // from the returned list and sent through selectPersona, whose result
                            // is used; with a null or empty list, the returned token data is sent
                            // unchanged.
                            if (TextUtils.isEmpty(currentPersonaId) && isAppNews) {
                                TokenData tokenData = tokenState.tokenData();
                                List<Personas> personas = tokenData.personas();

                                if (personas != null && !personas.isEmpty()) {
                                    Personas activePersona = choosePersona(personas);

                                    tokenData = tokenData.toBuilder()
                                            .persona(activePersona)
                                            .personaId(activePersona.id())
                                            .build();
                                }

                                return tokenRefresher.selectPersona(userUid, tokenData);
                            }

                            return Single.just(tokenState);
                        })
        ));
    }

    /**
     * Callers pass a non-empty list. Example: types [A, Family, Family] give the first Family
     * entry, while [Family] or [A, B] give the first entry.
     */
    private Personas choosePersona(List<Personas> personas) {
        if (personas.size() >= 2) {
            // we have more than 1 persona. We need to choose first persona which type is Family
            for (Personas persona : personas) {
                if ("Family".equals(persona.type())) {
                    return persona;
                }
            }
        }

        return personas.get(0);
    }

    private Single<TokenState> doTokenRequest(Single<TokenState> tokenStateRequest) {
        // The dispatch runs synchronously inside doOnSuccess, so the subject holds the new token
        // before the caller receives it; a dispatch failure is only logged.
        return tokenStateRequest.doOnSuccess((tokenState) ->
                dispatchToken(Optional.of(tokenState), true)
                        .subscribe(Functions.EMPTY_ACTION, (throwable) ->
                                Log.e(TAG, "failed to dispatch internally the " + getTokenTypeText(tokenState) + " token fetched from SL: ", throwable)
                        )
        );
    }

    private Single<Optional<TokenState>> getCurrentToken() {
        return getCurrentToken(true);
    }

    /**
     * Retrieve the current token once reading from disk has finished
     */
    private Single<Optional<TokenState>> getCurrentToken(boolean emptyOnError) {
        // Waits for the disk read, then returns the latest entry's state whatever its flag, or
        // empty if nothing was dispatched. The defer makes the subject read happen at subscription
        // time.
        return Single.defer(() ->
                readFromDiskRunningSubject
                        .andThen(Single.defer(() -> {
                            if (currentTokenStateSubject.hasValue() && currentTokenStateSubject.getValue() != null) {
                                TokenState tokenState = currentTokenStateSubject.getValue().first.orElse(null);
                                return Single.just(Optional.ofNullable(tokenState));
                            } else {
                                return Single.just(Optional.<TokenState>empty());
                            }
                        }))
        ).onErrorResumeNext((throwable) -> emptyOnError ? Single.just(Optional.empty()) : Single.error(throwable));
    }

    private Single<String> deviceId() {
        // Before an id is cached, each call wraps deviceIdSingle in its own cache, so concurrent
        // early callers may each subscribe to the source.
        if (!TextUtils.isEmpty(deviceId)) {
            return Single.just(deviceId);
        }
        return deviceIdSingle
                .doOnSuccess(deviceId -> this.deviceId = deviceId)
                .cache();
    }

    /**
     * Update the current token
     */
    @NonNull
    private Completable doUpdateToken(@Nullable TokenState tokenState) {
        // Clearing with null keeps a current token whose clientId equals this device's id.
        // Example: an anonymous token with that clientId stays, while a logged token with a null
        // clientId is replaced by an empty entry that tokenState() emits.
        return checkUpdatingToken(tokenState).andThen(
                deviceId()
                        .zipWith(
                                getCurrentToken(),
                                Pair::create
                        )
                        .flatMapCompletable(deviceIdAndCurrentTokenStateOptPair -> {
                            String deviceId = deviceIdAndCurrentTokenStateOptPair.first;
                            TokenState currentTokenState = deviceIdAndCurrentTokenStateOptPair.second.orElse(null);
                            if (tokenState == null && currentTokenState != null && currentTokenState.clientId() != null && currentTokenState.clientId().equals(deviceId)) {
                                // new token state is null and the current token state belongs to this device
                                return Completable.complete();
                            }
                            return dispatchToken(Optional.ofNullable(tokenState), true);
                        })
        );
    }

    /**
     * Fails only for a non-null state that fails check; null passes.
     */
    @NonNull
    private Completable checkUpdatingToken(@Nullable TokenState tokenState) {
        return Completable.defer(() -> {
            if (tokenState != null && !check(tokenState).isValid()) {
                return Completable.error(new Exception("updateToken error: token not valid"));
            }

            return Completable.complete();
        });
    }

    /**
     * Update the selected persona for the active user.
     */
    void updatePersona(Personas newPersona) {
        // Does nothing when there is no token or no token data. Both persona and personaId are
        // replaced.
        getCurrentToken()
                .filter(tokenState -> tokenState.isPresent() && tokenState.get().tokenData() != null)
                .map(Optional::get)
                .flatMapCompletable(tokenState -> {
                    TokenData oldTokenData = tokenState.tokenData();
                    TokenData newTokenData = oldTokenData.toBuilder().persona(newPersona).personaId(newPersona.id()).build();

                    // The new entry keeps clientId and userUID and is published and saved. The
                    // update applies asynchronously, after the disk read ends.
                    return dispatchToken(Optional.ofNullable(TokenState.create(tokenState.clientId(), tokenState.userUID(), newTokenData)), true);
                })
                .subscribe(
                        Functions.EMPTY_ACTION,
                        throwable -> Log.e(TAG, "updatePersona flow failed: ", throwable)
                );
    }

    /**
     * Register token. Use it only for internal logic.
     */
    Single<TokenState> fillToken(@Nullable TokenState token) {
        // A disk read error is ignored. The given token is dispatched with flag false, and
        // ensureTokenInternal returns it as is if it passes check, so it then stays unpublished;
        // only a fetched replacement is published.
        return Single.defer(() -> readFromDiskRunningSubject
                .onErrorComplete()
                .andThen(Completable.defer(() -> dispatchToken(Optional.ofNullable(token), false)))
                .andThen(ensureToken(null))); // update tokens
    }

    /**
     * Update token. Use it only for internal logic.
     */
    Completable updateToken(@Nullable TokenState tokenState) {
        // Only preCheck's error fails the call. Errors from doUpdateToken and ensureToken are
        // swallowed, so after a valid or null state the call completes once ensureToken has ended.
        return Completable.defer(() -> readFromDiskRunningSubject
                .onErrorComplete()
                .andThen(preCheck(tokenState)) // fail if the given token is not valid
                .andThen(doUpdateToken(tokenState).onErrorComplete())
                .andThen(
                        ensureToken(null) // update tokens
                                .ignoreElement()
                                .onErrorComplete()
                )
        );
    }

    /**
     * Unlike checkUpdatingToken, this fails with the check's own error and lets pass an invalid
     * result that carries no error.
     */
    @NonNull
    private Completable preCheck(@Nullable TokenState tokenState) {
        return Completable.defer(() -> {
            if (tokenState == null ) {
                return Completable.complete();
            }

            TokenCheckResult tokenCheckResult = check(tokenState);

            if (!tokenCheckResult.isValid() && tokenCheckResult.error() != null) {
                return Completable.error(tokenCheckResult.error());
            }
            return Completable.complete();
        });
    }

    /**
     * A userUID selects the logged rules, otherwise a clientId selects the anonymous rules, and a
     * state with neither is UNKNOWN. The anonymous path blocks the calling thread until the device
     * id is available.
     */
    private TokenCheckResult check(TokenState tokenState) {
        if (tokenState.userUID() != null) {
            return checkLoggedToken(tokenState);
        }
        if (tokenState.clientId() != null) {
            return checkAnonymousToken(tokenState);
        }

        return TokenCheckResult.invalid(TokenInvalidReason.UNKNOWN);
    }

    /**
     * Checks stop at the first failure. Example: token data with both an empty sid and an empty
     * beToken reports MISSING_SID.
     */
    private TokenCheckResult checkTokenData(TokenData tokenData) {
        if (tokenData == null) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_TOKEN_DATA);
        }

        if (TextUtils.isEmpty(tokenData.sid())) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_SID);
        }

        if (TextUtils.isEmpty(tokenData.beToken())) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_BE_TOKEN);
        }

        return TokenCheckResult.valid();
    }

    private TokenCheckResult checkAnonymousToken(TokenState tokenState) {
        // blockingGet waits for the device id, and an error from its source is thrown from here;
        // token data is checked before clientId.
        return deviceId()
                .flatMap(deviceId -> {
                    TokenCheckResult tokenDataCheckResult = checkTokenData(tokenState.tokenData());
                    if (!tokenDataCheckResult.isValid()) {
                        return Single.just(tokenDataCheckResult);
                    }

                    if (tokenState.clientId() == null || !tokenState.clientId().equals(deviceId)) {
                        return Single.just(TokenCheckResult.invalid(TokenInvalidReason.INVALID_CLIENT_ID));
                    }

                    return Single.just(TokenCheckResult.valid());
                })
                .blockingGet();
    }

    /**
     * After the shared data checks, beTokenDuration is read as an absolute time in milliseconds,
     * so 5000 with the clock at 6000 is EXPIRED. Then personaId, persona and a non-empty personas
     * list are required, in that order.
     */
    TokenCheckResult checkLoggedToken(TokenState tokenState) {
        TokenCheckResult tokenDataCheckResult = checkTokenData(tokenState.tokenData());
        if (!tokenDataCheckResult.isValid()) {
            return tokenDataCheckResult;
        }

        if (Util.getLong(tokenState.tokenData().beTokenDuration()) < System.currentTimeMillis()) {
            return TokenCheckResult.invalid(TokenInvalidReason.EXPIRED);
        }

        if (TextUtils.isEmpty(tokenState.tokenData().personaId())) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_PERSONA_ID);
        }

        if (tokenState.tokenData().persona() == null) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_PERSONA);
        }

        if (tokenState.tokenData().personas() == null || tokenState.tokenData().personas().isEmpty()) {
            return TokenCheckResult.invalid(TokenInvalidReason.EMPTY_PERSONAS_LIST);
        }

        return TokenCheckResult.valid();
    }

    /**
     * Log label only; for logged tokens it notes which of caToken and beToken are non-null.
     */
    private String getTokenTypeText(TokenState tokenState) {
        if (tokenState == null) {
            return "null";
        }

        String type = tokenState.userUID() != null
                ? "logged"
                : "anonymous withoutData";

        if (tokenState.userUID() != null && tokenState.tokenData() != null) {
            if (tokenState.tokenData().caToken() != null) {
                type += " with caToken";
            }

            if (tokenState.tokenData().beToken() != null) {
                type += " with beToken";
            }
        }

        return type;
    }

    /**
     * Raised inside retrieveToken when there is no current token, and caught by its own error
     * handler.
     */
    private static class MissingLoggedTokenException extends Exception {
    }
}
