/*
 * Gson holder for one place's forecast response: id, name, type, the daily Forecast list under
 * data, and metadata.
 */
package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Location implements Serializable{

    public Location(){

    }

    @SerializedName("Id")
    public String id = "";

    @SerializedName("Nl")
    public String name = "";

    @SerializedName("Zg")
    public String type = "";

    /**
     * Null when the data key is absent.
     */
    @SerializedName("data")
    public List<Forecast> listForecast = null;

    @SerializedName("metadata")
    public Metadata metadata = null;

}
