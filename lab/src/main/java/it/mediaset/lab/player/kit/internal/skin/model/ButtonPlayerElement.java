/*
 * Data model for a button in a player skin, mapped to JSON by Gson; it carries an identifier,
 * action and title, label placement, an icon list and size, a border, edge insets, a text colour
 * and two hide flags, on top of the type and background kept by PlayerElementBase.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

import com.google.gson.annotations.SerializedName;

public class ButtonPlayerElement extends PlayerElementBase {
    public final String identifier;
    public final String action;
    public final String title;
    /**
     * Gson fills this from the JSON key "font-size", since a hyphen cannot appear in a Java field
     * name.
     */
    @SerializedName("font-size") public final PlayerElementDimension fontSize;
    public final Label label;
    public final boolean hideOnLoading;
    public final PlayerElementIconSize iconSize;
    /**
     * The passed array is stored as is, not copied.
     */
    public final String[] icons;
    public final boolean hideOnEndWithNext;
    /**
     * Filled from the JSON key "border" rather than from the field name.
     */
    @SerializedName("border") public final BorderElement borderElement;
    public final PlayerElementEdgeInsets edgeInsets;
    public final String color;

    protected ButtonPlayerElement(String type, PlayerElementBackground background, String identifier, String action, String title, PlayerElementDimension fontSize, Label label, boolean hideOnLoading , boolean hideOnEndWithNext, PlayerElementIconSize iconSize, String[] icons, BorderElement borderElement, PlayerElementEdgeInsets edgeInsets, String color) {
        super(type, background);
        this.identifier = identifier;
        this.action = action;
        this.title = title;
        this.fontSize  = fontSize;
        this.label = label;
        this.hideOnLoading = hideOnLoading;
        this.iconSize = iconSize;
        this.icons = icons;
        this.hideOnEndWithNext = hideOnEndWithNext;
        this.borderElement = borderElement;
        this.edgeInsets = edgeInsets;
        this.color = color;
    }

    /**
     * Non-static inner class, so each Label belongs to an enclosing ButtonPlayerElement instance.
     */
    public class Label {
        public final String position;
        public final PlayerElementDimension spacing;
        Label(String position, PlayerElementDimension spacing) {
            this.position = position;
            this.spacing = spacing;
        }
    }
}
