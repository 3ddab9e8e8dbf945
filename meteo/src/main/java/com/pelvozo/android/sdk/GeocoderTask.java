/*
 * Reverse-geocodes each given location off the main thread and stores the first address's text,
 * coordinates and country, city, province, postal code and region in the cache under fixed keys,
 * so a later location overwrites an earlier one. Failures are logged through the ad view, whose
 * context also builds the geocoder.
 */
package com.pelvozo.android.sdk;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;

/**
 * Reverse-geocodes locations asynchronously and caches the resulting address fields.
 */

public class GeocoderTask extends AsyncTask<Location, Void, Long> {

	Geocoder geocoder;
	AdView mAdView;
	CacheManager cacheManager;

	/**
	 * 600000, passed as the duration of every cached entry.
	 */
	public static final int CACHE_KEY_DURATION = 10*60*1000;
	
	public GeocoderTask(AdView adView, CacheManager cacheManager) {
		this.mAdView = adView;
		this.cacheManager = cacheManager;
		geocoder = new Geocoder(mAdView.getContext());
	}

	@Override
	protected void onPreExecute() {
	} // onPreExecute

	@Override
	protected Long doInBackground(Location... params) {

		int count = params.length;
		long totalSize = 0;

		for (int i = 0; i < count; i++) {
			try {
				// Asks for at most one result; only the first address is used.
				List<Address> _addresses = geocoder.getFromLocation(params[i]
						.getLatitude(), params[i].getLongitude(), 1);

				if (!_addresses.isEmpty()) {
					android.location.Address _addr = _addresses.get(0);
					
					// Address fields may be null and are handed to the cache as they are.
					cacheManager.setString("prf_cache_location_key", _addr.toString(), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_longitude", Double.toString(params[i].getLongitude()), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_latitude", Double.toString(params[i].getLatitude()), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_country", _addr.getCountryName(), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_city", _addr.getLocality(), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_province", _addr.getSubAdminArea(), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_zip", _addr.getPostalCode(), CACHE_KEY_DURATION);
		            cacheManager.setString("prf_cache_location_key_region", _addr.getAdminArea(), CACHE_KEY_DURATION);
				}
			} catch (Throwable e) {
				mAdView.logEvent("GeocoderTask.doInBackground: " + e.getLocalizedMessage(),
						AdView.LogLevel.Error);
			}

			// Counted whether the lookup succeeded, failed or found nothing, so the result equals
			// the number of locations given.
			totalSize++;
		}

		return totalSize;
	} // doInBackground
}
