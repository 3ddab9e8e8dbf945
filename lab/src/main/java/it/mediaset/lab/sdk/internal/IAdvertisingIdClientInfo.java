package it.mediaset.lab.sdk.internal;

/**
 * Gives the advertising id of the device, or null when there is none to give.
 */
public interface IAdvertisingIdClientInfo {

    String getId();
}
