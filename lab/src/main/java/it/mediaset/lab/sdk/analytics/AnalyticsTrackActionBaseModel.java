/*
 * A plain action hit that reports itself as ACTION. It holds a name, a category and an interaction
 * fixed at construction, plus a mutable map of extra data that subclasses can fill because the
 * field is protected.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackActionBaseModel implements AnalyticsHit {

    public static final String SYNTHETIC = "synthetic";
    public static final String CLICK = "click";

    private final String name;
    private final String category;
    private final String interaction;
    protected final Map<String, Object> additionalData;

    @Override
    public String analyticsTitle() {
        // The name is lower-cased on every call, so "Play" and "PLAY" both give "play". A null
        // name throws here.
        return name.toLowerCase();
    }

    public String getCategory() {
        return category.toLowerCase();
    }

    public String getInteraction() {
        return interaction;
    }

    /**
     * Default constructor.
     *
     * @param name        Title.
     * @param category    Category.
     * @param interaction Interaction.
     */
    public AnalyticsTrackActionBaseModel(String name, String category, String interaction) {
        this.name = name;
        this.category = category;
        this.interaction = interaction;
        this.additionalData = new HashMap<>();
    }

    @Override
    public Map<String, ?> analyticsData() {
        // Returns the live map rather than a copy, so entries added later by a subclass show in a
        // map returned earlier.
        return additionalData;
    }

    @Override
    public AnalyticsHitType analyticsHitType() {
        return AnalyticsHitType.ACTION;
    }

    @Override
    public String toString() {
        return "AnalyticsTrackActionBaseModel{" +
                "name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", interaction='" + interaction + '\'' +
                ", additionalData=" + additionalData +
                '}';
    }
}
