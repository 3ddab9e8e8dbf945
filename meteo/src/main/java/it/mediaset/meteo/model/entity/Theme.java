package it.mediaset.meteo.model.entity;

import java.io.Serializable;

/**
 * One selectable theme entry with label, value and preview strings, each empty by default.
 */
public class Theme implements Serializable {
    public String lbl = "";
    public String val = "";
    public String preview = "";

}
