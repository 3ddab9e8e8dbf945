/*
 * A labelled theme category with an icon and its Theme entries in ch, which stays null until set.
 */
package it.mediaset.meteo.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryTheme implements Serializable {
    public String lbl = "";
    public String icon = "";
    public ArrayList<Theme> ch = null;

}
