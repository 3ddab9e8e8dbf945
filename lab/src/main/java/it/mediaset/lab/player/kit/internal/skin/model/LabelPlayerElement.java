/*
 * Player skin element for a text label: identifier, title, font size, colour and a maxLines limit,
 * plus the base type and background.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

import com.google.gson.annotations.SerializedName;

public class LabelPlayerElement extends PlayerElementBase {
    public final String identifier;
    public final String title;
    /**
     * Read from the JSON key "font-size", which is not a legal Java name.
     */
    @SerializedName("font-size") public final PlayerElementDimension fontSize;
    public final String color;
    public final int maxLines;

    protected LabelPlayerElement(String type, PlayerElementBackground background, String identifier, String title, PlayerElementDimension fontSize, int maxLines, String color) {
        super(type, background);
        this.identifier = identifier;
        this.title = title;
        this.fontSize  = fontSize;
        this.color = color;
        this.maxLines = maxLines;
    }
}
