package it.mediaset.lab.sdk;

import io.reactivex.Completable;

import it.mediaset.lab.sdk.internal.Content;

import java.util.List;

/**
 * Interface to handle user settings in remove
 */
public interface UserSettingsHandler {
    Completable downloadSync(List<Content> downloadedContents);
}
