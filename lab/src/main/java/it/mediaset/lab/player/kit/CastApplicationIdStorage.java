package it.mediaset.lab.player.kit;

import io.reactivex.Observable;

/**
 * Keeps the Cast receiver application id between runs.
 */
public interface CastApplicationIdStorage {

    /** The stored id, "" when none is stored. */
    Observable<String> castApplicationId();
}
