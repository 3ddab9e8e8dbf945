package it.mediaset.lab.player.kit.internal.feed;

/**
 * An entry of the media selector rules (MediaSelectorRules), read from JSON by Gson.
 */
public class Default {
}
