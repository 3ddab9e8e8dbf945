package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson holder for the metadata block of a Location response: references, update stamps, the query
 * and paging counters. All fields are private with no accessors here, so only reflection reaches
 * them.
 */
public class Metadata implements Serializable {

   public Metadata(){

   }

    @SerializedName("references")
    private References references = null;

    @SerializedName("lastUpdate")
    private LastUpdate lastUpdate;

    @SerializedName("query")
    private Query query;

    @SerializedName("page")
    private int page;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("page_count")
    private int pageCount;

}
