/*
 * Top-level Gson-mapped body for a share-link request, nesting Th, H1, Location and Meteo objects
 * under the keys th, h1, location and meteo, plus a mac string. Each nested object is written by
 * its own class's mapping, and Gson by default omits any field left null.
 */
package it.mediaset.meteo.model.entity.sharelink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareLinkRequest implements Serializable {

    @Expose
    @SerializedName("th")
    private Th th;

    @Expose
    @SerializedName("h1")
    private H1 h1;

    @Expose
    @SerializedName("location")
    private Location location;

    @Expose
    @SerializedName("meteo")
    private Meteo meteo;

    /**
     * mac is stored as plain text under its own key; this class neither computes nor checks it.
     */
    @Expose
    @SerializedName("mac")
    private String mac;

    public Th getTh() {
        return th;
    }

    public void setTh(Th th) {
        this.th = th;
    }

    public H1 getH1() {
        return h1;
    }

    public void setH1(H1 h1) {
        this.h1 = h1;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Meteo getMeteo() {
        return meteo;
    }

    public void setMeteo(Meteo meteo) {
        this.meteo = meteo;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
