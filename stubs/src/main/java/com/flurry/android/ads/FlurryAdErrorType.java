// Stand-in for Flurry's native ads (not served): where an ad call failed.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
