package it.mediaset.meteo.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder for the list of Menu objects; null until set.
 */
public class MenuList implements Serializable {
    public List<Menu> menu;
}
