package it.mediaset.meteo.view.tooltip;

/**
 * Where the arrow sits along the tooltip's edge.
 */
public enum TooltipArrowAlignment {
    START,
    CENTER,
    END
}
