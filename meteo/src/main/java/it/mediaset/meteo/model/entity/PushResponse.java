package it.mediaset.meteo.model.entity;

/**
 * Fields of a push message; the strings default to empty and the three numbers to -1.
 */
public class PushResponse {
    public String title = "";
    public String body = "";
    public String location = "";
    public String dy = "";
    public Integer sp = -1;
    public Integer tn = -1;
    public Integer tx = -1;
    public String link = "";
}
