// Stand-in for Flurry's native ads: where an ad call failed.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH, RENDER, CLICK
}
