package it.mediaset.lab.player.kit;

/**
 * A request handed to the player to play one content. What is played depends on the kind of
 * request, see {@link VODPlayRequest}.
 */
public abstract class PlayRequest {
}
