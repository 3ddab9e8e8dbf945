/*
 * Integer codes for the push environment; any value other than STAGING counts as production.
 */
package it.mediaset.archetype.pushnotification;

public interface RTIPushNotificationEnviroment {
    final static int STAGING = 0;
    final static int PRODUCTION = 1;
}
