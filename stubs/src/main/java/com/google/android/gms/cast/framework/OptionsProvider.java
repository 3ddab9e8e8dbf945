package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Cast framework's OptionsProvider (play-services-cast-framework): the app's class
 * that gives the Cast options. There is no Cast device; nothing casts.
 */
public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
