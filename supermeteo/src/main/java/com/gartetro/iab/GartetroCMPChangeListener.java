// Stand-in for the Gartetro CMP's GartetroCMPChangeListener (the consent SDK's missing part).
package com.gartetro.iab;

public interface GartetroCMPChangeListener {
    void onConsentChanged();
}
