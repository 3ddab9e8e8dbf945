/*
 * Player skin element for a slider: identifier, action, main, secondary and thumb colours, and an
 * icon list with its size, plus the base type and background.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

public class SliderPlayerElement extends PlayerElementBase {
    public final String identifier;
    public final String action;
    public final String color;
    public final String secondaryColor;
    public final String thumbColor;
    public final PlayerElementIconSize iconSize;
    /**
     * Stored as the caller's array, not a copy.
     */
    public final String[] icons;

    protected SliderPlayerElement(String type, PlayerElementBackground background, String identifier, String action, String color, String secondaryColor, String thumbColor, PlayerElementIconSize iconSize, String[] icons) {
        super(type, background);
        this.identifier = identifier;
        this.action = action;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.thumbColor = thumbColor;
        this.iconSize = iconSize;
        this.icons = icons;
    }
}
