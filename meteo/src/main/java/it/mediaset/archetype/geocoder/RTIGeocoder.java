package it.mediaset.archetype.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tracks location through the GPS and network providers, resolves each accepted fix to places from
 * RTIGeocoderDB and reports them to one listener. The Geocoder, context and connectivity state are
 * static and shared by all instances.
 */
public class RTIGeocoder implements LocationListener {

    //
	private static ConnectivityState mConnectivityState = ConnectivityState.DISCONNECTED;

	//
	private static Context mContext;
	private static Geocoder mGeocoder;

	//
	private LocationManager mLocationManager;
	private RTIGeocoderDB mGeocoderDB;
	private RTIGeocoderConf mConf;

	//
	private Location mLastLocation;
	private RTIGeocoderPlace mLastPlace;
	private RTIGeocoderResult mLastResult;
	private RTIGeocoderResult mLastBestResult;
	private RTIGeocoderSource mLastSource;
	private RTIGeocoderListener mGeocoderListener;
	private Timer mTimer;

	// true while location updates are active
	private boolean mUpdatingLocationEnabled = false;

	//
	public static final String SDK_VERSION = "2.5.1";

	/**
     * Passed to isBetterLocation as threshold for checking whether the new location check is valid or no
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	//
	public static final String TAG = "RTIGeocoder";

	//
	public RTIGeocoderResult lastResult;

	public enum ConnectivityState {
		DISCONNECTED, CONNECTED
	}
	
	/**
	 * setup(Context) must have run before any constructor, because the constructor reads the
	 * static context it stores to get the LocationManager.
	 */
	public RTIGeocoder(RTIGeocoderListener geocoderListener) {
		this(null, geocoderListener);
	}

