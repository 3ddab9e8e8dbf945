package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Location part of a ThemeRequest. The ids need SerializedName because the JSON keys contain
 * hyphens, which Java identifiers cannot.
 */
public class ThemeLocation {
    public String id = "";
    @SerializedName("id-l0")
    public int id_l0 = -99;
    @SerializedName("id-l1")
    public int id_l1 = -99;
    @SerializedName("id-l2")
    public int id_l2 = -99;
}
