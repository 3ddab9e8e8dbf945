// Stand-in for IMA's ad error event: only the type, which a player listener receives.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
}
