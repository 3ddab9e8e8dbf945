/*
 * Serializable holder of three string fields, each empty by default.
 */
package it.mediaset.meteo.model.entity;

import java.io.Serializable;

public class AuthorWord implements Serializable{
    public String id = "";
    public String n = "";
    public String u = "";
}
