// Stand-in for Google Mobile Ads' old InterstitialAd (ads can't be had here): records its loads and answers no
// fill (see Ads.java), so it is never loaded and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Ads.load("interstitial", adUnitId, () -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
