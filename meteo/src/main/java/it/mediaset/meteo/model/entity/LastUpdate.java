/*
 * Gson holder for the forecast and smog update stamps in metadata, both kept as unparsed strings.
 */
package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LastUpdate implements Serializable {

    public LastUpdate(){

    }

    @SerializedName("forecast")
    private String forecast;

    @SerializedName("smog")
    private String smog;


}
