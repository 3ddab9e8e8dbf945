package it.mediaset.lab.sdk;

import android.util.Log;
import android.util.LruCache;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import it.mediaset.lab.sdk.internal.RxCache;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lru Cache implementation with expiry time for each item.
 * Basically each key which has been inserted in the cache expires with a time.
 * <p>
 * In this implementation it is allowed put values with same key.
 */
public class TLruCache<K, V> implements RxCache<K, V> {

    // LRU to limit the size of the cache
    private final LruCache<K, V> mLruCache;
    // Map to retain keys with timestamps
    private final Map<K, Long> mTimeMap;
    // Cache expire time in milliseconds
    private final long mExpiryTimeInMillis;
    private final String TAG = "TLruCache";

    /**
     * @param mLruCache          maximum number of mTimeMap entries to cache.
     * @param expiryTimeInMillis expiry time after which the item has to be removed
     */
    public TLruCache(int mLruCache, long expiryTimeInMillis) {
        this.mLruCache = new LruCache<>(mLruCache);
        this.mTimeMap = new ConcurrentHashMap<>();
        this.mExpiryTimeInMillis = expiryTimeInMillis;
    }

    private synchronized boolean isValidKey(K key) {
        return key != null && mTimeMap.containsKey(key);
    }

    @Override
    public synchronized Maybe<V> get(K key) {
        return getIfNotExpired(key, System.currentTimeMillis() - mExpiryTimeInMillis);
    }

    /*
    Get the value only if it is not expired, otherwise the key will be removed
     */
    private synchronized Maybe<V> getIfNotExpired(K key, long minTimeNotExpired) {
        return Maybe.defer(() -> {

            if (isValidKey(key)) {
                final V data = mLruCache.get(key);
                final Long time = mTimeMap.get(key);
                if (time >= minTimeNotExpired && data != null) {
                    return Maybe.just(data);
                }
            } else {
                return Maybe.empty();
            }
            return remove(key).toMaybe();
        });
    }

    @Override
    public synchronized Completable put(K key, V value) {
        return removeExpiredItem()
                .andThen(Completable.defer(() -> {
                    if (key == null || value == null) {
                        return Completable.error(new Exception("Key and value must be not null"));
                    }
                    Log.d(TAG, "put value with key: " + key);
                    mLruCache.put(key, value);
                    mTimeMap.put(key, System.currentTimeMillis());
                    return Completable.complete();
                }));
    }

    @Override
    public synchronized Completable remove(K key) {
        return Completable.fromCallable(() -> {
            if (key != null) {
                Log.d(TAG, "remove key: " + key);
                mLruCache.remove(key);
                mTimeMap.remove(key);
            }
            return Completable.complete();
        });
    }


    private synchronized Completable removeExpiredItem() {
        return Observable.just(mTimeMap)
                .filter(map -> mLruCache.size() == mLruCache.maxSize())
                .flatMapIterable(Map::entrySet)
                .filter(e -> System.currentTimeMillis() - e.getValue() >= mExpiryTimeInMillis)
                .map(e -> new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()))
                .flatMapCompletable(e -> remove(e.getKey()));
    }

    @Override
    public synchronized Completable clear() {
        return Completable.fromCallable(() -> {
            mLruCache.evictAll();
            mTimeMap.clear();
            return Completable.complete();
        });
    }

}
