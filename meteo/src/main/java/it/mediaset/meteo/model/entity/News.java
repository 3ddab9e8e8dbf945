/*
 * Holds one news entry. With only getters and no constructor, its fields are filled by mapping
 * that writes them directly by field name.
 */
package it.mediaset.meteo.model.entity;

import java.io.Serializable;

/**
 * One item of the news list (NewsList.items), keyed by field name.
 */
public class News implements Serializable {
    private String id;
    private String title;
    private String description;
    private String image;
    /**
     * The underscore name is part of that mapping, so renaming the field stops it being filled.
     */
    private String url_web;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl_web() {
        return url_web;
    }
}
