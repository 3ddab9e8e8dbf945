// Stand-in for Nucleon's NucleonTrackingMode (the location tracking SDK's missing part): how often locations come.
package com.renvatec.nucleon;

public enum NucleonTrackingMode {
    CONTINUOUS,
    EFFICIENT,
    RESPONSIVE
}
