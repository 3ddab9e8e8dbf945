/*
 * Write side of RTILabContext: each dispatch or set method pushes one value into the context's
 * streams or into the SDK, and one UserAuthHandler can be stored, read back and cleared.
 */
package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.internal.Location;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.model.AccountEvent;

import java.util.List;

/**
 * Pushes user data and settings into an {@link RTILabContext}.
 */

@SuppressWarnings("WeakerAccess, unused")
public interface RTILabContextUpdater {

    void dispatchLocation(Location location);

    void dispatchPersona(Personas persona);

    void dispatchAccountEvent(AccountEvent accountEvent);

    void dispatchPermissionFlow(PermissionFlow permissionFlow);

    void setDmpCampaignIds(List<String> dmpCampaignIds);

    void setPermutiveInfo(RTILabPermutiveInfo info);

    void dispatchConsentInfo(RTILabConsentInfo consentInfo);

    /**
     * The implementation in RTILabContext throws IllegalStateException if a handler is already
     * stored and clear() has not been called.
     */
    void setUserAuthHandler(UserAuthHandler userAuthService);

    UserAuthHandler getUserAuthHandler();

    void clear();
}
