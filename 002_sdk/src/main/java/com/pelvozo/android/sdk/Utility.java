/*
 * Static helpers that store strings and a timestamp in the app's default shared preferences,
 * decide whether cached configuration is stale, and check network connectivity.
 * reloadConfiguration reads the timestamp that saveTimestamp writes under the same key, so it
 * returns true until one is saved and again once an hour has passed since it.
 */
package com.pelvozo.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Utility {
	/**
	 * One hour in milliseconds (3,600,000), the window within which reloadConfiguration treats a
	 * saved timestamp as fresh.
	 */
	private static final long timeToCache = 3600 * 1000;
	static final long MILLIS_TO_HOUR = 3600 * 1000;
	static final String LAST_BANNER_CALL_KEY = "lastadcall";

	// cookie name 
	static final String COOKIE_EXPIRE_NAME = "expires";
	static final String PREFIX_PREF_COOKIE = "adcookie_";
	/**
	 * Arrays.asList gives a fixed-size list, so adding or removing names throws
	 * UnsupportedOperationException.
	 */
	static final List<String> AD_COOKIE_NAME = Arrays.asList("daPmain", "daSmain", "daSseq", "daSca", "daIG",
			"daRET", "daRETN", "daRTD", "daUV", "daUP", "daUS", "daC", "daAct");
	
	
	/**
	 * Save string value to preference
	 */
	public static void savePreferenceString(Context ctx, String key, String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the caller until the write finishes.
		editor.commit();
	}
	
	/**
	 * Get the preference string from app's private space
	 */
	public static String getPreferenceString(Context ctx, String key) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// A missing key yields an empty string rather than null.
		String retVal = pref.getString(key, "");
		return retVal;
	}
	
	/**
	 * Save the given timestamp to the preference
	 */
	public static void saveTimestamp(Context context, long timestamp) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("prf_timestamp", timestamp);
		editor.commit();
	}
	
	private static Long getTimestamp(Context ctx) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// -1 marks that no timestamp has been saved yet.
		long retVal = pref.getLong("prf_timestamp", -1);
		return retVal;
	}
	

	/** 
	 * Reload the configuration if no timestamp exists in cache
	 * or the cached one is older than timeToCache
	 */
	public static boolean reloadConfiguration(Context ctx) {
		boolean retVal = true;

		Date now = new Date();
		long timestamp = getTimestamp(ctx);
		// Example: saved at 1,000,000 ms, reload is needed only once now exceeds 4,600,000;
		// exactly 4,600,000 still counts as fresh.
		if(timestamp == -1 || now.getTime() > (timestamp + timeToCache)) {
			retVal = true;
		} else {
			retVal = false;
		}
		
		return retVal;		
	}
	
	/**
	 * Check whether the connection is available
	 */
	public static boolean isConnectionAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// getActiveNetworkInfo returns null when there is no active network.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo == null) return false;
		if (!networkInfo.isConnected()) return false;
		if (!networkInfo.isAvailable()) return false;
		
		return true;
	}
}
