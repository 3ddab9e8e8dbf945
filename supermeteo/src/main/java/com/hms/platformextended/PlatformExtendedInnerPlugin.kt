/*
 * Maps Google Play services availability to a platform name. "android" is returned only when the
 * availability check reports SUCCESS, and "undefined" for every other status. Both functions are
 * JvmStatic, so they can be called without the companion instance.
 */
package com.hms.platformextended

import android.content.Context
import android.util.Log

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import kotlin.jvm.JvmStatic

class PlatformExtendedInnerPlugin {
	companion object {

		@JvmStatic
		fun getPlatformExtendedName(context: Context): String {
			return if (isGmsAvailable(context)) "android" else "undefined"
		}

		@JvmStatic
		fun isGmsAvailable(context: Context): Boolean {
			// Statuses such as missing, disabled or update-required all differ from SUCCESS and
			// count as unavailable.
			val result =
				GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
			Log.i("PlatformExtended", "isGmsAvailable: $result")
			return result
		}
	}
}
