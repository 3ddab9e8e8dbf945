/*
 * Data model for a circular progress indicator in a player skin: stroke colour and float width, a
 * stroke background colour, a fill colour and a Size, plus the type and background kept by
 * PlayerElementBase.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

public class CircularProgressElement extends PlayerElementBase {
    public final String  identifier;
    public final String  strokeColor;
    public final float strokeWidth;
    public final String strokeBackgroundColor;
    public final String  fillBackgroundColor;
    public final Size size;

    protected CircularProgressElement(String type, PlayerElementBackground background, String identifier, String strokeColor, float strokeWidth, String strokeBackgroundColor, String fillBackgroundColor, Size size) {
        super(type, background);
        this.identifier = identifier;
        this.strokeColor =  strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeBackgroundColor = strokeBackgroundColor;
        this.fillBackgroundColor = fillBackgroundColor;
        this.size = size;
    }
}
