/*
 * Pairs a kit class with its config Single. initKit builds the kit by reflection through its
 * (Context, InternalBridge, AnalyticsBridge) constructor and starts init with the stored config.
 * refreshKit fetches the existing instance from RTILabSDK.getKit and refreshes it with the same
 * config.
 */
package it.mediaset.lab.sdk;

import android.content.Context;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;

import java.lang.reflect.Constructor;

public class RTILabKitBuilder<KitConfig extends RTILabBaseKitConfig> {

    private final Class<? extends RTILabKit<KitConfig>> kitClass;

    private final Single<KitConfig> config;

    public RTILabKitBuilder(
        Class<? extends RTILabKit<KitConfig>> kitClass, Single<KitConfig> config) {
        this.kitClass = kitClass;
        this.config = config;
    }

    @SuppressWarnings("ConstantConditions")
    RTILabKit<KitConfig> initKit(Context context,
                                 InternalBridge internalBridge,
                                 AnalyticsBridge analyticsBridge,
                                 boolean strict,
                                 boolean offline) {
        try {
            final Constructor<? extends RTILabKit<KitConfig>> constructor =
                kitClass.getDeclaredConstructor(Context.class, InternalBridge.class, AnalyticsBridge.class);
            // Allows a kit whose constructor is not public to be instantiated.
            constructor.setAccessible(true);
            RTILabKit<KitConfig> kit = constructor.newInstance(context, internalBridge, analyticsBridge);
            kit.init(config, strict, offline);
            return kit;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    RTILabKit<KitConfig> refreshKit(Class<? extends RTILabKit<KitConfig>> kitClass, boolean strict, boolean offline) {
        // The lookup uses the class passed in, not the field.
        RTILabKit<KitConfig> kit = RTILabSDK.getKit(kitClass);
        kit.refresh(config, strict, offline);
        return kit;
    }

    Class<? extends RTILabKit<KitConfig>> getKitClass() {
        return kitClass;
    }
}
