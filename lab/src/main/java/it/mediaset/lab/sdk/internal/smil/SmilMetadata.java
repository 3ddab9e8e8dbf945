/*
 * Abstract metadata of a stream: title, starting bitrate and concurrency info.
 */
package it.mediaset.lab.sdk.internal.smil;

public abstract class SmilMetadata {

    public abstract SmilConcurrencyInfo concurrencyInfo();

    public abstract String title();

    public abstract Long startingBitrate();
}
