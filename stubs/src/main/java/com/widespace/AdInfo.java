// Stand-in for Widespace's ad SDK (no public coordinate): the kinds of ad.
package com.widespace;

public class AdInfo {
    public enum AdType {
        NOAD, SPLASH, PANORAMA, BANNER, TAKEOVER
    }
}
