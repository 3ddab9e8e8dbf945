// Stand-in for Google Mobile Ads' old PublisherAdView (ads can't be had here): an empty view that records its
// loads and answers no fill (see ../Ads.java).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.Ads;

public class PublisherAdView extends FrameLayout {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private PublisherAdRequest lastRequest;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
        Ads.load("publisherBanner", adUnitId, () -> adListener);
    }

    /** The request of the last load. */
    public PublisherAdRequest getLastRequest() {
        return lastRequest;
    }

    public void destroy() {
        adListener = null;
    }
}
