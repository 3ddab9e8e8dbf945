/*
 * Player skin element for a loading indicator, holding only an identifier and a colour beside the
 * base type and background.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

public class LoaderPlayerElement extends PlayerElementBase {
    public final String identifier;
    public final String color;

    protected LoaderPlayerElement(String type, PlayerElementBackground background, String identifier, String color) {
        super(type, background);
        this.identifier = identifier;
        this.color = color;
    }
}
