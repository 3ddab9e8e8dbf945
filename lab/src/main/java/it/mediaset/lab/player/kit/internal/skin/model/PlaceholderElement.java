/*
 * Player skin element that holds only an identifier and a Size beside the base type and
 * background.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

public class PlaceholderElement extends PlayerElementBase {
    public final String identifier;
    public final Size size;

    protected PlaceholderElement(String type, PlayerElementBackground background, String identifier, Size size) {
        super(type, background);
        this.identifier = identifier;
        this.size = size;
    }
}
