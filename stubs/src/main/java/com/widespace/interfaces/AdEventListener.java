// Stand-in for Widespace's ad SDK (no public coordinate): the callbacks of an ad space.
package com.widespace.interfaces;

import com.widespace.AdInfo;
import com.widespace.AdSpace;
import com.widespace.adspace.models.PrefetchStatus;

public interface AdEventListener {
    void onAdLoading(AdSpace adSpace);

    void onAdLoaded(AdSpace adSpace, AdInfo.AdType adType);

    void onAdPresenting(AdSpace adSpace, boolean alreadyPresenting, AdInfo.AdType adType);

    void onAdPresented(AdSpace adSpace, boolean alreadyPresented, AdInfo.AdType adType);

    void onAdClosing(AdSpace adSpace, AdInfo.AdType adType);

    void onAdClosed(AdSpace adSpace, AdInfo.AdType adType);

    void onNoAdRecieved(AdSpace adSpace);

    void onPrefetchAd(AdSpace adSpace, PrefetchStatus prefetchStatus);

    void onAdDismissing(AdSpace adSpace, boolean isDismissingInterstitialAd, AdInfo.AdType adType);

    void onAdDismissed(AdSpace adSpace, boolean isDismissingInterstitialAd, AdInfo.AdType adType);
}
