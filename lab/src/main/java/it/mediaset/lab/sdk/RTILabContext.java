/*
 * Exposes the SDK's user, account, consent, campaign, Permutive, location and permission-flow data
 * as RxJava streams, each backed by a BehaviorSubject that the nested Updater writes into. A
 * caller holding the updater pushes values through its dispatch and set methods, and each
 * subscriber to the matching getter first gets the latest value and then every later one. Token,
 * segmentation and account-refresh calls first wait for the SDK to report the UserAuthHandler kit
 * ready, then use the one handler stored in the updater. The remaining calls delegate to the
 * RTILabSDK singleton.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.internal.Location;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;
import it.mediaset.lab.sdk.internal.auth.TokenState;
import it.mediaset.lab.sdk.model.AccountEvent;
import it.mediaset.lab.sdk.model.RTILabUser;
import it.mediaset.lab.sdk.model.UserEvent;
import it.mediaset.lab.sdk.model.UserSignature;

import java.util.Collections;
import java.util.List;

/**
 * Mediaset Lab user data and settings, exposed as reactive streams.
 */

@SuppressWarnings("WeakerAccess, unused")
public class RTILabContext {

    /**
     * Write side of the subjects below, holding a back-reference to this context, so both must be
     * created together.
     */
    final RTILabContextUpdater updater = new Updater(this);

    /**
     * Subjects created without a default emit nothing to subscribers until their first dispatch,
     * unlike the ones given a starting value.
     */
    final BehaviorSubject<AccountEvent> accountSubject = BehaviorSubject.create();
    final BehaviorSubject<RTILabConsentInfo> consentInfoSubject = BehaviorSubject.create();
    /**
     * Starts with an empty list so a subscriber gets a value at once, even before
     * setDmpCampaignIds is ever called.
     */
    final BehaviorSubject<List<String>> dmpCampaignIdsSubject = BehaviorSubject.createDefault(Collections.emptyList());
    /**
     * Holds Optional.empty() until setPermutiveInfo runs, so subscribers can tell "no info yet"
     * apart from a value.
     */
    final BehaviorSubject<Optional<RTILabPermutiveInfo>> permutiveInfoSubject = BehaviorSubject.createDefault(Optional.empty());
    final BehaviorSubject<Optional<Location>> locationUpdaterSubject = BehaviorSubject.createDefault(Optional.empty());
    final BehaviorSubject<PermissionFlow> permissionFlowSubject = BehaviorSubject.create();

    public Observable<UserEvent> user() {
        return RTILabSDK.singleton().user();
    }

    /**
     * Package-private, so callers outside the SDK package cannot subscribe to account events.
     */
    Observable<AccountEvent> account() {
        return accountSubject;
    }

    @Deprecated
    public Observable<Optional<UserSignature>> userSignature() {
        return RTILabSDK.singleton().userSignature();
    }

    public Single<String> idToken() {
        return idToken(false);
    }

    public Single<String> idToken(boolean forceRefresh) {
        // The forceRefresh flag is passed through unchanged to the handler, which decides what
        // refreshing means.
        return getUserAuthHandler().flatMap(uh -> uh.idToken(forceRefresh));
    }

    public Single<Optional<SegmentationInfo>> segmentationInfo(boolean forceRefresh) {
        return getUserAuthHandler().flatMap(uh -> uh.segmentationInfo(forceRefresh));
    }

    public Single<String> idTokenEnriched() {
        return getUserAuthHandler().flatMap(UserAuthHandler::idTokenEnriched);
    }

    public Single<TokenState> tokenState(TokenState preTokenState) {
        return RTILabSDK.singleton().tokenState(preTokenState);
    }

    public Single<String> deviceId() {
        return RTILabSDK.getDeviceId(RTILabSDK.singleton().getAppContext());
    }

    public Observable<List<String>> dmpCampaignIds() {
        return dmpCampaignIdsSubject;
    }

    public Observable<Optional<RTILabPermutiveInfo>> permutiveInfo() {
        // distinctUntilChanged drops a value equal to the one just emitted, so pushing the same
        // info twice in a row reaches subscribers once.
        return permutiveInfoSubject.distinctUntilChanged();
    }

