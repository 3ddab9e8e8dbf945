/*
 * Serializable carrier pairing a TypeEvent with an arbitrary payload and timestamp.
 */
package it.mediaset.meteo.event;

import java.io.Serializable;
import java.util.Date;

public class MessageEvent implements Serializable{

    public TypeEvent typevent;
    public Object data;
    public Date timestamp;
}
