package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.model.AccountEvent;
import it.mediaset.lab.sdk.model.UserEvent;
import it.mediaset.lab.sdk.model.UserEventException;
import it.mediaset.lab.sdk.model.UserSignature;

/**
 * Turns the raw account event stream into user events, OTT info and token state. Waiters use
 * accountEventReady (first account event seen), firstAuthStatusReady (first event checked for
 * consistency) and accountEventHandlingRunningSubject (an event is being handled).
 */
public class AuthUserInfoManager {
    private static final String TAG = AuthUserInfoManager.class.getCanonicalName();

    private final CompletableSubject accountEventReady;
    private final CompletableSubject firstAuthStatusReady;
    private final TokenManager tokenManager;

    private SyntheticUserInfoHandler syntheticUserInfoHandler;
    // Exposes user event dispatched after having fully handled an account event
    private final BehaviorSubject<UserEvent> userSubject;
    private final BehaviorSubject<OTTInfo> ottInfoSubject;

    @Deprecated
    private final BehaviorSubject<Optional<UserSignature>> userSignatureSubject;
    @Deprecated
    private volatile boolean userSignatureSubjectEnabled;

    // A subject to notify when account event handling process is in progress
    private CompletableSubject accountEventHandlingRunningSubject;

    /**
     * Subjects and the handler are created before the two subscriptions at the end of the
     * constructor, because those subscriptions may emit straight away.
     */
    public AuthUserInfoManager(Context context,
                               Observable<AccountEvent> accountEventObservable,
                               AuthHelpersProvider authHelpersProvider) {

        this.userSubject = BehaviorSubject.create();
        this.ottInfoSubject = BehaviorSubject.create();
        this.userSignatureSubject = BehaviorSubject.create();
        this.userSignatureSubjectEnabled = true;
        this.accountEventReady = CompletableSubject.create();
        // The helpers get the ready signal before TokenManager is built, so anything they start
        // can wait for the first account event.
        authHelpersProvider.setAccountEventReady(accountEventReady);
        this.tokenManager = new TokenManager(authHelpersProvider, SdkUtils.isNews(context));
        this.firstAuthStatusReady = CompletableSubject.create();

        // Without OTT support the handler stays null, and every synthetic-info path
        // short-circuits: complete, error or an empty Optional.
        if (SdkUtils.isOtt(context)) {
            this.syntheticUserInfoHandler = new SyntheticUserInfoHandler(authHelpersProvider);
        }

        observeAccountEvents(accountEventObservable);
        observeUserInfo();
    }

    private void observeUserInfo() {
        // combineLatest emits only after a token state is present and the synthetic stream has
        // produced a value. An error is only logged, and no further OTTInfo is published
        // afterwards.
        Observable
            .combineLatest(
                tokenManager.tokenState()
                    .filter(Optional::isPresent),
                syntheticObservable(),
                this::buildOTTInfo)
            .doOnNext(ottInfoSubject::onNext)
            .ignoreElements()
            .subscribe(
                Functions.EMPTY_ACTION,
                e -> Log.e(TAG, "observeUserInfo error: ", e));
    }

