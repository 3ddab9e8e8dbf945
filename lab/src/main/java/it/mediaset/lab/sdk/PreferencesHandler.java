/*
 * Contract for setting preferred audio and subtitle language codes, together or separately.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;

public interface PreferencesHandler {
    Completable setLanguagesPreference(String audioCode, String subtitleCode);
    Completable setPreferredLanguage(String audioCode);
    Completable setPreferredSubLanguage(String subtitleCode);
}
