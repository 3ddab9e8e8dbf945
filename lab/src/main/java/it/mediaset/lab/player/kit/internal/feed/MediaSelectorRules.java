/*
 * Holds two lists read from the JSON keys default and rules; the getters return the stored lists
 * directly.
 */
package it.mediaset.lab.player.kit.internal.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class representing a Media Selector [rules].
 */

public class MediaSelectorRules {

    /**
     * The key default is a Java keyword, so the field takes a different name.
     */
    @SerializedName("default")
    List<Default> defaultValue;

    @SerializedName("rules")
    List<Rules> rules;

    public List<Default> getDefaultValue() {
        return defaultValue;
    }

    public List<Rules> getRules() {
        return rules;
    }
}
