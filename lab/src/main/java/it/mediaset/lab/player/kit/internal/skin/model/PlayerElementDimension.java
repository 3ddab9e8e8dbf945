package it.mediaset.lab.player.kit.internal.skin.model;

/**
 * Part of a player skin element, read from the skin's JSON by Gson.
 */
public class PlayerElementDimension {
}
