package it.mediaset.meteo.view.tooltip;

/**
 * Where a tooltip sits against its anchor. TooltipView switches on the ordinals of LEFT (3),
 * LEFT_START (4), RIGHT (5) and CENTER (6): keep the order.
 */
public enum TooltipOrientation {
    TOP,
    BOTTOM,
    TOP_LEFT,
    LEFT,
    LEFT_START,
    RIGHT,
    CENTER,
    CENTER_TOP
}
