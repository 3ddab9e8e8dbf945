package it.mediaset.lab.sdk.internal;

import android.content.Context;

/**
 * Implemented by the kit that knows whether Huawei Mobile Services are on the device.
 */
public interface HuaweiServiceInfo {

    boolean isHmsServiceAvailable(Context context);
}
