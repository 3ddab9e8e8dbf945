package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson holder for the references block of metadata, with id, last update and the Nl value; the
 * fields are private with no accessors here.
 */
public class References implements Serializable {

    public References(){

    }

    @SerializedName("Id")
    private String id;

    @SerializedName("lastUpdate")
    private String lastUpdate;

    @SerializedName("Nl")
    private String nl;

}
