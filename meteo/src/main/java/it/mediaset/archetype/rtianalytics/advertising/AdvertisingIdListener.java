/*
 * Callback pair reporting the outcome of an advertising-id lookup.
 */
package it.mediaset.archetype.rtianalytics.advertising;

public interface AdvertisingIdListener {
    void onReceivedAdvertisingId(RTIAdvertisingIdClient.AdInfo idInfo);
    void onErrorAdvertisingId();
}
