package it.mediaset.meteo.model.entity;

import java.util.List;

/**
 * Holds the list of News items, which is null until filled.
 */
public class NewsList {
    public List<News> items;
}
