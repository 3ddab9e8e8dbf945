/*
 * Callback for the outcome of loading ad size configurations keyed by string.
 */
package com.pelvozo.android.sdk;

import java.util.Map;

public interface AdConfigListener {

	boolean onAdConfigLoaded(Map<String, AdSizeConfig> configs);

	boolean onAdConfigError();

}
