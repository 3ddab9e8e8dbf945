// Stand-in for Nucleon's Configuration (the location tracking SDK's missing part): its global settings.
package com.renvatec.nucleon.config;

import com.renvatec.nucleon.NucleonTrackingMode;

public class Configuration {
    public static boolean DEBUG = false;
    public static NucleonTrackingMode DEFAULT_TRACKING_MODE = NucleonTrackingMode.EFFICIENT;
}
