package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson holder for the query part of metadata: a place id and the boolean read from the references
 * key.
 */
public class Query implements Serializable {

    public Query(){

    }

    @SerializedName("placeId")
    private String placeId;

    @SerializedName("references")
    private boolean isReferences;

}
