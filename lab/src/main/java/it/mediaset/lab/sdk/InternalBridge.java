/*
 * Holds the shared services handed to kits. These are the context updater, base OkHttp client and
 * handler provider passed in, plus a KitEventsManager created here. Each getter returns the same
 * instance for the bridge's lifetime, so every user of one bridge shares one event registry.
 */
package it.mediaset.lab.sdk;

import okhttp3.OkHttpClient;

public class InternalBridge {

    private final RTILabContextUpdater contextUpdater;
    private final OkHttpClient baseOkHttpClient;
    private final KitHandlersProviderI kitHandlersProvider;
    private final KitEventsManagerI kitEventsManager;

    public InternalBridge(RTILabContextUpdater contextUpdater,
                          OkHttpClient baseOkHttpClient,
                          KitHandlersProviderI kitHandlersProvider) {
        this.contextUpdater = contextUpdater;
        this.baseOkHttpClient = baseOkHttpClient;
        this.kitHandlersProvider = kitHandlersProvider;
        // Created per bridge rather than injected, so two bridges never share registered event
        // handlers.
        this.kitEventsManager = new KitEventsManager();
    }

    public RTILabContextUpdater getContextUpdater() {
        return contextUpdater;
    }

    public OkHttpClient getBaseOkHttpClient() {
        return baseOkHttpClient;
    }

    public KitHandlersProviderI getKitHandlersProvider() {
        return kitHandlersProvider;
    }

    public KitEventsManagerI getKitEventsManager() { return kitEventsManager; }
}