    private void observeAccountEvents(Observable<AccountEvent> accountEventObservable) {
        // The ready signal fires before the duplicate filter, so the first event releases waiters
        // whatever it holds. Every event that passes the filter opens a new "handling running"
        // window, which the doOnNext below closes.
        accountEventObservable
                .doOnNext(accountEvent -> dispatchAccountEventReady())
                // ignore consecutive duplicate account events
                .distinctUntilChanged()
                .serialize()
                .doOnNext(accountEvent -> accountEventHandlingInit())
                .flatMap(accountEvent -> {
                    // Each branch emits an (event, error) pair. A non-null error means the
                    // resulting user event carries the error and no signature or segmentation.
                    if (accountEvent.state() == AccountEvent.State.ANONYMOUS) {
                        // ANONYMOUS case
                        return handleAnonymous(accountEvent);
                    } else if (accountEvent.tokenState() != null) {
                        // LOGGED IN WITH TOKEN case
                        return handleLoggedInWithToken(accountEvent);
                    } else {
                        // LOGGED IN WITHOUT TOKEN case
                        return handleLoggedInWithoutToken(accountEvent);
                    }
                })
                .map(this::checkConsistency)
                .doOnNext(accountEventConsistencyPair -> dispatchFirstAuthStatusReady())
                // Check if account event should be handled again
                .takeUntil(accountEventConsistencyPair -> {
                    // Returning true completes the chain after this item. That happens only for a
                    // logged-in token that checkLoggedToken reports as EXPIRED. repeatWhen then
                    // resubscribes once the token manager publishes a usable token.
                    AccountEvent accountEvent = accountEventConsistencyPair.first;
                    if (accountEvent != null) {
                        TokenState tokenState = accountEvent.tokenState();
                        if (tokenState != null) {
                            if (tokenState.userUID() == null) {
                                return false;
                            } else {
                                return isTokenExpired(tokenManager.checkLoggedToken(tokenState));
                            }
                        }
                    }
                    return false;
                })
                .repeatWhen(accountEventObservable1 ->
                    tokenManager
                            .tokenState()
                            .filter(Optional::isPresent)
                            .map(Optional::get)
                            .filter(tokenState -> {
                                // A usable token is either client-only (no user UID) or a
                                // logged-in token that is not expired. Any other reason for an
                                // invalid token still counts as usable here.
                                if (tokenState.userUID() == null) {
                                    return true;
                                } else {
                                    return !isTokenExpired(tokenManager.checkLoggedToken(tokenState));
                                }
                            }))
                .flatMap(accountEventErrorPair -> RTILabSDK
                    .getRTILabContext()
                    // move on with segmentation info retrieval
                    .segmentationInfo(accountEventErrorPair.first.forceSegmentationRefresh())
                    .onErrorReturnItem(Optional.empty())
                    .toObservable()
                    .map(segmentationInfoOptional -> Pair.create(accountEventErrorPair, segmentationInfoOptional))
                )
                .doOnNext(abPairOptional -> {
                    /*
                     * ANONYMOUS (LOGGED IN or None) + Error ==> this.accountEvent() => Event:ANONYMOUS, Error:error
                     * ANONYMOUS (LOGGED IN or None) ==> this.accountEvent() => Event:ANONYMOUS
                     * valid LOGGED IN              ==> this.accountEvent() => Event:LOGGED_IN, ProfileUser:UserProfileBean
                     */
                    AccountEvent accountEvent = abPairOptional.first.first;
                    // An error wins over segmentation. The error variant of UserEvent drops both
                    // the signature and the segmentation result.
                    UserEventException error = abPairOptional.first.second;

                    if (accountEvent != null) {
                        final UserEvent.State userEventState;
                        if (accountEvent.state() == AccountEvent.State.ANONYMOUS) {
                            userEventState = UserEvent.State.ANONYMOUS;
                        } else {
                            userEventState = UserEvent.State.LOGGED_IN;
                        }

                        final UserEvent userEvent;
                        if (error != null) {
                            userEvent = UserEvent.create(userEventState, accountEvent.profile(), error);
                        } else {
                            userEvent = UserEvent.create(
                                    userEventState,
                                    accountEvent.profile(),
                                    accountEvent.lastProfileChangedSignature(),
                                    abPairOptional.second.orElse(null));
                        }

                        // forceDispatchUserEvent lets an event through even when isDistinct sees
                        // no change, such as a fallback to ANONYMOUS that carries an error.
                        dispatchUserEvent(userEvent, accountEvent.forceDispatchUserEvent());
                    }

                    // Released after each event, and again by doAfterTerminate, so user() waiters
                    // are never left hanging on error or completion.
                    accountEventHandlingDone();
                })
                .ignoreElements()
                .doAfterTerminate(this::accountEventHandlingDone)
                .subscribe(
                    Functions.EMPTY_ACTION,
                    e -> Log.d(TAG, "observeAccounts error: ", e));

    }

    @NonNull
    private Observable<Pair<AccountEvent, UserEventException>> handleAnonymous(AccountEvent accountEvent) {
        // The token is cleared before the synthetic info, so later readers never see user data
        // without a matching token.
        return tokenManager.updateToken(null)
            .andThen(resetSyntheticUserInfo())
            .andThen(Observable.just(new Pair<>(accountEvent, (UserEventException) null)))
            .serialize();
    }

