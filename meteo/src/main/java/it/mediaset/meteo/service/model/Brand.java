package it.mediaset.meteo.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "brand" object of a video: its name and the label shown with the player.
 */
public class Brand {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("label")
    @Expose
    private String label;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
