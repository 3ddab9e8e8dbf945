/*
 * Wraps the Google Play services advertising-ID lookup in two static helpers. Each helper returns
 * one field of the fetched info and may throw the declared Play services or I/O exceptions.
 */
package com.os.operando.advertisingid

import android.content.Context

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

class AdvertisingIdClient {
    companion object {
        @JvmStatic
        @Throws(GooglePlayServicesNotAvailableException::class, GooglePlayServicesRepairableException::class, IOException::class)
        fun getAdvertisingIdInfo(context: Context): String? {
            return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }

        @JvmStatic
        @Throws(GooglePlayServicesNotAvailableException::class, GooglePlayServicesRepairableException::class, IOException::class)
        fun getIsLimitAdTrackingEnabled(context: Context): Boolean {
            // Performs its own lookup, separate from getAdvertisingIdInfo, so asking for both
            // values costs two round trips.
            return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
        }
    }
}
