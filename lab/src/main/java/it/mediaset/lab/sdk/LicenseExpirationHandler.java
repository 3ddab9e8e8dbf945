package it.mediaset.lab.sdk;

/**
 * A handler slot of KitHandlersProvider, filled by the kit that gives it.
 */
public interface LicenseExpirationHandler {
}