    @NonNull
    private Observable<Pair<AccountEvent, UserEventException>> handleLoggedInWithToken(AccountEvent accountEvent) {
        // A token state without tokenData needs the fill flow instead of being stored as it is.
        if (accountEvent.tokenState().tokenData() == null) {
            // we have to handle a partially fulfilled token
            return handleLoggedInWithTokenIncomplete(accountEvent);
        }

        return tokenManager.updateToken(accountEvent.tokenState())
            .andThen(getFreshSyntheticUserInfo())
            .andThen(Observable.just(new Pair<>(accountEvent, (UserEventException) null)))
            .onErrorResumeNext(e -> {
                // If something went wrong, we are resetting everything
                return tokenManager.updateToken(null)
                    .andThen(Observable.fromCallable(() -> {
                        final UserEventException.Category category;

                        // TokenInvalidError maps to TOKEN_INVALID. Any other failure, including a
                        // synthetic info fetch, maps to MISSING_USER_INFO. In both cases the token
                        // is cleared and the state falls back to ANONYMOUS.
                        if (e instanceof TokenInvalidError) {
                            category = UserEventException.Category.TOKEN_INVALID;
                        } else {
                            category = UserEventException.Category.MISSING_USER_INFO;
                        }

                        UserEventException error = new UserEventException(category, e);
                        return new Pair<>(
                                AccountEvent
                                        .builder()
                                        .state(AccountEvent.State.ANONYMOUS)
                                        .forceDispatchUserEvent(true)
                                        .build(),
                                error);
                    }));
            });
    }

    @NonNull
    private Observable<Pair<AccountEvent, UserEventException>> handleLoggedInWithTokenIncomplete(AccountEvent accountEvent) {
        // The filled token state replaces the incomplete one in the emitted event. Any failure
        // clears the token and reports MISSING_TOKEN_DATA.
        return tokenManager.fillToken(accountEvent.tokenState())
            .flatMapObservable(tokenState -> {
                AccountEvent fullAccountEvent = accountEvent.toBuilder().tokenState(tokenState).build();
                return getFreshSyntheticUserInfo()
                    .andThen(Observable.just(new Pair<>(fullAccountEvent, (UserEventException) null)));
            })
            .onErrorResumeNext(e -> {
                // If something went wrong, we are resetting everything
                return tokenManager.updateToken(null)
                    .andThen(Observable.just(new Pair<>(
                        AccountEvent
                            .builder()
                            .state(AccountEvent.State.ANONYMOUS)
                            .forceDispatchUserEvent(true)
                            .build(),
                        new UserEventException(UserEventException.Category.MISSING_TOKEN_DATA, e)
                    )));
            });
    }

    /**
     * With no uid the manager is asked with null. If retrieval itself fails, the fallback is
     * ANONYMOUS with no error.
     */
    @NonNull
    private Observable<Pair<AccountEvent, UserEventException>> handleLoggedInWithoutToken(AccountEvent accountEvent) {
        // retrieve token
        return tokenManager.retrieveToken(accountEvent.profile() != null ? accountEvent.profile().uid() : null)
            .flatMapObservable(retrievedTokenStatePair -> {
                final UserEventException tokenProviderError;

                if (retrievedTokenStatePair.second != null) {
                    final UserEventException.Category category;

                    // TokenMissingError gives TOKEN_MISSING. Every other provider error gives
                    // TOKEN_OLD. The cause is not attached.
                    if (retrievedTokenStatePair.second instanceof TokenMissingError) {
                        category = UserEventException.Category.TOKEN_MISSING;
                    } else {
                        category = UserEventException.Category.TOKEN_OLD;
                    }

                    tokenProviderError = new UserEventException(category);
                } else {
                    tokenProviderError = null;
                }

                // Only a token with a user UID keeps the logged-in state, and it may still carry
                // the provider error. A client-only or absent token falls back to ANONYMOUS.
                if (retrievedTokenStatePair.first != null && retrievedTokenStatePair.first.userUID() != null) {
                    // it is now valid, so we will use it
                    return Observable.just(new Pair<>(
                        accountEvent.toBuilder().tokenState(retrievedTokenStatePair.first).build(),
                        tokenProviderError
                    ));
                } else {
                    // we didn't get a suitable token because the user may not be logged in,
                    // reset everything
                    return Observable.just(new Pair<>(
                        AccountEvent.builder().state(AccountEvent.State.ANONYMOUS).forceDispatchUserEvent(true).build(),
                        tokenProviderError
                    ));
                }
            })
            .onErrorReturnItem(new Pair<>(
                    AccountEvent
                            .builder()
                            .state(AccountEvent.State.ANONYMOUS)
                            .forceDispatchUserEvent(true)
                            .build(),
                    null));
    }

