package it.mediaset.meteo.model.entity;

import java.io.Serializable;

/**
 * One editorial phrase of a theme (element of ThemeResponse.h1): title t, text s and author a.
 */
public class EditorialWord implements Serializable {
    public String t = "";
    public String s = "";
    public AuthorWord a = null;

    public String getS() {
        return s;
    }

    public AuthorWord getA() {
        return a;
    }
}
