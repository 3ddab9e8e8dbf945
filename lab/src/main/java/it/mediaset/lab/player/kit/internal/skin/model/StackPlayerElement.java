/*
 * Layout container that stacks child elements, with alignment, orientation, default spacing, edge
 * insets, a nullable elastic child index and an alwaysVisible flag; unlike OverlayLayoutElement it
 * has no Size.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

import java.util.List;

public class StackPlayerElement extends PlayerElementBase {
    public final String alignment;
    public final String orientation;
    public final Integer elasticElementIndex;
    public final PlayerElementDimension defaultSpacing;
    public final PlayerElementEdgeInsets edgeInsets;
    public final boolean alwaysVisible;

    /**
     * Left null by the constructor; children are assigned afterwards through this public field.
     */
    public List<PlayerElementBase> stackElements;

    protected StackPlayerElement(String type, PlayerElementBackground background, String alignment, String orientation, Integer elasticElementIndex, PlayerElementDimension defaultSpacing, PlayerElementEdgeInsets edgeInsets, boolean alwaysVisible) {
        super(type, background);
        this.alignment = alignment;
        this.orientation = orientation;
        this.elasticElementIndex = elasticElementIndex;
        this.defaultSpacing = defaultSpacing;
        this.edgeInsets = edgeInsets;
        this.alwaysVisible = alwaysVisible;
    }
}
