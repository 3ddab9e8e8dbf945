package it.mediaset.meteo.model.entity.sharelink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Theme part of the share link request: the background shown on the shared page.
 */
public class Th implements Serializable {

    @Expose
    @SerializedName("bgFB")
    private String bgFB;

    public String getBgFB() {
        return bgFB;
    }

    public void setBgFB(String bgFB) {
        this.bgFB = bgFB;
    }
}
