// Stand-in for Nucleon's GDPRAuthorizationStatus (the location tracking SDK's missing part): the user's GDPR choice.
package com.renvatec.nucleon;

public enum GDPRAuthorizationStatus {
    AGREE,
    DENIED
}
