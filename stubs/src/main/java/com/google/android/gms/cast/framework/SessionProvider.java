package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's SessionProvider (play-services-cast-framework): only named as
 * the element type of an options provider's list.
 */
public abstract class SessionProvider {
}
