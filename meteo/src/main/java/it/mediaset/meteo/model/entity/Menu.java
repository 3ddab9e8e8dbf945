/*
 * Gson holder for one menu with a label, type and logo, and its entries under indexmenu.
 */
package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {

    public String index = "";
    public String label = "";
    public String type = "";
    public String imgLogo = "";

    @SerializedName("indexmenu")
    public List<MenuItem> indexmenu;

}
