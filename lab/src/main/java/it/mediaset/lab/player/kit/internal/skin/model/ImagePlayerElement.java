/*
 * Player skin element for an image, with an identifier, an icon list and its icon size.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

public class ImagePlayerElement extends PlayerElementBase {
    public final String identifier;
    public final PlayerElementIconSize iconSize;
    /**
     * The passed array is stored as is, not copied.
     */
    public final String[] icons;

    protected ImagePlayerElement(String type, PlayerElementBackground background, String identifier, PlayerElementIconSize iconSize, String[] icons) {
        super(type, background);
        this.identifier = identifier;
        this.iconSize = iconSize;
        this.icons = icons;
    }
}
