/*
 * Stores typed values in the app's default SharedPreferences, each paired with an expiry timestamp
 * under a prefixed key, so callers can check freshness before reading. Each setter writes the
 * value and its expiry in one committed edit. Getters ignore expiry and return a fixed default
 * when the key is absent, so call ContainsNotExpiredElement first when freshness matters.
 * processNewRecentPos keeps up to five recent positions as latitude/longitude string pairs built
 * on these getters and setters.
 */
package com.pelvozo.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import java.util.Date;

public class CacheManager {

	/**
	 * Prefixed to a key to form the key of its expiry time, in epoch milliseconds.
	 */
	private static final String CACHE_DURATION_PREFIX = "CacheManager_Duration_";
	/**
	 * Twenty minutes in milliseconds: 20*60*1000 = 1,200,000.
	 */
	public static final int DEFAULT_CACHE_DURATION = 20*60*1000;

	final Context context;
	final SharedPreferences preferences;

	public CacheManager(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Returns true if the cached keyed element exists AND is still a 'fresh' version. */
	public boolean ContainsNotExpiredElement(String key) {
		if (preferences.contains(key)) {
			Date now = new Date();
			// A value with no expiry entry reads as -1 and counts as expired.
			long expiry = preferences.getLong(CacheManager.CACHE_DURATION_PREFIX + key, -1);
			// Expiry is inclusive: a value set at time 1000 with duration 500 stays fresh through
			// time 1500.
			if ((expiry != -1) && (now.getTime() <= expiry))
				return true;
		}
		return false;
	}
	
	public long getLong(String key) {
		// Returns the value even if it has expired; a missing key gives -1, which cannot be told
		// apart from a stored -1.
		return preferences.getLong(key, -1);
	}
	public void setLong(String key, long value, long lCacheDuration) {
		Date now = new Date();
		long expiry = now.getTime() + lCacheDuration;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(CacheManager.CACHE_DURATION_PREFIX + key, expiry);
		editor.putLong(key, value);
		// commit() writes synchronously, so the value and its expiry are persisted together before
		// the method returns.
		editor.commit();
	}
	
	public boolean getBoolean(String key){
		return preferences.getBoolean(key, false);
	}
	public void setBoolean(String key, boolean value, long lCacheDuration){
		Date now = new Date();
		long expiry = now.getTime() + lCacheDuration;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(CacheManager.CACHE_DURATION_PREFIX + key, expiry);
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public float getFloat(String key){
		// A missing float defaults to 1, unlike the -1 used for missing longs and ints.
		return preferences.getFloat(key, 1.f);
	}
	public void setFloat(String key, float value, long lCacheDuration){
		Date now = new Date();
		long expiry = now.getTime() + lCacheDuration;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(CacheManager.CACHE_DURATION_PREFIX + key, expiry);
		editor.putFloat(key, value);
		editor.commit();		
	}
	
	public int getInt(String key){
		return preferences.getInt(key, -1);
	}
	public void setInt(String key, int value, long lCacheDuration){
		Date now = new Date();
		long expiry = now.getTime() + lCacheDuration;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(CacheManager.CACHE_DURATION_PREFIX + key, expiry);
		editor.putInt(key, value);
		editor.commit();		
	}

	public String getString(String key){
		return preferences.getString(key, null);
	}
	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
	public void setString(String key, String value) {
		// Uses the twenty-minute default duration.
		setString(key, value, CacheManager.DEFAULT_CACHE_DURATION);
	}
	public void setString(String key, String value, long lCacheDuration) {
		Date now = new Date();
		long expiry = now.getTime() + lCacheDuration;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(CacheManager.CACHE_DURATION_PREFIX + key, expiry);
		editor.putString(key, value);		
		editor.commit();
	}
	
	public void processNewRecentPos(Location lastLocation) {
		boolean posAdded = false;
		String strNewLatitude = Double.toString(lastLocation.getLatitude());
		String strNewLongitude = Double.toString(lastLocation.getLongitude());
		
		// Cache_Recent_pos_lat_[1->5]
		for (int i = 1; i < 6; i++) {
			String strCachedLatitude = getString("Cache_Recent_pos_lat_" + i);
			String strCachedLongitude = getString("Cache_Recent_pos_lon_" + i);
			// Keep empty place first for new value
			if ((strCachedLatitude == null) && (strCachedLongitude == null)) {
				setString("Cache_Recent_pos_lat_" + i, strNewLatitude);
				setString("Cache_Recent_pos_lon_" + i, strNewLongitude);
				posAdded = true;
				break;
			}
		}
		
		if (posAdded)
			return;
		
		// Overwrite every cached position more than 0.5 degrees away from the new one
		for (int i = 1; i < 6; i++) {
			double fDiffLatitude = Double.parseDouble(getString("Cache_Recent_pos_lat_" + i)) - lastLocation.getLatitude();
			double fDiffLongitude = Double.parseDouble(getString("Cache_Recent_pos_lon_" + i)) - lastLocation.getLongitude();			
			// Either axis alone beyond 0.5 degrees triggers the overwrite: cached 45.0/7.0 against
			// new 45.6/7.1 differs by 0.6 in latitude, so that slot is replaced, while an exact
			// 0.5 difference keeps it; several slots can end up holding the same new position.
			if ((Math.abs(fDiffLatitude) > 0.50) || (Math.abs(fDiffLongitude) > 0.50)) {
				setString("Cache_Recent_pos_lat_" + i, strNewLatitude);
				setString("Cache_Recent_pos_lon_" + i, strNewLongitude);
			}
		}
	}
}
