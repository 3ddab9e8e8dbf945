package it.mediaset.archetype.rtianalytics.trackingHelpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bluekai.sdk.BlueKai;
import com.bluekai.sdk.listeners.DataPostedListener;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.Hashing;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends page views to BlueKai, enriched with user traits and geolocation; it listens for location
 * fixes and for BlueKai post results.
 */
public class ProviderBlueKai implements Provider, LocationListener, DataPostedListener {

    private static final String TAG = "ProviderBlueKai";

    private Context mContext;
    private boolean login = false;
    private String userId;

    private BlueKai bk;
    private boolean debug;
    private boolean useWebview;
    private boolean https;
    private String appVersion;
    private String appid;
    private String siteId;

    /**
     * Location Manager used for geolocation
     */
    private LocationManager mLocation;

    private String mx_u_g;
    private String e_id_s;
    private String mx_u_e;
    private String mx_u_p;
    private String mx_u_st;

    private String mx_g_cn;
    private String mx_g_ct;
    private String mx_g_lg;
    private String mx_g_lt;
    private String mx_g_pc;
    private String mx_g_rg;

    /**
     * 1000*60*60*2 = 7,200,000 ms, so network location updates come at most every two hours.
     */
    private static final int UPDATEGPS = 1000*60*60*2;

    public ProviderBlueKai() {
        super();
    }

    @Override
    public void setup(Context context) {
        mContext = context;
        mLocation = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // requestLocation uses mContext and mLocation, so both must be assigned before this call.
        requestLocation();
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appid=pInfo.packageName;
        appVersion=pInfo.versionName;

        siteId = (String) RTIConfig.configuration.get("bluekai.siteId");

        // Defaults when a key is absent: debug false, https true, useWebview true. A non-Boolean
        // value in the configuration throws ClassCastException.
        Boolean objDebug = (Boolean) RTIConfig.configuration.get("bluekai.debug");
        if (objDebug != null) {debug = objDebug;
        } else {debug = false;}

        Boolean objHttps = (Boolean) RTIConfig.configuration.get("bluekai.httpsMode");
        if (objHttps != null) {https = objHttps;
        } else {https = true;}

        Boolean objWebView = (Boolean) RTIConfig.configuration.get("bluekai.useWebview");
        if (objWebView != null) {useWebview = objWebView;
        } else {useWebview = true;}
    }

