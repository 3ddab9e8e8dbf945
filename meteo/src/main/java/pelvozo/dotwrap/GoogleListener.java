package pelvozo.dotwrap;

import com.google.android.gms.ads.AdListener;

/**
 * Adapts Google Mobile Ads events to a WrapListener and falls back through AdWrap on failure.
 */
public class GoogleListener {

    final AdListener googleListen;
    private boolean isLastFallBackGoogle;

    public GoogleListener(boolean isLastGoogle, final AdWrap adWrap, final WrapListener wrapListener) {
        isLastFallBackGoogle = isLastGoogle;

        googleListen = new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->GoogleAd: onAdLoaded");
                if (wrapListener != null)
                    wrapListener.onAdReceived();
                // After any successful load this entry counts as the last fallback, so later
                // failures and opens are reported to the app.
                GoogleListener.this.isLastFallBackGoogle = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->GoogleAd: onAdFailedToLoad");
                if (wrapListener != null)
                    if (GoogleListener.this.isLastFallBackGoogle)
                        wrapListener.onNoAdv();
                // The cascade runs on every failure, whether or not the app was told. errorCode is
                // ignored.
                adWrap.fallBackCascade();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->GoogleAd: onAdOpened");
                if (wrapListener != null)
                    if (GoogleListener.this.isLastFallBackGoogle)
                        wrapListener.onOpen();
            }

            // Leaving the application is only logged.
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->GoogleAd: onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->GoogleAd: onAdClosed");
                // Closing is forwarded whatever the fallback position.
                if (wrapListener != null)
                    wrapListener.onClose();
            }

        }; // google listener
    }
}
