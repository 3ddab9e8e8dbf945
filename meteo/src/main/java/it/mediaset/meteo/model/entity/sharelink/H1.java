package it.mediaset.meteo.model.entity.sharelink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Editorial phrase of the share link request: text s and author a.
 */
public class H1 implements Serializable {

    @Expose
    @SerializedName("s")
    private String s;

    @Expose
    @SerializedName("a")
    private String a;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