    /**
     * Convenience method to ensure that it is safe to get a valid user.
     * If called while a user event handling is running, it will wait for its completion
     * @return an infinite {@link Observable} of {@link UserEvent}
     */
    public Observable<UserEvent> user() {
        // The wait ends before the subscription reaches userSubject, so the first value seen is
        // the latest user event as of that moment.
        return accountEventHandlingRunning()
                .andThen(userSubject);
    }

    /**
     * Convenience method to ensure that it is safe to get a valid user.
     * If called while a user event handling is running, it will wait for its completion
     * @return a {@link Completable} that will complete when no account event handling is ongoing
     */
    private Completable accountEventHandlingRunning() {
        // Deferred so the subject is read at subscription time. Each event replaces it, and null
        // means no event has been handled yet.
        return Completable.defer(() -> (accountEventHandlingRunningSubject == null) ? Completable.complete() : accountEventHandlingRunningSubject);
    }

    private void dispatchAccountEventReady() {
        // Idempotent: only the first call completes the subject.
        if (accountEventReady != null && !accountEventReady.hasComplete()) {
            accountEventReady.onComplete();
        }
    }

    private void dispatchFirstAuthStatusReady() {
        if (firstAuthStatusReady != null && !firstAuthStatusReady.hasComplete()) {
            firstAuthStatusReady.onComplete();
        }
    }

    private void accountEventHandlingInit() {
        // A still-pending subject is reused, so waiters from an earlier event keep waiting until
        // the latest handling finishes.
        if (accountEventHandlingRunningSubject == null || accountEventHandlingRunningSubject.hasComplete()) {
            accountEventHandlingRunningSubject = CompletableSubject.create();
        }
    }

    private void accountEventHandlingDone() {
        if (accountEventHandlingRunningSubject != null && !accountEventHandlingRunningSubject.hasComplete()) {
            accountEventHandlingRunningSubject.onComplete();
        }
    }

    @Deprecated
    public Observable<Optional<UserSignature>> userSignature() {
        // The flag hides emissions while dispatchUserEvent is publishing the user event.
        return userSignatureSubject.filter(userSignature -> userSignatureSubjectEnabled);
    }

    /**
     * Convenience method to obtain the synthetic user info.
     * @param forceRefresh if true, a new request is made for retrieving the synthetic user info
     * @return a one shot {@link Single} that will produce a {@link SyntheticUserInfo} or will
     * terminate with an error if something is wrong or if synthetic user info is not supported
     * because SDK is not initialized with OTT support
     */
    public Single<SyntheticUserInfo> getSyntheticUserInfo(boolean forceRefresh) {
        if (syntheticUserInfoHandler == null) {
            return Single.error(new Exception("Synthetic user info not supported"));
        }
        // Waits for the first account event. Deferred so the handler is called only after that
        // wait ends.
        return accountEventReady.andThen(Single.defer(() -> syntheticUserInfoHandler.getSyntheticUserInfo(forceRefresh)));
    }

    /**
     * Convenience method to obtain a TokenState that reflects currently logged in state.
     * Waits for the first auth status to be ready.
     * @param hint a {@link TokenState} passed as hint to the token manager
     * @return a one shot {@link Single} that will produce a {@link TokenState} or terminate with an error
     */
    public Single<TokenState> tokenState(TokenState hint) {
        // Waits until the first account event has been handled and checked, not just received.
        return firstAuthStatusReady.andThen(Single.defer(() -> tokenManager.ensureToken(hint)));
    }

