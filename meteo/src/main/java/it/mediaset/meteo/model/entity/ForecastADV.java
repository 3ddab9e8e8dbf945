/*
 * Marks an ad slot inside a forecast list and carries the ad id in mpt.
 */
package it.mediaset.meteo.model.entity;

import java.io.Serializable;

public class ForecastADV implements Serializable {

    public String mpt;

}
