/*
 * Builds one PelvoZo AdListener per AdWrap entry, exposed through the package-private listener
 * field. Every callback logs through the shared DotAndWrapSDK log level. Received, close and
 * skipped-by-frequency events advance the AdWrap banner queue, and a no-ad event advances it after
 * calling getSequence. A load error is forwarded as onLoadError(true) when this is the last
 * fallback; otherwise it calls getSequence.
 */
package pelvozo.dotwrap;

import com.pelvozo.android.sdk.AdListener;
import com.pelvozo.android.sdk.mraid.BannerSizeProperties;

/**
 * Adapts PelvoZo ad events to a WrapListener and drives the AdWrap banner queue. Most events
 * reach wrapListener only when this entry is the last fallback. Received, close and
 * skipped-by-frequency events always do.
 */
public class DotListener {

    /**
     * Created once in the constructor and never replaced.
     */
    final AdListener listener;
    /**
     * Fixed at construction and read through DotListener.this at each event, so it decides per
     * event whether wrapListener hears about it.
     */
    private boolean isLastFallback;

    /**
     * wrapListener may be null, and each callback checks it before forwarding. adWrap must not be
     * null, since several callbacks call it unconditionally.
     */
    public DotListener(final AdWrap adWrap, boolean isLastFallback, final WrapListener wrapListener) {
        this.isLastFallback = isLastFallback;

        listener = new AdListener() {

            @Override
            public void onCreateEvent() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onCreateEvent");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onCreateEvent();
            }

            @Override
            public void onReceivedAd() {
                // The queue advances before the wrap listener is told, whatever isLastFallback is.
                adWrap.doNextBannerInQueue();
                if (wrapListener != null)
                    wrapListener.onAdReceived();
            }

            @Override
            public boolean onClose() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onClose");
                adWrap.doNextBannerInQueue();
                if (wrapListener != null)
                    wrapListener.onClose();
                // Always returns false to the SDK and ignores the wrap listener's boolean; onOpen,
                // onExpand, onResize and onAdSkippedByFreq do the same.
                return false;
            }

            @Override
            public boolean onOpen() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onOpen");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onOpen();
                return false;
            }

            @Override
            public boolean onExpand() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onExpand");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onExpand();
                return false;
            }

            @Override
            public boolean onResize() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onResize");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onResize();
                return false;
            }

            @Override
            public void onPlayVideo() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onPlayVideo");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onPlayVideo();
            }

            @Override
            public void onNoAdv()
            {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onNoAdv");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onNoAdv();
                // The wrap listener is told first. Then getSequence and doNextBannerInQueue run on
                // every no-ad event, whatever isLastFallback is.
                adWrap.getSequence();
                adWrap.doNextBannerInQueue();
            }

            @Override
            public void onLoadError(boolean isDot) {
                DotAndWrapSDK.getInstance().logEventError("PelvoZo debug: onLoadError");
                // A null wrapListener also takes the else branch, even for the last fallback, and
                // calls getSequence. The incoming isDot is ignored and true is always sent. The
                // banner queue is not advanced here.
                if (wrapListener != null && DotListener.this.isLastFallback) {
                    wrapListener.onLoadError(true);
                } else {
                    adWrap.getSequence();
                }
            }

            @Override
            public void onNotifySoundOn() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onNotifySoundOn");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onNotifySoundOn();
            }

            @Override
            public void onNotifySoundOff() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onNotifySoundOff");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onNotifySoundOff();
            }

            // Only logged, because WrapListener has no matching method.
            @Override
            public void onConfigurationLoaded() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onConfigurationLoaded");
            }

            @Override
            public void onAdReLoadedByRefresh() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onAdReLoadedByRefresh");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onAdReLoadedByRefresh();
            }

            @Override
            public boolean onAdSkippedByFreq() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onAdSkippedByFreq");
                // Same order as onReceivedAd: the queue advances first, then the wrap listener is
                // told, with no fallback check.
                adWrap.doNextBannerInQueue();
                if (wrapListener != null)
                    wrapListener.onAdSkippedByFreq();
                return false;
            }

            @Override
            public void onOrientationProperties() {
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: onOrientationProperties");
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.onOrientationProperties();
            }

            @Override
            public void onNotifyBannerSize(BannerSizeProperties bannerSizeProperties)
            {
                // Only logs fixed text; bannerSizeProperties is not read and nothing is forwarded.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug: \"onNotifyUpdatedResizeView: W: \" + newWidth + \" H: \" + newHeight");
            }

            @Override
            public void handleRequest(String requestId) {
                // The id is logged before the fallback check, so it appears in the log even when
                // it is not forwarded.
                DotAndWrapSDK.getInstance().logEventDebug("PelvoZo debug:handleRequest: "+requestId);
                if (wrapListener != null)
                    if (DotListener.this.isLastFallback)
                        wrapListener.handleRequest(requestId);
            }


        }; // AdListener Wrapper
    }
}