    public Observable<RTILabConsentInfo> consentInfo() {
        return consentInfoSubject;
    }

    public Observable<Optional<Location>> location() {
        // Same de-duplication as permutiveInfo, applied to consecutive location updates.
        return locationUpdaterSubject.distinctUntilChanged();
    }

    public Single<SyntheticUserInfo> syntheticUserInfo(boolean forceRefresh) {
        return RTILabSDK.singleton().syntheticUserInfo(forceRefresh);
    }

    public Completable refreshAccountInfo() {
        return getUserAuthHandler().flatMapCompletable(UserAuthHandler::refreshAccountInfo);
    }

    public Observable<OTTInfo> ottInfo() {
        return RTILabSDK.singleton().ottInfo();
    }

    public Observable<PermissionFlow> permissionFlow() {
        return permissionFlowSubject;
    }

    // Falls back to the device id when the user is not logged in
    public Single<String> mdsppid() {
        // Takes only the current user event; a state other than LOGGED_IN makes filter empty,
        // toSingle then errors, and onErrorResumeNext swaps in the device id, as does any other
        // error in this chain, such as a user stream that ends without emitting.
        return user().firstOrError().filter(ue -> ue.state() == UserEvent.State.LOGGED_IN).toSingle()
            .map(UserEvent::profile)
            .map(RTILabUser::mdsppid)
            .onErrorResumeNext(deviceId());
    }

    /**
     * Single.defer reads the handler only after kitHandlerReady completes, so a handler stored
     * during kit setup is seen instead of whatever was stored when the chain was built; if it is
     * still null, Single.just rejects it and the returned Single fails with a
     * NullPointerException.
     */
    private Single<UserAuthHandler> getUserAuthHandler() {
        return RTILabSDK.singleton().kitHandlerReady(UserAuthHandler.class)
            .andThen(Single.defer(() -> Single.just(updater.getUserAuthHandler())));
    }

    /**
     * Each method forwards one value into the owning context's subjects or into the SDK singleton.
     */
    static final class Updater implements RTILabContextUpdater {

        final RTILabContext context;

        Updater(RTILabContext context) {
            this.context = context;
        }

        @Override
        public void dispatchLocation(Location location) {
            // ofNullable lets a null location be dispatched without throwing, unlike
            // setPermutiveInfo, which uses Optional.of.
            context.locationUpdaterSubject.onNext(Optional.ofNullable(location));
        }

        @Override
        public void dispatchPersona(Personas personas) {
            RTILabSDK.singleton().updatePersona(personas);
        }

        // User state
        @Override
        public void dispatchAccountEvent(AccountEvent accountEvent) {
            context.accountSubject.onNext(accountEvent);
        }

        @Override
        public void dispatchPermissionFlow(PermissionFlow permissionFlow) {
            context.permissionFlowSubject.onNext(permissionFlow);
        }

        @Override
        public void setDmpCampaignIds(List<String> dmpCampaignIds) {
            // The list is pushed as given.
            context.dmpCampaignIdsSubject.onNext(dmpCampaignIds);
        }

        @Override
        public void setPermutiveInfo(RTILabPermutiveInfo info) {
            context.permutiveInfoSubject.onNext(Optional.of(info));
        }

        @Override
        public void dispatchConsentInfo(RTILabConsentInfo consentInfo) {
            context.consentInfoSubject.onNext(consentInfo);
        }

        /**
         * There can be only one source of truth for AuthService/UserHandler.
         */
        UserAuthHandler user_handler;

        @Override
        public void setUserAuthHandler(UserAuthHandler userAuthService) {
            // Only one handler may be stored at a time; a second call throws until clear() sets
            // the field back to null.
            if (user_handler != null) {
                throw new IllegalStateException("Must initialize once the User handler");
            }
            user_handler = userAuthService;
        }

        @Override
        public UserAuthHandler getUserAuthHandler() {
            return user_handler;
        }

        @Override
        public void clear() {
            // After this, getUserAuthHandler returns null until setUserAuthHandler runs again, and
            // context calls waiting on the handler would then fail.
            user_handler = null;
        }
    }
}
