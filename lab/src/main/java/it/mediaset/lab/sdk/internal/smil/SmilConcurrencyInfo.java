/*
 * Abstract holder of a stream's concurrency-lock fields: service URL, instance, lock id, sequence
 * token, lock and update interval.
 */
package it.mediaset.lab.sdk.internal.smil;

public abstract class SmilConcurrencyInfo {

    public abstract String concurrencyInstance();

    public abstract Integer updateLockInterval();

    public abstract String concurrencyServiceUrl();

    public abstract String lockId();

    public abstract String lockSequenceToken();

    public abstract String lock();
}