    private void requestLocation(){
        // From API 23, location needs a runtime permission. Without fine or coarse permission, no
        // updates are requested and the geo fields stay null.
        if (Build.VERSION.SDK_INT >= 23){
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mLocation.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    mLocation.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATEGPS, 0, this);
                    // Seeds the geo fields from the last fix, so views sent before the first
                    // callback can carry location.
                    Location location = getLastKnownLocation();
                    if(location != null){
                        onLocationChanged(location);
                    }
                }
            }else{
                Log.i(TAG, "Android OS 6.0 required permission for Location");
            }
        }else{
            if (mLocation.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                mLocation.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATEGPS, 0, this);
                Location location = getLastKnownLocation();
                if(location != null){
                    onLocationChanged(location);
                }
            }
        }
    }

    @Override
    public void startSession(Activity activity) {
        // The instance is built here rather than in setup because getInstance needs the Activity.
        // Until this runs, sendView drops views and the opt-out switches do nothing.
        bk = BlueKai.getInstance(activity, mContext, debug, https, siteId, appVersion, null, new Handler(), useWebview);
        bk.resume();
        // The global opt-out state is applied on every session start, which covers any switch made
        // while bk was still null.
        bk.setOptInPreference(! (RTIAnalytics.isActiveOptOutMode()));
        bk.setDataPostedListener(this);
    }

    @Override
    public void stopSession(Activity activity) {
    }

    @Override
    public void identity(String userId, Map<String, String> traits) {
        this.userId = userId;
        if (traits == null) Log.w(TAG, "Traits is missing");
        else{
            String mail = traits.get("mail");
            mx_u_g = traits.get("genere");
            mx_u_e = getFascia(traits.get("eta"));
            mx_u_p = traits.get("provincia");

            Hashing sha = new Hashing();
            try {
                // A missing or empty mail stores an empty hash. If the algorithm is unavailable,
                // e_id_s keeps its previous value.
                if (mail != null && ! mail.isEmpty()) e_id_s = sha.createEmailHash(mail, Hashing.Algorithm.SHA256);
                else e_id_s = "";
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Gender is sent as a code: m becomes a, f becomes b, and anything else, including
            // null, becomes an empty string.
            if (mx_u_g != null && mx_u_g.equalsIgnoreCase("m")) mx_u_g = "a";
            else if (mx_u_g != null && mx_u_g.equalsIgnoreCase("f")) mx_u_g = "b";
            else mx_u_g = "";
        }
    }

    @Override
    public void sendEvent(String eventName, Map<String, String> properties) {
    }

    @Override
    public void sendVideoEvent(String eventName, Map<String, String> properties) {
    }

    @Override
    public void sendView(String viewName, Map<String, String> properties) {
        String editore = RTIAnalytics.getEditore();
        String piattaforma = editore + "-" + RTIAnalytics.getPiattaforma();
        String aggregato = piattaforma + "-" + RTIAnalytics.getAggregato();
        String mx_mb_n;
        String _brand = properties.get("brand");
        if (_brand != null && _brand != RTIAnalytics.getBrand()) mx_mb_n = aggregato + "-" + properties.get("brand");
        else mx_mb_n = aggregato + "-" + RTIAnalytics.getBrand();

        String __bk_t = properties.get("titolo");
        String __bk_l = properties.get("url");
        String mx_cn_s = properties.get("sezione");
        String mx_cn_ss = properties.get("sottosezione");
        String mx_cn_c = properties.get("tipologia");
        String mx_l_ad = "b";

        // Reset on every view. It becomes a only when the login property equals "loggato",
        // ignoring case, or later in mergeProperties when login() has been called.
        mx_u_st = "b";
        if (properties.containsKey("login") && properties.get("login") != null) {
            if (properties.get("login").equalsIgnoreCase("loggato")) mx_u_st = "a";
        }

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("mx_mb_n", mx_mb_n);
        parameters.put("__bk_t", __bk_t);
        parameters.put("__bk_l", __bk_l);
        parameters.put("mx_cn_s", mx_cn_s);
        parameters.put("mx_cn_ss", mx_cn_ss);
        parameters.put("mx_cn_c", mx_cn_c);
        parameters.put("mx_l_ad", mx_l_ad);
        parameters.put("appid", appid);
        parameters.put("mx_g_cn", mx_g_cn);
        parameters.put("mx_g_pc", mx_g_pc);
        parameters.put("mx_g_ct", mx_g_ct);
        parameters.put("mx_g_rg", mx_g_rg);
        parameters.put("mx_g_lt", mx_g_lt);
        parameters.put("mx_g_lg", mx_g_lg);

        if(bk == null)  Log.e(TAG, "BlueKai is null, call sendView after StartActivity in lifecycle");
        else bk.putAll(mergeProperties(parameters));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void activateOptOutMode() {
        // Does nothing before startSession.
        if(bk != null) bk.setOptInPreference(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void deactivateOptOutMode() {
        if(bk != null) bk.setOptInPreference(true);
    }

    @Override
    public void login() {
        login = true;
    }

    /**
     * Clears the user traits so later views carry no user data. mx_u_st returns to b.
     */
    @Override
    public void logOut() {
        userId = null;
        login = false;
        e_id_s = null;
        mx_u_g = null;
        mx_u_e = null;
        mx_u_p = null;
        mx_u_st = "b";
    }

    @Override
    public String clientIds() {
        return null;
    }

    /**
     * Mutates and returns the given map. User traits are added only after login(), and mx_u_st
     * then stays a until the next sendView or logOut.
     */
    public Map<String, String> mergeProperties(Map<String, String> properties){
        if(login){
            properties.put("e_id_s", e_id_s);
            properties.put("mx_u_g", mx_u_g);
            properties.put("mx_u_e", mx_u_e);
            properties.put("mx_u_p", mx_u_p);
            mx_u_st = "a";
        }
        properties.put("mx_u_st", mx_u_st);

        Iterator<Map.Entry<String, String>> iter = properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> mEntry = iter.next();
            // Removing through the iterator avoids ConcurrentModificationException while walking
            // the entry set.
            if(mEntry.getValue() == null) iter.remove();
        }
        return properties;
    }

    /**
     * Maps a dd-MM-yyyy birth date to an age band using years only, so day and month are ignored.
     * For example, 31-12-2000 in 2024 gives 24, which is band c. Returns null for null or
     * unparsable input and for differences under 2.
     */
    private String getFascia(String data){
        String s = null;
        if (data == null) Log.w(TAG, "Data is null");
        else {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date date;

            try{
                date = format.parse(data);
            }catch (ParseException e) {
                Log.e(TAG, "errore nel parser della data (string format dd-MM-yyyy): " + e.getMessage());
                return null;
            }

            Calendar userDay = Calendar.getInstance();

            userDay.setTime(date);
            int compreso = (currentYear - userDay.get(Calendar.YEAR));

            if (compreso >= 2 && compreso <= 10) s = "a";
            else if (compreso >= 11 && compreso <= 17) s = "b";
            else if (compreso >= 18 && compreso <= 24) s = "c";
            else if (compreso >= 25 && compreso <= 34) s = "d";
            else if (compreso >= 35 && compreso <= 44) s = "e";
            else if (compreso >= 45 && compreso <= 54) s = "f";
            else if (compreso >= 55 && compreso <= 74) s = "g";
            else if (compreso > 74) s = "h";
        }
        return s;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes outside the valid latitude or longitude range are ignored, and the previous geo
        // values stay.
        if (location.getLatitude() < -90 || location.getLatitude() > 90)
            Log.w(TAG, "Illegal Argument for latitude");
        else if (location.getLongitude() < -180 || location.getLongitude() > 180)
            Log.w(TAG, "Illegal Argument for longitude");
        else {
            mx_g_lg = String.valueOf(location.getLongitude());
            mx_g_lt = String.valueOf(location.getLatitude());
            Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Geocoder runs synchronously and needs a network. On IOException the coordinates
                // are updated but the address fields keep their old values.
                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    mx_g_ct = addresses.get(0).getLocality();
                    mx_g_rg = addresses.get(0).getAdminArea();
                    mx_g_cn = addresses.get(0).getCountryName();
                    mx_g_pc = addresses.get(0).getPostalCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.v(TAG, "changed");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.v(TAG, "enable");
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.v(TAG, "disable");
    }

    private Location getLastKnownLocation() {
        List<String> providers = mLocation.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = null;
            if (Build.VERSION.SDK_INT >= 23){
                if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    l = mLocation.getLastKnownLocation(provider);
                }else{
                    Log.i(TAG, "Android OS 6.0 required permission for Location");
                    // Missing permission aborts the whole search rather than skipping one
                    // provider.
                    return null;
                }
            }else{
                l = mLocation.getLastKnownLocation(provider);
            }
            if (l == null) {
                continue;
            }
            // A smaller accuracy value means a tighter radius, so the most precise fix among the
            // enabled providers wins.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    // Callback from BlueKai once data has been posted
    @Override
    public void onDataPosted(boolean b, String s) {
        Log.i(TAG, "This from Bluekai: \n"+s +"success: " +b);
    }
}
