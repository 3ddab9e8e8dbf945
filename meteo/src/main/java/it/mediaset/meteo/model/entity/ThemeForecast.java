package it.mediaset.meteo.model.entity;

/**
 * Weather values sent in a ThemeRequest; the numeric fields default to -99 and the string to
 * empty.
 */
public class ThemeForecast {
    public int S = -99;
    public int T = -99;
    public int I = -99;
    public float A = -99;
    public String Dy = "";
}
