/*
 * Serializable holder of an int image id with a description that starts as the empty string.
 */
package it.mediaset.meteo.adapter;

import java.io.Serializable;

public class ItemTutorial implements Serializable {

    public int idImage;
    public String description = "";

}
