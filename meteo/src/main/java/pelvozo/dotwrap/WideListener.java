/*
 * Adapts Widespace ad events to a WrapListener and to the AdWrap fallback cascade. Most events are
 * only logged, while load and close are always forwarded. A no-ad event reaches wrapListener as
 * onNoAdv only when this entry is the last fallback, and it then always calls fallBackCascade. A
 * successful load sets the fallback flag, so later no-ad events from the same listener are
 * forwarded too.
 */
package pelvozo.dotwrap;

import com.widespace.AdInfo;
import com.widespace.AdSpace;
import com.widespace.adspace.models.PrefetchStatus;
import com.widespace.interfaces.AdEventListener;

public class WideListener {

    /**
     * Created once in the constructor and never replaced.
     */
    final AdEventListener adevent;
    /**
     * Starts from the constructor argument and can only change to true, in onAdLoaded.
     */
    private boolean isLastFallbackWide;

    public WideListener(boolean isLastFallback,final AdWrap adWrap, final WrapListener wrapListener) {
        isLastFallbackWide = isLastFallback;

        adevent = new AdEventListener() {
            public void onAdLoading(final AdSpace adSpace) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: LoadingAd");
            }

            // Unlike the other events, this one is not logged. After the flag is set, a later
            // onNoAdRecieved reaches wrapListener even for an entry that was not last.
            public void onAdLoaded(final AdSpace adSpace, final AdInfo.AdType adType) {
                if (wrapListener != null)
                   wrapListener.onAdReceived();
                WideListener.this.isLastFallbackWide = true;
            }

            public void onAdPresenting(final AdSpace adSpace, final boolean alreadyPresenting, final AdInfo.AdType adType) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onAdPresenting");
            }

            public void onAdPresented(final AdSpace adSpace, final boolean alreadyPresented, final AdInfo.AdType adType) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onAdPresented");
            }

            public void onAdClosing(final AdSpace adSpace, final AdInfo.AdType adType) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onAdClosing");
            }

            public void onAdClosed(final AdSpace adSpace, final AdInfo.AdType adType) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onAdClosed");

                if (wrapListener != null)
                    wrapListener.onClose();
            }

            public void onNoAdRecieved(final AdSpace adSpace) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onNoAdRecieved");
                if (wrapListener != null)
                    if (WideListener.this.isLastFallbackWide)
                        wrapListener.onNoAdv();
                // Runs whether or not wrapListener exists or was told, so the cascade moves on
                // after every no-ad event.
                adWrap.fallBackCascade();
            }


            public void onPrefetchAd(final AdSpace adSpace, final PrefetchStatus prefetchStatus) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onPrefetchAd");
            }

            public void onAdDismissing(final AdSpace adSpace, final boolean isDismissingInterstitialAd, final AdInfo.AdType adType) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onAdDismissing");
            }

            public void onAdDismissed(final AdSpace adSpace, final boolean isDismissingInterstitialAd, final AdInfo.AdType adType) {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->WideSpace: onAdDismissed");
            }
        }; // AdEventListener
    }
}