    /**
     * RTIGeocoder init
     * @param geocoderConf if seted null, geocoder start with default configuration
     * @param geocoderListener geocoder listener, should not be null
     */
    public RTIGeocoder(RTIGeocoderConf geocoderConf, RTIGeocoderListener geocoderListener) {

		// check listener
		if (geocoderListener == null) {
			Log.e(TAG, "RTIGeocoder constructor - listener is null");
		}

		//
		mGeocoderListener = geocoderListener;

		// sets configuration
		if (geocoderConf != null) {
			mConf = geocoderConf;
		} else {
            // using default conf
			mConf = RTIGeocoderConf.defaultConf();
		}

		//
		mGeocoderDB = new RTIGeocoderDB(mConf);

		//
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Setups library. Setups geocoder and database.
	 * @throws RTIGeocoderMissingGooglePlayServicesException it is thrown when Google Play Services are not available on the device
	 */
    public static void setup(Context context) throws RTIGeocoderMissingGooglePlayServicesException {
		mContext = context;
		// Reverse geocoding results come in Italian whatever the device locale.
		mGeocoder = new Geocoder(context, Locale.ITALY);

		// A database IOException is only printed; setup continues and does not throw it.
		try {
			// setup database when needed
			RTIGeocoderDB.setup(context);
		} catch (IOException e) {
			e.printStackTrace();
		}

        // check connectivity state
		checkConnectivityState(context);

		// checks for geocoder on the device
        if(!Geocoder.isPresent()) {
			Log.e(TAG, "Geocoder not present");

            // Play Services are checked only when no platform Geocoder backend is present; with
            // one, setup never throws.
            int googlePlayServicesResultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
            if (googlePlayServicesResultCode != ConnectionResult.SUCCESS) {
                //
                Log.e(TAG, "Google Play Services not available on the device");

                // exception
                throw new RTIGeocoderMissingGooglePlayServicesException(googlePlayServicesResultCode);
            }
        }
    }

    /**
     * Starts updating location
     */
    public void startUpdatingLocation() {

		if (mUpdatingLocationEnabled) {
			Log.e(TAG, "startUpdatingLocation: already started!");
			return;
		} else {
			Log.v(TAG, "startUpdatingLocation");
		}

		// Set before registering, so a second call returns at the guard above.
		mUpdatingLocationEnabled = true;

		//
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		//
		List<String> matchingProviders = mLocationManager.getProviders(criteria, true);

		// GPS provider is supported
		boolean gpsIsEnabled = false;
		if (matchingProviders.contains(LocationManager.GPS_PROVIDER)) {
			gpsIsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		//
		boolean networkIsEnabled = false;
		if (matchingProviders.contains(LocationManager.NETWORK_PROVIDER)) {
			networkIsEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}

        // GPS is used when enabled, or as a fallback when network is not enabled
		Location gpsLocation = null;
		// When neither provider is enabled, GPS is still registered so updates can begin once it
		// is switched on. Intervals are in milliseconds and the distance filter in metres.
		if (gpsIsEnabled || !networkIsEnabled) {
			//
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mConf.minUpdateTimeInterval, mConf.updateDistanceFilter, this);

			//
			gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		//
		Location netLocation = null;
		if (networkIsEnabled) {
			//
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mConf.minUpdateTimeInterval, mConf.updateDistanceFilter, this);

			//
			netLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		
        // try to get last best
        if (isBetterLocation(gpsLocation, netLocation)) {
        	// The better of the two cached fixes is replayed with source CACHE. If gps is null,
        	// isBetterLocation returns false and the network fix is used; if both are null,
        	// nothing is reported.
        	setLastLocation(gpsLocation, RTIGeocoderSource.CACHE);
        } else {
        	setLastLocation(netLocation, RTIGeocoderSource.CACHE);
        }
        
        //
        mTimer = new Timer();
        // Fires every bestLocationTimeInterval ms (default 3000), first after one interval, on the
        // Timer's own thread. Results are compared by reference: any result reported through
        // onUpdateLocation during the interval counts as a change.
        mTimer.schedule(new TimerTask() {
        	@Override
	        public void run() {

				if (mGeocoderListener == null) {
					return;
				}

				synchronized (RTIGeocoder.this) {
					// compare
					if (mLastResult != mLastBestResult) {
						mLastBestResult = mLastResult;
						mGeocoderListener.onUpdateBestLocationInTimeInterval(mLastBestResult);
					} else {
						mGeocoderListener.onBestLocationNotChangedInTimeInterval(mLastBestResult);
					}
				}
        	}
        }, mConf.bestLocationTimeInterval, mConf.bestLocationTimeInterval);
		// With location off on the device, the listener hears it once updates are set up.
		if (!gpsIsEnabled && !networkIsEnabled && mGeocoderListener != null) {
			mGeocoderListener.onLocationServicesNotEnabled(LocationManager.GPS_PROVIDER);
		}
	}

    /**
     * Stops updating location
     */
	public void stopUpdatingLocation() {
		if (!mUpdatingLocationEnabled) {
			Log.e(TAG, "startUpdatingLocation: already stopped!");
			return;
		} else {
			Log.v(TAG, "stopUpdatingLocation");
		}

		//
		mUpdatingLocationEnabled = false;

		//
		synchronized (this) {
			mLastPlace = null;
			// Clearing place and results makes the next start report the current place again.
			// mLastLocation is kept, so cached fixes worse than it are still rejected after a restart.
			mLastResult = null;
			mLastBestResult = null;
		}
		
		//
		mLocationManager.removeUpdates(this);
		
		//
		mTimer.cancel();
		// A cancelled Timer cannot be rescheduled; startUpdatingLocation creates a new one each
		// time.
		mTimer.purge();	
	}

	/**
	 * Checks if the geocoder is updating position
	 * @return true if enabled
	 */
	public boolean updatingLocationEnabled() {
		return mUpdatingLocationEnabled;
	}

	/**
	 * Called when a new location is found by a location provider.
	 * @param location the new Location that you can use
	 */
	private void setLastLocation(Location location) {
		// Any provider other than network, including passive, is reported as GPS.
		String provider = location.getProvider();
		//
		RTIGeocoderSource source = LocationManager.NETWORK_PROVIDER.equals(provider) ? RTIGeocoderSource.NETWORK : RTIGeocoderSource.GPS;

		//
		setLastLocation(location, source);
	}

	/**
	 * Called when a new location is found.
	 * @param location the new Location
	 * @param source the possible source of the location
	 */
	private synchronized void setLastLocation(final Location location, final RTIGeocoderSource source) {

		if (location == null) { // location is empty
			return;
		}

		Log.v(TAG, "setLastLocation ~> " + location);

		// Fixes are filtered against the last accepted one before any geocoding work starts.
		if (!isBetterLocation(location, mLastLocation)) { // location not changed or worse than last one
			return;
		}

		mLastLocation = location;

		//
		new Thread(){
			@Override
			public void run() {
				// Geocoder.getFromLocation blocks on network I/O, so resolution runs on a new
				// thread; listener callbacks from this path arrive off the main thread.
				onLocationChangedFromSource(location, source);
			}
		}.start();
	}

	/**
	 * Sets the network connectivity state for future uses
	 */
	public static void setConnectivityState(ConnectivityState connectivityState) {
        Log.v(TAG, "setConnectivityState() ~> " + (connectivityState == ConnectivityState.CONNECTED ? "Connected" : "Disconnected"));
        mConnectivityState = connectivityState;
	}

    /**
     * Called only after loaded a new location
     * @param location the new location
     */
	private synchronized void didUpdateLocation(RTIGeocoderAddress address, Location location, List<RTIGeocoderPlace> places, RTIGeocoderPrecision precision, RTIGeocoderSource source) {

		if (mGeocoderListener == null) {
			return;
		}

		// A fix superseded by a newer accepted one is not reported.
		if (location != mLastLocation) {
			return;
		}
		
		//
		RTIGeocoderPlace newPlace = null;
		// Only the first place drives change detection; the whole list goes into the result.
		if (places != null && !places.isEmpty()) {
			newPlace = places.get(0);
		}

		//
		if(newPlace == null) {
			Log.i(TAG, "didUpdateLocation (no location founds)");
			if (location != null) {
				mGeocoderListener.onCantFindLocationForCoordinate(location.getLatitude(), location.getLongitude());
			}
			return;
		} else if (mLastPlace != null && mLastPlace.id.equalsIgnoreCase(newPlace.id) && mLastSource == source) {
			// The same place id, compared case-insensitively, from the same source is not reported
			// again.
			Log.i(TAG, "didUpdateLocation (location isn't changed)");
			return;
		}

		//
		mLastPlace = newPlace;
		mLastSource = source;
		mLastResult = new RTIGeocoderResult(address, places, precision, location, source, mConf);
		
		// new location is ready!!
		lastResult = mLastResult;
		mGeocoderListener.onUpdateLocation(lastResult);

		// feedback trigger
		if (newPlace != null && newPlace.isItaly && (precision == RTIGeocoderPrecision.Low)) {
			// Low precision means the place came from the coordinate search, not from the locality
			// name.
			mGeocoderListener.onCantFindPreciseItalianLocation(lastResult);
		}
	}

	/**
	 * Resolves the places for a new location coming from the given source.
	 * @param source the possible source of the location
	 */
	private void onLocationChangedFromSource(Location location, RTIGeocoderSource source) {
		Log.v(TAG, "onLocationChangedFromSource: " + source);
	
		/*
		 * Performs a local search if there is no connectivity
		 */

		if (location == null) {
			return;
		}
		
		if (mGeocoderListener == null) {
			return;
		}
		
		//
	    RTIGeocoderAddress address = null;
		List<RTIGeocoderPlace> places = null;
	    Address addressObj = null;

        //
		if (mConnectivityState == ConnectivityState.CONNECTED) { // connectivity is up
			//
			List<Address> addresses = null;

            // Only one address is requested. An IOException leaves addresses null, and the search
            // falls through to coordinates just as when offline.
            try {
				addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (addresses != null && !addresses.isEmpty()) {
				addressObj = addresses.get(0);
			}

			if (addressObj != null) {
				// there's a connection and found an address, searching places by locality
				String searchString = addressObj.getLocality();

				//
                places = mGeocoderDB.searchPlaceByName(searchString, location);
			}
		}


		//
		if (addressObj != null) {
			address = new RTIGeocoderAddress(addressObj);
		}

		// The geocoded address is attached to both high and low precision results when one was
		// found.
		if (places != null && !places.isEmpty()) { // places found by locality name (high precision)
			didUpdateLocation(address, location, places, RTIGeocoderPrecision.High, source);
            return;
        }

		// falling back to places near the coordinates (low precision)
		places = mGeocoderDB.searchPlacesNearCoordinates(location);
        didUpdateLocation(address, location, places, RTIGeocoderPrecision.Low, source);
	}

	//
    // location listener

	/**
	 * Called when a new location is found by a location provider.
	 * @param location the new Location that you can use
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.v(TAG, "onLocationChanged");

		//
		if (mGeocoderListener == null) {
			return;
		}

		//
		setLastLocation(location);
	}

	/**
	 * Called when the status of the provider changes.
	 * @param provider the name of the provider
	 * @param status	OUT_OF_SERVICE if the provider is out of service, and this is not expected to change in the near future; TEMPORARILY_UNAVAILABLE if the provider is temporarily unavailable but is expected to be available shortly; and AVAILABLE if the provider is currently available
	 * @param extras optional information
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.v(TAG, "onStatusChanged: " + provider);

		//
		if (mGeocoderListener == null) {
			return;
		}

		//
		mGeocoderListener.onLocationManagerStatusChanged(provider, status, extras);
	}

	/**
	 * Called when the provider is enabled
	 * @param provider the name of the provider
	 */
	@Override
	public void onProviderEnabled(String provider) {
		Log.v(TAG, "onProviderEnabled: " + provider);

		//
		if (mGeocoderListener == null) {
			return;
		}
		
		//
		mGeocoderListener.onLocationManagerProviderEnabled(provider);
	}

	/**
	 * Called when the provider is disabled
	 * @param provider the name of the provider
	 */
	@Override
	public void onProviderDisabled(String provider) {
		Log.v(TAG, "onProviderDisabled: " + provider);

		//
		if (mGeocoderListener == null) {
			return;
		}
		
		//
		mGeocoderListener.onLocationManagerProviderDisabled(provider);
	}

	//
	
	public static void checkConnectivityState(Context context) {
		ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Connecting counts as connected, so a network still coming up already enables online
		// geocoding.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			setConnectivityState(ConnectivityState.CONNECTED);
		} else {
			setConnectivityState(ConnectivityState.DISCONNECTED);
		}
	}

	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  * @return true when the better location it situation is verified
	  */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {

		// When both are null, this falls through to the next check and returns true;
		// setLastLocation then drops the null.
		if (location == null && currentBestLocation != null) {
			// No new location, keeping the current one
			return false;
		}
		
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}
		
	    // Check whether the new location fix is newer or older
	    long timeDelta = location.getTime() - currentBestLocation.getTime();
	    // Example: fixes 150000 ms apart exceed TWO_MINUTES (120000), so the newer one wins
	    // regardless of accuracy.
	    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
	    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
	    boolean isNewer = timeDelta > 0;

	    // If it's been more than two minutes since the current location, use the new location
	    // because the user has likely moved
	    if (isSignificantlyNewer) {
	    	// The old location is outdated, returning the new location
	        return true;
	    // If the new location is more than two minutes older, it must be worse
	    } else if (isSignificantlyOlder) {
	    	// The new location is outdated, staying at the old one
	    	return false;
	    }

	    // Check whether the new location fix is more or less accurate
	    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	    // Accuracy is a radius in metres, so smaller is better. The int cast truncates: 30.9
	    // against 30.0 gives 0, neither more nor less accurate. A new 250 against a current 30
	    // gives 220, over 200, so even a newer fix from the same provider is rejected.
	    boolean isLessAccurate = accuracyDelta > 0;
	    boolean isMoreAccurate = accuracyDelta < 0;
	    boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	    // Check if the old and new location are from the same provider
	    boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

	    // Determine location quality using a combination of timeliness and accuracy
	    if (isMoreAccurate) {
	    	// The new location is more accurate, returning the new one
	        return true;
	    } else if (isNewer && !isLessAccurate) {
	    	// The new location is newer and it hasn't been discarded for accuracy reasons, returning the new one
	        return true;
	    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	    	// The new location is newer, not significantly less accurate and from the same provider, returning the new one
	        return true;
	    }

	    // The new location is not better, keeping the current one
	    return false;
	}

	/** Check if the provider are the same */
	private boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same.
	    if (provider1 == null) {
	        return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}

	//
	
	public static int dbVersion() {
		return RTIGeocoderDB.version();
	}
	
	public static String version() {
		return SDK_VERSION;
	}
}