    /**
     * An {@link Observable} offering {@link OTTInfo} changed events.
     * It will return an {@link OTTInfo} instance when a user is logged in and a token is available.
     * It will return an empty {@link OTTInfo} instance otherwise.
     * @return an unlimited {@link Observable} providing {@link OTTInfo}
     */
    public Observable<OTTInfo> ottInfo() {
        // Uses compare instead of equals, so pinEnabled and activePaymMethod changes alone are not
        // re-emitted.
        return ottInfoSubject.distinctUntilChanged(this::compare);
    }

    public void updatePersona(Personas personas) {
        tokenManager.updatePersona(personas);
    }

    /**
     * Without OTT support this emits a single empty value, so combineLatest still fires.
     */
    private Observable<Optional<Pair<SyntheticUserInfo, Long>>> syntheticObservable() {
        if (syntheticUserInfoHandler == null) {
            return Observable.just(Optional.empty());
        }

        return syntheticUserInfoHandler
            .syntheticUserInfo()
            .flatMap(optionalSynthetic -> {
                if (!optionalSynthetic.isPresent()) {
                    // if the user is logged in, but we're missing syntheticUserInfo
                    // we will make an attempt to retrieve it
                    return tokenManager.tokenState().filter(Optional::isPresent)
                        .firstOrError()
                        .flatMapObservable(ts -> {
                            // Fetches only for a logged-in user UID. If no present token state
                            // arrives or the fetch fails, the original empty value is returned.
                            if (ts.get().userUID() != null) {
                                // launch the flow for retrieving the user data and return.
                                // If the flow fails, we will return missing synthetic user info information.
                                return getFreshSyntheticUserInfo()
                                    .doOnSubscribe(e -> {
                                        Log.d(TAG, "starting flow to fetch a fresh user info, since we are missing it and user is logged in");
                                    })
                                    .andThen(syntheticUserInfoHandler.syntheticUserInfo());
                            } else {
                                // anonymous - there is not user data, we're continuing with empty user data
                                return Observable.just(optionalSynthetic);
                            }
                        })
                        .onErrorReturnItem(optionalSynthetic);
                } else {
                    // otherwise we return the currently received user data
                    return Observable.just(optionalSynthetic);
                }
            });
    }

    private Completable getFreshSyntheticUserInfo() {
        if (syntheticUserInfoHandler == null) {
            return Completable.complete();
        }

        // Refreshing is held back until the first account event has arrived.
        return accountEventReady
                .andThen(Single.defer(() -> syntheticUserInfoHandler.getSyntheticUserInfo(true)))
                .ignoreElement();
    }

    private Completable resetSyntheticUserInfo() {
        if (syntheticUserInfoHandler == null) {
            return Completable.complete();
        }

        return syntheticUserInfoHandler.updateSyntheticUserInfo(Optional.empty());
    }

    private OTTInfo buildOTTInfo(Optional<TokenState> tokenState, Optional<Pair<SyntheticUserInfo, Long>> synthetic) {
        OTTInfo.Builder builder = OTTInfo.builder();

        // The empty OTTInfo is used for a missing token, a client token (clientId set), missing
        // synthetic info, a missing user UID or missing token data. Persona fields come only from
        // a user token that has synthetic info.
        if (!tokenState.isPresent() || tokenState.get().clientId() != null || !synthetic.isPresent()) {
            // if token is not present, or has clientId, we won't set user info based on token
            // but only we are sure syntheticUserInfo has been provided,
            // indicating that user data and token are in sync
            return builder.build();
        } else if (tokenState.get().userUID() == null || tokenState.get().tokenData() == null) {
            // we won't take into account data represented by user UID not present, or token without data
            return builder.build();
        }

        builder
            .personaId(tokenState.get().tokenData().personaId())
            .personasList(tokenState.get().tokenData().personas())
            .persona(tokenState.get().tokenData().persona());

        if (synthetic.isPresent()) {
            builder.syntheticUserInfo(synthetic.get().first);
        }

        return builder.build();
    }

