package it.mediaset.lab.sdk.internal.feed;

/**
 * What FeedHandler gives back; built by the kit that implements it.
 */
public abstract class ProgramInfo {
}
