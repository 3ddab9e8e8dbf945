/*
 * Builds and loads Google Mobile Ads banner views and interstitials for given ad unit IDs through
 * one shared singleton. init must be called with a Context first, or the load methods throw
 * IllegalStateException. Each request carries a device_id custom targeting value and, in debug
 * mode, test devices. Banner requests also carry caller targeting and excluded categories. Events
 * from every ad go to the single listener set by setListener, and an interstitial is held in a
 * field until showInterstitial shows it.
 */
package it.mediaset.meteo.publisher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.util.DeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PublisherDfpManager {

    private static final String TAG = "PublisherDfpManager";
    /**
     * Holds only the latest interstitial; each getDFPInterstitial call replaces it, and
     * showInterstitial clears it.
     */
    private PublisherInterstitialAd mPublisherInterstitialAd;
    private Context mContext;
    private boolean isDebugMode = false;
    private boolean isInizialized = false;
    private PublisherDfpListener mListener;
    private static PublisherDfpManager instance;
    public static final String BITHDAY = "bithday";
    public static final String GENDER = "gender";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";
    private static final String TEST_DEVICE_ID_1 = "18FC9B560CF3ED7DA3E5E5BD92260A86";
    private static final String TEST_DEVICE_ID_2 = "DAB80651C6C067FDF879425F16C7C054";
    private static final String TEST_DEVICE_ID_3 = "714134A8FC24EDD636EA3938E1478678";

    private PublisherDfpManager() {

    }

    /**
     * Lazily creates the one instance on first call; the private constructor leaves this as the
     * only way to get one.
     */
    public static PublisherDfpManager getInstance() {
        if (instance == null) {
            instance = new PublisherDfpManager();
        }
        return instance;
    }

    /**
     * Can be called again; each call replaces the Context used by later loads.
     */
    public void init(Context context) {
        isInizialized = true;
        mContext = context;
    }

    public PublisherAdView getDFPBanner(String mpt, AdSize... adSize) {
        return getDFPBanner(mpt, null, adSize);
    }

    public PublisherAdView getDFPBanner(String mpt, Map<String, String> parameters, AdSize... adSize) {
        return getDFPBanner(mpt, parameters, null, adSize);
    }

    public PublisherAdView getDFPBanner(String mpt, Map<String, String> parameters, ArrayList<String> blackListCategory, AdSize... adSize) {

        // A missing init throws, and so does an empty or null mpt, whereas getDFPInterstitial
        // reports an empty mpt to the listener instead.
        if (!isInizialized) throw new IllegalStateException("PublisherDfpManager not inizialized");
        if (TextUtils.isEmpty(mpt)) throw new IllegalArgumentException("PublisherDfpManager mpt is missing");

        PublisherAdView mPublisherAdView = new PublisherAdView(mContext);
        mPublisherAdView.setAdSizes(adSize);
        mPublisherAdView.setAdUnitId(mpt);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // Banners take device_id from DeviceUtil.getUniqueId, while interstitials use
        // RTIAnalytics.getAdvertisingId, so the two kinds of ad may carry different values.
        builder.addCustomTargeting("device_id",  DeviceUtil.getUniqueId(mContext));
        builder.setContentUrl("https://www.forecast.example");
        // Test devices are added only after setDebugMode, and debug mode cannot be turned off
        // again.
        if (isDebugMode) {
            builder.addTestDevice(TEST_DEVICE_ID_1);
            builder.addTestDevice(TEST_DEVICE_ID_2);
            builder.addTestDevice(TEST_DEVICE_ID_3);
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        if (parameters != null) {
            // An explicit iterator is used so that null-valued entries can be removed during the
            // loop; this changes the caller's map, which must therefore support removal.
            for (Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();
                if (entry.getValue() == null) {
                    it.remove();
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();

                // gender and bithday go to dedicated builder fields, and every other key becomes
                // custom targeting; e.g. {gender: female, zone: north} sets female gender and adds
                // zone=north.
                switch (key) {
                    case GENDER :
                        // Matching is exact and case-sensitive, so Female or an empty string gives
                        // GENDER_UNKNOWN.
                        if (value.equals(GENDER_FEMALE))
                            builder.setGender(PublisherAdRequest.GENDER_FEMALE);
                        else if (value.equals(GENDER_MALE)) builder.setGender(PublisherAdRequest.GENDER_MALE);
                        else builder.setGender(PublisherAdRequest.GENDER_UNKNOWN);
                        break;
                    case BITHDAY :
                        // A badly formatted birthday throws IllegalArgumentException out of
                        // getDFPBanner before any ad is loaded.
                        builder.setBirthday(getBirthdayDate(value));
                        break;
                    default :
                        builder.addCustomTargeting(key, value);
                        break;
                }
            }
        }

        if (blackListCategory != null) {
            for (String category : blackListCategory) {
                builder.addCategoryExclusion(category);
            }
        }

        // mListener is read when each event fires, so a listener set or cleared after this call
        // still applies; onAdOpened is not forwarded.
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mListener != null) {
                    mListener.onClosedAd();
                    Log.i(TAG, "onAdClosed");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (mListener != null) mListener.onError(PublisherDFPError.getError(i));
                Log.w(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (mListener != null) mListener.onLeftApp();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mListener != null) mListener.onLoadAd();
            }
        });

        mPublisherAdView.loadAd(builder.build());
        return mPublisherAdView;
    }

    /**
     * Parses dd-MM-yyyy, so 05-03-1990 becomes 5 March 1990 at midnight in the default time zone.
     * SimpleDateFormat is lenient by default, so 32-01-1990 rolls over to 1 February instead of
     * failing.
     */
    private Date getBirthdayDate(String dateStr) {
        if (dateStr == null) {
            Log.w(TAG, "Data is null");
            return null;
        }
        SimpleDateFormat incomingFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
        Date date;
        try {
            date = incomingFormat.parse(dateStr);
        } catch (ParseException e) {
            throw new IllegalArgumentException("PublisherDfpManagerSet Date like dd-MM-yyyy");
        }
        return date;
    }

    /**
     * Starts loading a new interstitial and replaces any held one; it does not show it, because
     * showInterstitial does that once the ad has loaded.
     */
    public void getDFPInterstitial(String mpt) {

        if (!isInizialized) throw new IllegalStateException("PublisherDfpManager not inizialized");
        // Unlike with banners, an empty mpt is reported through onError and nothing is loaded.
        if (TextUtils.isEmpty(mpt)) {
            if (mListener != null) mListener.onError("PublisherDfpManager mpt is missing");
            return;
        }

        mPublisherInterstitialAd = new PublisherInterstitialAd(mContext);

        mPublisherInterstitialAd.setAdUnitId(mpt);

        // pop add
        PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
        adRequest.addCustomTargeting("device_id", RTIAnalytics.getAdvertisingId());
        if (isDebugMode) {
            adRequest.addTestDevice(TEST_DEVICE_ID_1);
            adRequest.addTestDevice(TEST_DEVICE_ID_2);
            adRequest.addTestDevice(TEST_DEVICE_ID_3);
            adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        mPublisherInterstitialAd.loadAd(adRequest.build());

        // Events from this interstitial reach the same shared listener as banner events, so the
        // listener cannot tell which ad sent them.
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mListener != null) mListener.onClosedAd();
                Log.w(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (mListener != null) mListener.onError(PublisherDFPError.getError(i));
                Log.w(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (mListener != null) mListener.onLeftApp();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mListener != null) mListener.onLoadAd();
            }
        });

    }

    /**
     * Shows only a loaded interstitial and then drops the reference, so each loaded ad is shown at
     * most once. Returns false if none was requested, if it is still loading, or if it failed to
     * load.
     */
    public boolean showInterstitial() {
        if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoaded()) {
            mPublisherInterstitialAd.show();
            mPublisherInterstitialAd = null;
            return true;
        }
        return false;
    }


    /**
     * Replaces any previous listener; passing null silences all callbacks.
     */
    public void setListener(PublisherDfpListener listener) {
        mListener = listener;
    }

    public void setDebugMode() {
        isDebugMode = true;
    }
}
