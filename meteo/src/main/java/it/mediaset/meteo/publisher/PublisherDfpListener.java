/*
 * Callbacks through which the ad manager reports banner and interstitial events.
 */
package it.mediaset.meteo.publisher;

public interface PublisherDfpListener {

    void onClosedAd();
    void onError(String errorMessage);
    void onLeftApp();
    void onLoadAd();
}
