/*
 * Base class for SDK kits. init and refresh subscribe to the config Single, validate the config,
 * pick one of four flows, run handlersReady and then that flow, and finally complete or fail the
 * ready() Completable. Subclasses supply initialize and setup, and may override needsReinit,
 * handlersReady and initializeOffline. isInitialized lets a standard or offline init after a first
 * success skip initialize and setup. resetReady swaps in a fresh ready subject so a later run can
 * signal again.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;

public abstract class RTILabKit<KitConfig extends RTILabBaseKitConfig> {

    /**
     * Chosen by determineFlow: offline wins first, then needsReinit, then refresh versus standard
     * init.
     */
    private enum Flow {INIT_STANDARD, INIT_OFFLINE, REINIT, REFRESH}

    protected final String TAG = getClass().getSimpleName();

    private final Context context;

    private final AnalyticsBridge analyticsBridge;
    private final InternalBridge internalBridge;

    /**
     * Volatile so that notifyReady, which runs in the subscription callback, is visible to other
     * threads calling isReady; the two flags below are not volatile.
     */
    private volatile boolean ready;
    private boolean isOffline;
    private boolean isInitialized;

    /**
     * Replaced by resetReady, so a caller holding an earlier ready() result never sees a later
     * completion.
     */
    private CompletableSubject readySubject;

    public RTILabKit(Context context, InternalBridge internalBridge, AnalyticsBridge analyticsBridge) {
        this.context = context;
        this.internalBridge = internalBridge;
        this.analyticsBridge = analyticsBridge;
        this.readySubject = CompletableSubject.create();
    }

    /* TO BE OVERRIDDEN */

    /**
     * Viene chiamato quando il kit viene inizializzato in modalità offline
     */
    protected Completable initializeOffline(KitConfig kitConfig) {
        // By default, offline mode goes through the same one-time initialize-then-setup path as
        // standard init.
        return initializeIfNeeded(kitConfig);
    }

    private Completable initializeIfNeeded(KitConfig kitConfig) {
        // Read when the deferred init runs, so a standard init after a successful one runs neither
        // initialize nor setup.
        if (isInitialized) {
            return Completable.complete();
        } else {
            return initialize().andThen(setup(kitConfig));
        }
    }

    protected abstract Completable initialize();

    protected boolean needsReinit() {
        return false;
    }

    /**
     * Viene chiamato per configurare il kit con lo SDKConfig
     * <p>
     * Nei flussi di inizializzazione viene chiamato dopo {@link #initialize()}
     */
    protected abstract Completable setup(KitConfig kitConfig);

    /**
     * Viene chiamato prima di {@link #initializeOffline(RTILabBaseKitConfig)} e {@link #setup(RTILabBaseKitConfig)}
     */
    protected Completable handlersReady() {
        return Completable.complete();
    }

    /* UTILITY FUNCTIONS FOR KITS */

    protected boolean isOffline() {
        return isOffline;
    }

    protected boolean isInitialized() {
        return isInitialized;
    }

    protected Context getContext() {
        return context;
    }

    public AnalyticsBridge getAnalyticsBridge() {
        return analyticsBridge;
    }

    protected InternalBridge getInternalBridge() {
        return internalBridge;
    }

    protected boolean isReady() {
        return ready;
    }

    public Completable ready() {
        return readySubject;
    }

    /**
     * re/initialize the kit
     */
    public void init(Single<KitConfig> kitConfig, boolean strict, boolean offline) {
        doInit(kitConfig, strict, false, offline);
    }

    /**
     * refresh the kit
     */
    public void refresh(Single<KitConfig> kitConfig, boolean strict, boolean offline) {
        doInit(kitConfig, strict, true, offline);
    }

    private void doInit(Single<KitConfig> singleConfig,
                        boolean throwIfBadConfig,
                        boolean isRefresh,
                        boolean isOffline) {
        // The disposable is discarded and init returns at once; the outcome is reported only
        // through ready(), or by the strict rethrow in notifyError.
        singleConfig
            .flatMapCompletable(kitConfig -> performInit(kitConfig, throwIfBadConfig, isRefresh, isOffline))
            .subscribe(this::notifyReady, e -> notifyError(e, throwIfBadConfig));
    }

    private Completable performInit(KitConfig kitConfig,
                                    boolean throwIfBadConfig,
                                    boolean isRefresh,
                                    boolean isOffline) {
        // Deferred so the flow and the isOffline flag are fixed when the config arrives, not when
        // init is called.
        return Completable.defer(() -> {
            final Flow flow = determineFlow(isRefresh, isOffline);
            this.isOffline = isOffline;
            // In strict mode an invalid config throws here, becomes an error of this Completable,
            // and notifyError rethrows it; in lenient mode the same failure only fails the ready
            // subject.
            if (throwIfBadConfig) {
                checkKitConfig(kitConfig);
            } else if (!kitConfig.isValid()) {
                return Completable.error(new InvalidKitConfigException(getInitErrorText(kitConfig)));
            }

            return handlersReady()
                .andThen(executeFlow(flow, kitConfig))
                .doOnComplete(() -> {
                    isInitialized = true;
                    Log.i(TAG, "kit initialized");
                });
        });
    }

    private Completable executeFlow(Flow flow, KitConfig kitConfig) {
        switch (flow) {
            case INIT_OFFLINE:
                return initializeOffline(kitConfig);
            case REFRESH:
                // Refresh runs setup only, with no initialize call.
                return setup(kitConfig);
            case REINIT:
                // Reinit ignores isInitialized and always runs initialize again before setup.
                return initialize().andThen(setup(kitConfig));
            default:
                return initializeIfNeeded(kitConfig);
        }
    }

    private Flow determineFlow(boolean isRefresh, boolean isOffline) {
        if (isOffline) {
            return Flow.INIT_OFFLINE;
        }
        if (needsReinit()) {
            return Flow.REINIT;
        }
        return (isRefresh ? Flow.REFRESH : Flow.INIT_STANDARD);
    }

    /**
     * A valid config that still reports missing parameters is accepted, with only a warning
     * logged.
     */
    private void checkKitConfig(KitConfig kitConfig) throws InvalidKitConfigException {
        String missingParams = kitConfig.getMissingParamsText();
        if (!kitConfig.isValid()) {
            throw new InvalidKitConfigException(getInitErrorText(kitConfig));
        } else if (!TextUtils.isEmpty(missingParams)) {
            Log.w("KitConfig - " + TAG, missingParams);
        }
    }

    private String getInitErrorText(KitConfig kitConfig) {
        return "Unable to initialize kit. " + kitConfig.getMissingParamsText();
    }

    private void notifyReady() {
        ready = true;
        // A CompletableSubject ignores further onComplete calls once it has terminated, so
        // repeated successes have no visible effect until resetReady.
        readySubject.onComplete();
    }

    public void resetReady() {
        ready = false;
        readySubject = CompletableSubject.create();
    }

    private void notifyError(Throwable ex, boolean throwIfBadConfig) {
        // Exceptions.propagate wraps the checked exception in a RuntimeException and throws it
        // from the error callback, so the ready subject is never failed in this case.
        if (throwIfBadConfig && ex instanceof InvalidKitConfigException) {
            Exceptions.propagate(ex);
        }
        readySubject.onError(ex);
    }

    public static class InvalidKitConfigException extends Exception {

        InvalidKitConfigException(String message) {
            super(message);
        }
    }

    public static class NotReadyException extends Exception {
    }
}
