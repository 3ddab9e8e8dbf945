/*
 * Asynchronous key-value cache: reads return a Maybe and writes return a Completable.
 */
package it.mediaset.lab.sdk.internal;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public interface RxCache<K, V> {

    Maybe<V> get(K key);

    Completable put(K key, V value);

    Completable remove(K key);

    Completable clear();
}
