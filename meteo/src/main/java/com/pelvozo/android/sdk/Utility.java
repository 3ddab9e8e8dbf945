/*
 * Static helpers for string and timestamp storage in the default shared preferences, a stream
 * reader that collects a response body, and a connectivity check. The timestamp written by
 * saveTimestamp is what reloadConfiguration compares against, so configuration keeps reloading
 * until a timestamp is first stored.
 */
package com.pelvozo.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Utility {
	static final List<String> AD_COOKIE_NAME = Arrays.asList("daPmain",
			"daSmain", "daSseq", "daSca", "daIG", "daRET", "daRETN", "daRTD",
			"daUV", "daUP", "daUS", "daC", "daAct");
	static final String PREFIX_PREF_COOKIE = "adcookie_";
	static final String COOKIE_EXPIRE_NAME = "expires";

	// last call time
	static final String LAST_BANNER_CALL_KEY = "lastadcall";
	
    /**
     * One hour in milliseconds; a stored timestamp older than this makes reloadConfiguration
     * return true.
     */
    private static final long timeToCache = 60 * 60 * 1000; //refresh every hour
    static final long MILLIS_TO_HOUR = 3600000;
	
	public static void savePreferenceString(Context ctx, String key,
			String value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getPreferenceString(Context ctx, String key) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Returns an empty string when the key was never saved.
		return pref.getString(key, "");
	}

    public static void saveTimestamp(Context ctx, long timestamp) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("prf_timestamp", timestamp);
        editor.commit();
    }

    private static Long getTimestamp(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // -1 marks that no timestamp has been saved yet.
        return pref.getLong("prf_timestamp", -1);
    }	
	
    public static String readIt(InputStream stream, int len)
            throws IOException, UnsupportedEncodingException {
        byte[] contents = new byte[1024];

        int bytesRead = 0;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until end of stream, then converts the bytes with the platform
        // default charset.
        while ((bytesRead = stream.read(contents)) != -1) {
            buffer.write(contents, 0, bytesRead);
        }
        return buffer.toString();
    }

    public static boolean reloadConfiguration(Context ctx) {
        Date now = new Date();

        boolean retVal = false;
        long timestamp = Utility.getTimestamp(ctx);
        // Example: saved at 1000 and now 3601001 gives 3601001 > 3600000 + 1000, so reload; at
        // exactly 3601000 it does not.
        if(timestamp == -1)
            retVal = true;
        else if(now.getTime() > (timeToCache + timestamp)) {
            retVal = true;
        }
        return retVal;
    }
    
    public static boolean isConnectionAvailable(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // All three must hold: an active network exists, it is connected, and it is available.
        return (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable());
    }
}
