/*
 * Reads and writes consent state kept in the app's default SharedPreferences, one store shared by
 * all its methods. Subclasses supply the version, the consent string and the purposes and vendors
 * strings, and the per-id checks here read those strings as one '0' or '1' character per id.
 * Custom UI data is kept as three single values plus four families of keys, where each map entry
 * is stored under a family prefix followed by the entry's key. Each family setter swaps out its
 * whole family, and the matching getter rebuilds the map by stripping the prefix.
 */
package com.gartetro.iab.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class CMPStorage {
    protected static final String GOOGLE_ADS_PERSONALIZED = "GartetroCMP_GoogleADsPersonalized";
    protected static final String CONSENT_TIMESTAMP = "GartetroCMP_Consent_Timestamp";

    /**
     * The last four act as prefixes: every key that starts with one of them belongs to that
     * family, and the rest of the key is the map key.
     */
    protected static final String gvlVersionCustomUiKey = "GartetroCMP_CustomUi_gvlVersion";
    protected static final String versionCustomUiKey = "GartetroCMP_CustomUi_Version";
    protected static final String idCustomUiKey = "GartetroCMP_CustomUi_Id";
    protected static final String publisherPurposeRestrictionsCustomUiKey = "GartetroCMP_CustomUi_PublisherPurposeRestrictions";
    protected static final String vendorConsentsCustomUiKey = "GartetroCMP_CustomUi_VendorConsents";
    protected static final String purposeConsentsCustomUiKey = "GartetroCMP_CustomUi_PurposeConsents";
    protected static final String specialFeatureOptinsCustomUiKey = "GartetroCMP_CustomUi_SpecialFeatureOptins";

    protected Context context;

    /**
     * Keeps the application context so an Activity passed in is not held; getPreferences opens the
     * store through it.
     */
    public CMPStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fetched on every call rather than cached, so every method works on the same default
     * preference file.
     */
    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isGooglePersonalized() {
        return getPreferences().getBoolean(GOOGLE_ADS_PERSONALIZED, false);
    }

    public boolean enableAdvertiserConsentMode() {
        // Read under its IAB TCF key name rather than under an GartetroCMP-prefixed key.
        return getPreferences().getBoolean("IABTCF_EnableAdvertiserConsentMode", false);
    }

    /**
     * Zero when no timestamp has been stored; DateUtil treats zero or below as no consent.
     */
    public long getConsentTimestamp() {
        return getPreferences().getLong(CONSENT_TIMESTAMP, 0);
    }

    /**
     * Ids start at 1 and map to index id - 1: with "0110", id 2 reads index 1 and gives true,
     * while id 5 exceeds the length of 4 and gives false without reading.
     */
    public boolean isPurposeConsentGivenForPurposeId(int purposeId) {
        String purposesString = getPurposesString();
        return purposesString.length() >= purposeId && purposesString.charAt(purposeId - 1) == '1';
    }

    /**
     * Same one-based lookup as for purposes, over the vendors string.
     */
    public boolean isVendorConsentGivenForVendorId(int vendorId) {
        String vendorsConsentString = getVendorsString();

        return vendorsConsentString.length() >= vendorId && vendorsConsentString.charAt(vendorId - 1) == '1';
    }

    /**
     * All removals go into one editor and land together on apply, which writes in the background.
     * Only keys named by this class's constants or prefixes are touched, so values stored by
     * subclasses stay.
     */
    public void clear() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(GOOGLE_ADS_PERSONALIZED);
        editor.remove(CONSENT_TIMESTAMP);

        Log.d("GartetroIAB", "Clearing Custom UI Data");

        editor.remove(gvlVersionCustomUiKey);
        editor.remove(versionCustomUiKey);
        editor.remove(idCustomUiKey);

        // Looping over every stored key is needed because family keys carry arbitrary suffixes
        // that cannot be named in advance.
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(publisherPurposeRestrictionsCustomUiKey)) {
                editor.remove(key);
            }
            if (key != null && key.startsWith(vendorConsentsCustomUiKey)) {
                editor.remove(key);
            }
            if (key != null && key.startsWith(purposeConsentsCustomUiKey)) {
                editor.remove(key);
            }
            if (key != null && key.startsWith(specialFeatureOptinsCustomUiKey)) {
                editor.remove(key);
            }
        }
        editor.apply();

        Log.d("GartetroIAB", "Custom UI Data cleared");
    }

    /**
     * Each plain getter returns a fixed default when nothing is stored: 0 here and for getId, null
     * for the custom UI version.
     */
    public int getGvlVersion() {
        return getPreferences().getInt(gvlVersionCustomUiKey, 0);
    }

    public void setGvlVersion(int gvlVersion) {
        getPreferences().edit().putInt(gvlVersionCustomUiKey, gvlVersion).apply();
    }

    public String getCustomUiVersion() {
        return getPreferences().getString(versionCustomUiKey, null);
    }

    public void setCustomUiVersion(String customUiVersion) {
        getPreferences().edit().putString(versionCustomUiKey, customUiVersion).apply();
    }

    public int getId() {
        return getPreferences().getInt(idCustomUiKey, 0);
    }

    public void setId(int id) {
        getPreferences().edit().putInt(idCustomUiKey, id).apply();
    }

    /**
     * Rebuilds the map from stored keys: a key equal to the prefix plus "3" comes back under "3".
     * An empty map means nothing of this family is stored.
     */
    public Map<String, String> getPublisherPurposeRestrictions() {
        Map<String, String> map = new HashMap<>();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(publisherPurposeRestrictionsCustomUiKey)) {
                map.put(key.substring(publisherPurposeRestrictionsCustomUiKey.length()), getPreferences().getString(key, null));
            }
        }

        return map;
    }

    /**
     * Old family keys are removed and new ones put in the same editor, so one apply replaces the
     * whole family. An entry whose key was already stored keeps the new value, because a put after
     * a remove of the same key wins. A null map just clears the family.
     */
    public void setPublisherPurposeRestrictions(Map<String, String> publisherPurposeRestrictions) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(publisherPurposeRestrictionsCustomUiKey)) {
                editor.remove(key);
            }
        }

        if (publisherPurposeRestrictions != null) {
            for (Map.Entry<String, String> entry : publisherPurposeRestrictions.entrySet()) {
                editor.putString(publisherPurposeRestrictionsCustomUiKey + entry.getKey(), entry.getValue());
            }
        }

        editor.apply();
    }

    /**
     * Values are read with getBoolean, default false, and keyed by the suffix after the prefix, as
     * for the restrictions.
     */
    public Map<String, Boolean> getVendorConsentsCustomUi() {
        Map<String, Boolean> map = new HashMap<>();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(vendorConsentsCustomUiKey)) {
                map.put(key.substring(vendorConsentsCustomUiKey.length()), getPreferences().getBoolean(key, false));
            }
        }

        return map;
    }

    /**
     * Replaces the whole vendor family in one apply, as setPublisherPurposeRestrictions does, but
     * with boolean values.
     */
    public void setVendorConsentsCustomUi(Map<String, Boolean> vendorConsents) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(vendorConsentsCustomUiKey)) {
                editor.remove(key);
            }
        }

        if (vendorConsents != null) {
            for (Map.Entry<String, Boolean> entry : vendorConsents.entrySet()) {
                editor.putBoolean(vendorConsentsCustomUiKey + entry.getKey(), entry.getValue());
            }
        }

        editor.apply();
    }

    /**
     * Same suffix-keyed rebuild as the vendor getter, over the purpose family.
     */
    public Map<String, Boolean> getPurposeConsentsCustomUi() {
        Map<String, Boolean> map = new HashMap<>();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(purposeConsentsCustomUiKey)) {
                map.put(key.substring(purposeConsentsCustomUiKey.length()), getPreferences().getBoolean(key, false));
            }
        }

        return map;
    }

    /**
     * Same remove-then-put replacement as the vendor setter; a null map clears the purpose family.
     */
    public void setPurposeConsentsCustomUi(Map<String, Boolean> purposeConsents) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(purposeConsentsCustomUiKey)) {
                editor.remove(key);
            }
        }

        if (purposeConsents != null) {
            for (Map.Entry<String, Boolean> entry : purposeConsents.entrySet()) {
                editor.putBoolean(purposeConsentsCustomUiKey + entry.getKey(), entry.getValue());
            }
        }

        editor.apply();
    }

    /**
     * Same suffix-keyed rebuild, over the special feature family.
     */
    public Map<String, Boolean> getSpecialFeatureOptinsCustomUi() {
        Map<String, Boolean> map = new HashMap<>();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(specialFeatureOptinsCustomUiKey)) {
                map.put(key.substring(specialFeatureOptinsCustomUiKey.length()), getPreferences().getBoolean(key, false));
            }
        }

        return map;
    }

    /**
     * Same remove-then-put replacement; a null map clears the special feature family.
     */
    public void setSpecialFeatureOptinsCustomUi(Map<String, Boolean> specialFeatureOptins) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : getPreferences().getAll().keySet()) {
            if (key != null && key.startsWith(specialFeatureOptinsCustomUiKey)) {
                editor.remove(key);
            }
        }

        if (specialFeatureOptins != null) {
            for (Map.Entry<String, Boolean> entry : specialFeatureOptins.entrySet()) {
                editor.putBoolean(specialFeatureOptinsCustomUiKey + entry.getKey(), entry.getValue());
            }
        }

        editor.apply();
    }

    public abstract int getVersion();
    public abstract String getConsentString();
    /**
     * For the two lookup methods to work, the purposes and vendors strings must hold one character
     * per id in id order, with '1' for given consent.
     */
    public abstract String getPurposesString();
    public abstract String getVendorsString();
}
