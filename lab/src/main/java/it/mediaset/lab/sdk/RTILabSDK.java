/*
 * Builds one process-wide SDK instance that initializes a set of kits from builders, keeps them in
 * a static map keyed by kit class, and routes analytics hits, auth and user streams and app-info
 * requests through them. createInstance constructs the instance once under a class lock. The
 * constructor creates the shared context, a ready signal and an offline-mode subject, wires an
 * auth user info manager to the first token-refresher kit if there is one, then initializes every
 * kit and completes the ready signal. refresh requires every earlier kit class again, clears the
 * bridge handlers, pushes the new offline flag, resets readiness and refreshes or initializes each
 * kit. The readiness helpers wait on the ready signal before they read the kit map.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.annotation.TokenRefresher;
import it.mediaset.lab.sdk.internal.auth.AuthHelpersProvider;
import it.mediaset.lab.sdk.internal.auth.AuthHelpersProviderImpl;
import it.mediaset.lab.sdk.internal.auth.AuthUserInfoManager;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;
import it.mediaset.lab.sdk.internal.auth.SharedPrefsTokenStateStorage;
import it.mediaset.lab.sdk.internal.auth.SharedPrefsUserInfoStorage;
import it.mediaset.lab.sdk.internal.auth.TokenState;
import it.mediaset.lab.sdk.model.UserEvent;
import it.mediaset.lab.sdk.model.UserSignature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import okhttp3.OkHttpClient;

public class RTILabSDK {

	/**
	 * Published instance; volatile so the unlocked reads in createInstance and singleton() see a
	 * fully constructed object.
	 */
	private static volatile RTILabSDK singleton;
	/**
	 * Per-thread handle to the instance under construction, so singleton() and a re-entrant
	 * createInstance on the building thread find it before it is published; createInstance's
	 * finally clears it.
	 */
	private static final ThreadLocal<RTILabSDK> initializing = new ThreadLocal<>();
	/**
	 * Static and recreated by the constructor; getKit, refresh, the dispatch methods and the
	 * readiness helpers all read this one map, keyed by the runtime class of each built kit.
	 */
	private static Map<Class<? extends RTILabKit>, RTILabKit> kits;
	private final InternalBridge internalBridge;
	private final AnalyticsBridge analyticsBridge;
	private final Context appContext;
	private final RTILabContext rtiLabContext;
	/**
	 * Completed at the end of the constructor once every kit is in the map; kitReady, allKitReady
	 * and kitHandlerReady chain on it so they never read a half-filled map.
	 */
	private final CompletableSubject sdkReadySubject;
	/**
	 * Holds the current offline flag, starting from the constructor argument; refresh pushes new
	 * values, and consumers get it through distinctUntilChanged so repeated equal values are not
	 * re-emitted.
	 */
	private final BehaviorSubject<Boolean> offlineModeSubject;
	/**
	 * Stays null when no builder's kit class carries TokenRefresher; the auth accessors below then
	 * return an error stream, or do nothing.
	 */
	private AuthUserInfoManager authUserInfoManager;
	/**
	 * Tries the published instance first, then this thread's in-progress one, and otherwise throws
	 * IllegalStateException, so it works only after with(...) or on the thread running the
	 * constructor.
	 */
	static RTILabSDK singleton() {
		RTILabSDK instance = singleton;
		if (instance == null) {
			instance = initializing.get();
		}
		if (instance == null) {
			throw new IllegalStateException("Must initialize RTILabSDK by calling with(...)");
		} else {
			return instance;
		}
	}

	private RTILabSDK(
		Context context,
		boolean isDebug,
		boolean isOfflineMode,
			@Nullable AuthHelpersProvider authHelpersProvider,
		RTILabKitBuilder... kitBuilders
	) {
		// Null or empty builders are rejected before any state is set or published.
		if (kitBuilders == null || kitBuilders.length == 0) {
			throw new IllegalArgumentException(
					" specify at least one RTILabKit class."
			);
		}
		// Made visible to this thread before any kit is built, so code on this thread that reaches
		// singleton() while the kits are initializing finds this instance rather than throwing.
		initializing.set(this);
		appContext = context.getApplicationContext();
		rtiLabContext = new RTILabContext();
		sdkReadySubject = CompletableSubject.create();
		offlineModeSubject = BehaviorSubject.createDefault(isOfflineMode);
		KitHandlersProvider kitHandlersProvider = new KitHandlersProvider(offlineModeSubject.distinctUntilChanged());
		kits = new HashMap<>(kitBuilders.length);
		for (RTILabKitBuilder kitBuilder : kitBuilders) {
			if (kitBuilder.getKitClass().isAnnotationPresent(TokenRefresher.class)) {
				// the first kit annotated as token refresher enables the auth user info manager
				Log.d("RTILabSdk","RTILabSDK hasTokenRefresher: "+ kitBuilder.getKitClass().getCanonicalName() );
				// The Completable from kitReady captures the map created just above and waits for
				// sdkReadySubject, so it resolves only after the loop below has filled that map
				// and this kit reports ready.
				initAuthUserInfoManager(getAppContext(), kitHandlersProvider, authHelpersProvider, kitReady(kitBuilder.getKitClass()));
				break;
			}
		}
		OkHttpClient httpClient = new OkHttpClient();
		internalBridge = new InternalBridge(rtiLabContext.updater, httpClient, kitHandlersProvider);
		// Hits sent by a kit are fanned out to every kit implementing AnalyticsInterface, the
		// sender included if it implements it.
		analyticsBridge = new AnalyticsBridge() {
			@Override
			public void trackAnalytics(AnalyticsHit hit) {
				dispatchAnalytics(hit);
			}

			@Override
			public void trackAnalytics(AnalyticsHitType hitType, String hitName, Map<String, ?> extras) {
				dispatchAnalytics(hitType, hitName, extras);
			}
		};


			for (RTILabKitBuilder kitBuilder : kitBuilders) {
				RTILabKit kit = kitBuilder.initKit(
						appContext,
						internalBridge,
						analyticsBridge,
						isDebug,
						isOfflineMode
				);
				// Keyed by the class of the returned kit, not by builder.getKitClass(), so lookups
				// must use the runtime class of the built kit.
				kits.put(kit.getClass(), kit);
			}

		// Completing here releases every readiness chain on this instance; if a builder throws,
		// this line is skipped and createInstance publishes nothing.
		sdkReadySubject.onComplete();
	}

	/**
	 * Reads the static map directly rather than through singleton(). The unchecked cast holds
	 * because each key is its kit's own class; an unbuilt class raises IllegalStateException.
	 */
	public static <T extends RTILabKit> T getKit(Class<T> kitClass) {
		RTILabKit kit = kits.get(kitClass);
		if (kit == null) {
			throw new IllegalStateException(
					kitClass.getSimpleName()
							+ " not initialized. Have you added it to RTILabSDK.with(...)?"
			);
		} else {
			return (T) kit;
		}
	}

	/**
	 * Offline mode off and default auth helpers.
	 */
	public static RTILabSDK with(Context context, boolean isDebug, RTILabKitBuilder... kitBuilders) {
		return createInstance(context, isDebug, false, null, kitBuilders);
	}

	public static RTILabSDK with(Context context, boolean isDebug, boolean isOfflineMode, RTILabKitBuilder... kitBuilders) {
		return createInstance(context, isDebug, isOfflineMode, null, kitBuilders);
	}

	public static RTILabSDK with(Context context, boolean isDebug, boolean isOfflineMode, AuthHelpersProvider authHelpersProvider, RTILabKitBuilder... kitBuilders) {
		return createInstance(context, isDebug, isOfflineMode, authHelpersProvider, kitBuilders);
	}

	/**
	 * The outer null check skips the lock once the instance is published, and the inner one stops
	 * a second thread from building again. A call re-entering from kit initialization on the
	 * building thread gets the partly built instance. Once published, later arguments are ignored.
	 */
	private static RTILabSDK createInstance(Context context, boolean isDebug, boolean isOfflineMode, @Nullable AuthHelpersProvider authHelpersProvider, RTILabKitBuilder... kitBuilders) {
		if (singleton == null) {
			synchronized (RTILabSDK.class) {
				if (singleton == null) {
					RTILabSDK building = initializing.get();
					if (building != null) {
						return building;
					}
					try {
						singleton = new RTILabSDK(context, isDebug, isOfflineMode, authHelpersProvider, kitBuilders);
					} finally {
						// Runs whether construction succeeded or threw, so a failed attempt leaves
						// no stale in-progress instance and the next call can try again.
						initializing.remove();
					}
				}
			}
		}
		return singleton;
	}

	/**
	 * Requires a prior with(...). Validation runs before the handlers are cleared, so a rejected
	 * call leaves them intact. The new offline flag is emitted before any kit is refreshed or
	 * initialized. Known classes go through refreshKit, others through initKit, so extra builders
	 * add kits.
	 */
	public static void refresh(boolean isDebug, boolean isOfflineMode, RTILabKitBuilder... kitBuilders) throws IllegalArgumentException {
		// perform validation before free the handlers
		singleton().validateRefreshingKits(kitBuilders);

		// clear previously added handlers
		singleton().clearHandlers();
		// setup the offline mode for future kit handlers refreshes
		singleton().offlineModeSubject.onNext(isOfflineMode);
		// refresh all the previous kits setting them not ready
		for (Map.Entry<Class<? extends RTILabKit>, RTILabKit> entry : kits.entrySet()) {
			// Every existing kit is marked not ready, so readiness chains wait again until the
			// kits signal ready.
			entry.getValue().resetReady();
		}

		// calling refresh to existing kit or init new kits
		for (RTILabKitBuilder kitBuilder : kitBuilders) {
			Class<? extends RTILabKit> kitClass = kitBuilder.getKitClass();

			if (kitClass == null) {
				// skip builders not bound to a RTILabKit class
				continue;
			}

			RTILabKit kit;
			RTILabKit previousKit = kits.get(kitClass);
			if (previousKit != null) {
				// call refresh for existing
				kit = kitBuilder.refreshKit(
						kitClass,
						isDebug,
						isOfflineMode
				);
			} else {
				 // init is missing initialize it
				kit = kitBuilder.initKit(
						singleton().getAppContext(),
						singleton().internalBridge,
						singleton().analyticsBridge,
						isDebug,
						isOfflineMode
				);
			}
			// update the updated or new kit
			kits.put(kit.getClass(), kit);
		}
	}

	/**
	 * Computes known kit classes minus the builders' classes. Example: kits {A, B} with builders
	 * for A and C leave {B}, so the call throws naming B; the extra class C is allowed.
	 */
	private void validateRefreshingKits(RTILabKitBuilder... kitBuilders) throws IllegalArgumentException {
		Set<Class<? extends RTILabKit>> refreshingClasses = new HashSet<>(kits.keySet());
		for (RTILabKitBuilder kitBuilder : kitBuilders) {
			refreshingClasses.remove(kitBuilder.getKitClass());
		}
		if (!refreshingClasses.isEmpty()) {
			StringBuilder message = new StringBuilder();
			for (Class<? extends RTILabKit> refreshingClass : refreshingClasses) {
				message.append(" ").append(refreshingClass.getSimpleName());
			}
			throw new IllegalArgumentException(
					"You must pass to RTILabSDK.refresh() all the RTILabKitBuilders previously passed to RTILabSDK.with()."
							+ " The following ones are missing:"
							+ message
			);
		}
	}

	Context getAppContext() {
		return appContext;
	}

	/**
	 * Created once per instance; throws through singleton() before with(...).
	 */
	public static RTILabContext getRTILabContext() {
		return singleton().rtiLabContext;
	}

	/**
	 * Runs synchronously in HashMap iteration order; kits not implementing AnalyticsInterface are
	 * skipped.
	 */
	public void dispatchAnalytics(AnalyticsHitType hitType, String hitName, Map<String, ?> attributes) {
		for (Map.Entry<Class<? extends RTILabKit>, RTILabKit> entry : kits.entrySet()) {
			RTILabKit kit = entry.getValue();
			if (kit instanceof AnalyticsInterface) {
				((AnalyticsInterface) kit).trackAnalytics(hitType, hitName, attributes);
			}
		}
	}

	public void dispatchAnalytics(AnalyticsHit hit) {
		for (Map.Entry<Class<? extends RTILabKit>, RTILabKit> entry : kits.entrySet()) {
			RTILabKit kit = entry.getValue();
			if (kit instanceof AnalyticsInterface) {
				((AnalyticsInterface) kit).trackAnalytics(hit);
			}
		}
	}

	/**
	 * Served by a shared provider and never touches the singleton, so it can be called before
	 * with(...).
	 */
	public static Single<String> getDeviceId(Context context){
		return SharedDeviceIdProvider.getInstance(context).deviceId().map(AndroidIdData::androidId);
	}

	/**
	 * Like the other auth accessors below, this returns an error stream instead of throwing when
	 * no token-refresher kit was registered.
	 */
	Observable<UserEvent> user() {
		if (authUserInfoManager == null) {
			return Observable.error(new Exception("There is no kit handling UserEvent"));
		}
		return authUserInfoManager.user();
	}

	@Deprecated
	Observable<Optional<UserSignature>> userSignature() {
		if (authUserInfoManager == null) {
			return Observable.error(new Exception("There is no kit handling UserSignature"));
		}
		return authUserInfoManager.userSignature();
	}

	Single<TokenState> tokenState(@Nullable TokenState forcedOutdated) {
		if (authUserInfoManager == null) {
			return Single.error(new Exception("There is no kit handling token"));
		}
		return authUserInfoManager.tokenState(forcedOutdated);
	}

	Observable<OTTInfo> ottInfo() {
		if (authUserInfoManager == null) {
			return Observable.error(new Exception("There is no kit handling ott Info"));
		}
		return authUserInfoManager.ottInfo();
	}

	Single<SyntheticUserInfo> syntheticUserInfo(boolean forceRefresh) {
		if (authUserInfoManager == null) {
			return Single.error(new Exception("There is no kit handling synthetic user info"));
		}
		return authUserInfoManager.getSyntheticUserInfo(forceRefresh);
	}

	/**
	 * Silently ignored when there is no auth manager.
	 */
	void updatePersona(Personas personaUpdate) {
		if (authUserInfoManager == null) {
			return;
		}
		authUserInfoManager.updatePersona(personaUpdate);
	}

	public static Single<String> getBackendAppName(Context context) {
		return Single.fromCallable(() -> SdkUtils.getBackendAppName(context));
	}

	/**
	 * Hands the static kit map to SdkUtils along with the context.
	 */
	public static Single<Optional<String>> getAdvertisingId(Context context) {
		return SdkUtils.getAdvertisingId(context, kits);
	}

	public static Single<Boolean> isHmsServiceAvailable(Context context) {
		return SdkUtils.isHmsServiceAvailable(context, kits);
	}

	public static Single<Boolean> isRooted() {
		return SdkUtils.isDeviceRooted().subscribeOn(Schedulers.io());
	}

	/**
	 * Each call builds a new Single computed on the io scheduler; cache() makes later subscribers
	 * of that same Single reuse its first result. An absent advertising id becomes an empty
	 * string.
	 */
	public static Single<Map<String, String>> getAppInfo(Context context) {
		return getAdvertisingId(context).map(
				adId -> {
					Map<String, String> appInfo = new HashMap<>();
					appInfo.put("userAgent", SdkUtils.getUserAgent(context));
					appInfo.put("appName", SdkUtils.getAppName(context));
					appInfo.put("backendAppName", SdkUtils.getBackendAppName(context));
					appInfo.put("packageId", context.getPackageName());
					appInfo.put("sdkName", "RTILabSDK");
					appInfo.put("sdkVersion", SdkUtils.getSdkVersion());
					appInfo.put("appVersion", SdkUtils.getAppVersionName(context));
					appInfo.put("appBuild", SdkUtils.getAppVersionCode(context));
					appInfo.put("adId", adId.orElse(""));
					return appInfo;
				}
		).subscribeOn(Schedulers.io()).cache();
	}

	/**
	 * Needs with(...) first, since getRTILabContext goes through singleton(). Each stream is
	 * reduced with firstOrError, so the zip fails if any source errors or completes without
	 * emitting.
	 */
	public static Single<Map<String, Object>> getAppInfoV2(Context context) {

		return Single.zip(
				RTILabSDK.getDeviceId(context),
				RTILabSDK.getAdvertisingId(context),
				RTILabSDK.getRTILabContext().consentInfo().firstOrError(),
				RTILabSDK.getRTILabContext().tokenState(null),
				RTILabSDK.getRTILabContext().user().firstOrError(),
				RTILabSDK.getRTILabContext().ottInfo().firstOrError(),
				RTILabSDK.getRTILabContext().permutiveInfo().firstOrError(),
				(deviceId,
				 adId,
				 consentInfo,
				 tokenState,
				 userEvent,
				 ottInfo,
				 permutiveInfo) -> {

					Map<String, Object> appInfo = new HashMap<>();

					appInfo.put("userAgent", SdkUtils.getUserAgent(context));
					appInfo.put("deviceId", deviceId);
					appInfo.put("appName", SdkUtils.getBackendAppName(context));
					appInfo.put("appRdns", context.getPackageName());
					appInfo.put("sdkName", "RTILabSDK");
					appInfo.put("sdkVersion", SdkUtils.getSdkVersion());
					appInfo.put("advId", adId.orElse(""));
					appInfo.put("tcfConsentString", consentInfo.consentString());

					// Profile keys are added only for a logged-in user with a profile; otherwise
					// they are absent from the map.
					if (userEvent.state() == UserEvent.State.LOGGED_IN && userEvent.profile() != null) {
						appInfo.put("isProfilingConsentGranted", userEvent.profile().isProfilingConsentGranted());
						appInfo.put("userUid", userEvent.profile().uid());
						appInfo.put("birthDate", userEvent.profile().birthDate());
					}

					// The personaShortId key is always present, set to null when there is no
					// persona or its shortId is empty.
					String shortId = null;
					if (ottInfo.persona() != null && !TextUtils.isEmpty(ottInfo.persona().shortId())){
						shortId = ottInfo.persona().shortId();
					}
					appInfo.put("personaShortId", shortId);
					appInfo.put("sid", tokenState.tokenData().sid());
					appInfo.put("beToken", tokenState.tokenData().beToken());
					appInfo.put("appVersion", SdkUtils.getAppVersionName(context));
					appInfo.put("appBuild", SdkUtils.getAppVersionCode(context));
					// The permutiveSegments key is left out entirely when no info is present.
					if (permutiveInfo.isPresent()){
						appInfo.put("permutiveSegments", permutiveInfo.get().segments());
					}

					return appInfo;
				}
		).subscribeOn(Schedulers.io());

	}


	/**
	 * A caller-supplied provider is used unchanged. Otherwise the default one gets token storage
	 * named "ovp-auth", user-info storage named "ovp-user-info", the device id, and refreshers
	 * that wait for kitReady. Single.defer then reads the handler from kitHandlersProvider at
	 * subscription time, so handlers registered after construction are seen.
	 */
	private void initAuthUserInfoManager(
			Context appContext,
			KitHandlersProviderI kitHandlersProvider,
			@Nullable AuthHelpersProvider authHelpersProvider,
			Completable kitReady) {
		if (authHelpersProvider == null) {
			// if null it means that we want to use the default ovp resource provider
			authHelpersProvider = new AuthHelpersProviderImpl(offlineModeSubject.distinctUntilChanged());
			authHelpersProvider.setTokenRefresher(kitReady.andThen( Single.defer(
					() -> Single.just(kitHandlersProvider.getTokenRefresher()))
			));
			authHelpersProvider.setTokenStorage(new SharedPrefsTokenStateStorage(appContext,
					"ovp-auth"));
			authHelpersProvider.setSyntheticUserInfoRefresher(kitReady.andThen( Single.defer(
					() -> Single.just(kitHandlersProvider.getSyntheticUserInfoRefresher()))
			));
			authHelpersProvider.setUserInfoStorage(new SharedPrefsUserInfoStorage(appContext,
					"ovp-user-info"));
			authHelpersProvider.setDeviceId(getDeviceId(appContext));
		}
		authUserInfoManager = new AuthUserInfoManager(appContext, rtiLabContext.account(), authHelpersProvider);
	}

	/**
	 * Waits for sdkReadySubject, gathers every kit's ready() into a list and merges them,
	 * completing once all complete or failing on the first error.
	 */
	private Completable allKitReady() {
		return sdkReadySubject
				.andThen(Single.just(kits))
				.flattenAsObservable(Map::entrySet)
				.map(entry -> entry.getValue().ready())
				.toList()
				.flatMapCompletable(Completable::merge);
	}

	/**
	 * When no key equals kitClass the filtered stream is empty, so this completes right after
	 * sdkReadySubject.
	 */
	private Completable kitReady(Class<? extends RTILabKit> kitClass) {
		return sdkReadySubject
				.andThen(Single.just(kits)
						.flattenAsObservable(Map::entrySet)
						.filter(entry -> entry.getKey().equals(kitClass))
						.flatMapCompletable(entry -> entry.getValue().ready()));
	}

	/**
	 * Takes the first kit whose class is a subtype of handlerClass, so with several matches
	 * HashMap order decides. firstOrError's NoSuchElementException becomes
	 * HandlerNotImplementedException; other errors pass unchanged.
	 */
	Completable kitHandlerReady(Class<?> handlerClass) {
		return sdkReadySubject
				.andThen(Single.just(kits)
						.flattenAsObservable(Map::entrySet)
						.filter(entry -> handlerClass.isAssignableFrom(entry.getKey()))
						.firstOrError()
						.flatMapCompletable(entry -> entry.getValue().ready())
						.onErrorResumeNext(throwable -> {
							if (throwable instanceof NoSuchElementException) {
								// kit for required handler missing
								return Completable.error(new HandlerNotImplementedException(handlerClass.getSimpleName()));
							} else {
								return Completable.error(throwable);
							}
						}));
	}

	/**
	 * Empties both the context updater and the kit handler provider on the published instance's
	 * bridge, so refreshed kits start with no registered handlers.
	 */
	private void clearHandlers() {
		InternalBridge internalBridge = singleton().internalBridge;
		internalBridge.getContextUpdater().clear();
		internalBridge.getKitHandlersProvider().clear();
	}

}
