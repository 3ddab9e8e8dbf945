package it.mediaset.meteo.model.entity;

/**
 * Request body for a theme, combining theme id, weather values, location, date and device size;
 * meteo, location and date are null until set.
 */
public class ThemeRequest {
    public String themeId = "";
    public ThemeForecast meteo = null;
    public ThemeLocation location = null;
    public String date = null;
    public String deviceId = "";
    public String deviceRatio = "";
    public int deviceWidth = -1;
}