    private void dispatchUserEvent(UserEvent userEvent, boolean forceDispatchUserEvent) {
        // filter duplicate user event
        if (isDistinct(userEvent) || forceDispatchUserEvent) {
            // While user observers run, userSignature() passes nothing, including the previous
            // signature replayed to new subscribers.
            userSignatureSubjectEnabled = false;
            userSubject.onNext(userEvent);
        }

        // The signature is published on every call, even when the user event was filtered as a
        // duplicate. A null signature becomes an empty Optional.
        userSignatureSubjectEnabled = true;
        // TODO: forcing onNext and using the subject check to enable
        // TODO: observers to receive a signature change might bring
        // TODO: some inconsistencies in terms of version received with the user
        // TODO: profile stored. It will be ok if we treat the event as a mere indication
        // TODO: that user profile might have changed

        // Keep always emitting, as userSignature depends on user object
        // asynchronously obtained with profile bean
        // Or don't emit when we have failure (null userSignature)?
        userSignatureSubject.onNext(Optional.ofNullable(userEvent.lastProfileChangedSignature()));
    }

    /**
     * Checks if two {#see OTTInfo} are logically equivalent (not necessarily equal)
     * @param a an {#see OTTInfo}
     * @param b another {#see OTTInfo}
     * @return true if {#see OTTInfo} are logically equivalent
     */
    private boolean compare(OTTInfo a, OTTInfo b) {
        // OTTInfo
        if (b.persona() != null && a.persona() != null) {
            // Persona matches if both are null or both are equal.
            if (!b.persona().equals(a.persona())) { // Persona
                return false;
            }
        } else {
            if (b.persona() != null || a.persona() != null) {
                return false;
            }
        }

        // Non-empty ids compare case-insensitively, and two nulls match. An empty string on either
        // side counts as a change, so "" against "" is not equivalent.
        if (!TextUtils.isEmpty(b.personaId()) && !TextUtils.isEmpty(a.personaId())) { // PersonaId
            if (!b.personaId().equalsIgnoreCase(a.personaId())) {
                return false;
            }
        } else {
            if (b.personaId() != null || a.personaId() != null) {
                return false;
            }
        }

        // Non-empty lists must be equal. Two nulls match, but an empty list on either side counts
        // as a change.
        if (b.personasList() != null && !b.personasList().isEmpty() && a.personasList() != null && !a.personasList().isEmpty()) {
            if (!b.personasList().equals(a.personasList())) { // PersonasList
                return false;
            }
        } else {
            if (b.personasList() != null || a.personasList() != null) {
                return false;
            }
        }

        if (b.syntheticUserInfo() != null && a.syntheticUserInfo() != null) {
            return b.syntheticUserInfo().equals(a.syntheticUserInfo());  // SyntheticUserInfo
        } else {
            return b.syntheticUserInfo() == null && a.syntheticUserInfo() == null;
        }
    }

    /**
     * Distinct means no previous event, a different state, a changed non-null previous profile, or
     * a different error instance. A profile appearing where there was none does not count.
     */
    private boolean isDistinct(UserEvent userEvent) {
        final UserEvent currentUserEvent = userSubject.getValue();
        return currentUserEvent == null
            || currentUserEvent.state() != userEvent.state()
            || (currentUserEvent.profile() != null && !currentUserEvent.profile().equals(userEvent.profile()))
            || currentUserEvent.error() != userEvent.error();
    }

    private Pair<AccountEvent, UserEventException> checkConsistency(
            Pair<AccountEvent, UserEventException> accountEventErrorPair) {

        AccountEvent accountEvent = accountEventErrorPair.first;
        UserEventException error = accountEventErrorPair.second;

        // Only error-free pairs are checked. LOGGED_IN with no user UID, or ANONYMOUS with no
        // clientId, is marked TOKEN_OLD and keeps its event.
        if (accountEvent != null
                && accountEvent.tokenState() != null
                && error == null
                && ((accountEvent.state() == AccountEvent.State.LOGGED_IN && accountEvent.tokenState().userUID() == null) ||
                (accountEvent.state() == AccountEvent.State.ANONYMOUS && accountEvent.tokenState().clientId() == null))) {
            // token state is inconsistent with the account state
            error = new UserEventException(UserEventException.Category.TOKEN_OLD);
            return new Pair<>(accountEvent, error);
        }
        return accountEventErrorPair;
    }

    /**
     * Only the EXPIRED reason counts as expired. A missing error or reason returns false.
     */
    private boolean isTokenExpired(TokenCheckResult tokenCheckResult) {
        return tokenCheckResult.error() != null
            && tokenCheckResult.error().getReason() != null
            && tokenCheckResult.error().getReason() == TokenInvalidReason.EXPIRED;
    }
}
