package com.pelvozo.android.sdk;

import java.util.Map;

/**
 * Callbacks of a banner request.
 */
public interface AdViewDelegate {

    interface RequestListener {
        void onReceivedAd(AdView adView);

        void onFailedToReceiveAd(AdView adView, Exception e);

        void onReceivedThirdPartyRequest(AdView adView, Map<String, String> properties, Map<String, String> parameters);
    }
}
