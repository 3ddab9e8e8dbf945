// Stand-in for the Gartetro CMP's concrete storage (the consent SDK's missing part): the IAB TCF v2 values, kept in the
// app's default SharedPreferences under their standard IABTCF_ keys, beside what CMPStorage keeps.
package com.gartetro.iab.storage;

import android.content.Context;

public class TCFStorage extends CMPStorage {
    static final String TC_STRING = "IABTCF_TCString";
    static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    static final String VENDOR_CONSENTS = "IABTCF_VendorConsents";

    public TCFStorage(Context context) {
        super(context);
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String getConsentString() {
        return getPreferences().getString(TC_STRING, "");
    }

    @Override
    public String getPurposesString() {
        return getPreferences().getString(PURPOSE_CONSENTS, "");
    }

    @Override
    public String getVendorsString() {
        return getPreferences().getString(VENDOR_CONSENTS, "");
    }

    /** Records the user's choice for every purpose, with its time. */
    public void saveChoice(String purposes, boolean googlePersonalized) {
        getPreferences().edit()
                .putString(PURPOSE_CONSENTS, purposes)
                .putBoolean(GOOGLE_ADS_PERSONALIZED, googlePersonalized)
                .putLong(CONSENT_TIMESTAMP, System.currentTimeMillis())
                .apply();
    }

    @Override
    public void clear() {
        getPreferences().edit().remove(TC_STRING).remove(PURPOSE_CONSENTS).remove(VENDOR_CONSENTS).apply();
        super.clear();
    }
}
