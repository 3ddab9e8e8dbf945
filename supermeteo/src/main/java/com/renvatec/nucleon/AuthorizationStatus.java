// Stand-in for Nucleon's AuthorizationStatus (the location tracking SDK's missing part): the location permission state.
package com.renvatec.nucleon;

public enum AuthorizationStatus {
    AUTHORIZED,
    NOT_AUTHORIZED
}
