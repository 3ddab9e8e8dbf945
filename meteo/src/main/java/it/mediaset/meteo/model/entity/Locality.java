/*
 * In-app model of a saved or searched city, filled by LocalityMapper from a geocoder place and
 * from the stored Realm row.
 */
package it.mediaset.meteo.model.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

public class Locality implements Serializable {

    public Locality() {

    }

    public String id = "";
    public String idComprensorio = "";
    public String name = "";
    public String state = "";
    public String province = "";
    public String region = "";
    public String abbrevationRegion = "";
    public String abbrevationProvince = "";
    public String city = "";
    public String idCity = "";

    public long lastUpdate = 0;
    public Integer typeLocality = 0;
    public TimeZone timezone = null;

    /**
     * Temperature and forecast code use -99 when not known, matching the Forecast defaults.
     */
    public float temp = -99;
    public Integer codeForecast = -99;
    public Integer order = 0;

    public boolean isGeoLocation = false;
    public boolean isFollow = false;
    public boolean isSea = false;
    public boolean isMountain = false;
    public boolean isMountainTop = false;
    public boolean isMountainBottom = false;
    /**
     * Defaults to true, so a Locality not built from a geocoder place counts as Italian.
     */
    public boolean isItaly = true;
    public boolean isBadLocality = false;

    /**
     * Geocoder heights and ids stay -1 until copied from a place.
     */
    public Integer heightValley = -1;
    public Integer heightMountain = -1;
    public Integer idAltimeterZone = -1;
    public Integer idLitoral = -1;
    public Integer idMontain = -1;
    public Integer idName = -1;
    public Integer idTypeLocality = -1;

    /**
     * Follow settings stay null until read from the stored row.
     */
    public String timeTodayFollow = null;
    public String timeTomorrowFollow = null;
    public Date dateVariationFollow = null;


}
