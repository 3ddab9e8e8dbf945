package it.mediaset.meteo.model.entity;

import java.io.Serializable;

/**
 * One menu entry with index, label, type and logo; isEnable is false unless set or parsed.
 */
public class MenuItem implements Serializable {


    public MenuItem() {

    }

    public String index = "";
    public String label = "";
    public String type = "";
    public String imglogo = "";
    public boolean isEnable = false;


}
