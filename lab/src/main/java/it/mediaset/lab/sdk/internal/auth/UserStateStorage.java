package it.mediaset.lab.sdk.internal.auth;

import io.reactivex.Completable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.Optional;

/**
 * Keeps one value of the user's state on disk.
 */
public interface UserStateStorage<T> {

    Single<Optional<T>> readValue();

    Completable save(T value);
}
