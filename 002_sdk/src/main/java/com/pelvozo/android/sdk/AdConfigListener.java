/*
 * Callbacks reporting whether an ad size configuration load succeeded or failed.
 */
package com.pelvozo.android.sdk;

import java.util.Map;

public interface AdConfigListener {

    boolean onAdConfigLoaded(Map<String, AdSizeConfig> adsConfig);
    boolean onAdConfigError();
}
