package it.mediaset.lab.sdk.internal;

/**
 * A handler slot of KitHandlersProvider, filled by the kit that gives it.
 */
public interface CacheDataSourceHandler {
}
