/*
 * Gson-mapped, serializable weather values for a share link, read and written under the short JSON
 * keys I, T, Tn, Tx and Dy. The accessor names follow those keys rather than the field names.
 */
package it.mediaset.meteo.model.entity.sharelink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Meteo implements Serializable{
    @Expose
    @SerializedName("I")
    private int icon;

    /**
     * Temperatures are kept here as strings, unlike the Integer values in Metadata.
     */
    @Expose
    @SerializedName("T")
    private String temperature;

    @Expose
    @SerializedName("Tn")
    private String temperatureMin;

    @Expose
    @SerializedName("Tx")
    private String temperatureMax;

    @Expose
    @SerializedName("Dy")
    private String day;

    public String getT() {
        return temperature;
    }

    public void setT(String temperature) {
        this.temperature = temperature;
    }

    public String getTn() {
        return temperatureMin;
    }

    public void setTn(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getTx() {
        return temperatureMax;
    }

    public void setTx(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public int getI() {
        return icon;
    }

    public void setI(int icon) {
        this.icon = icon;
    }

    public String getDy() {
        return day;
    }

    public void setDy(String day) {
        this.day = day;
    }
}
