/*
 * Holds one hourly forecast row parsed by Gson from single-letter keys. Every numeric field except
 * hour starts at -99, which remains when the key is absent.
 */
package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForecastHour implements Serializable {

    public ForecastHour(){

    }

    /**
     * Has no SerializedName, so Gson fills it only from a key named idForecast; otherwise it stays
     * empty.
     */
    public String idForecast = "";

    @SerializedName("H")
    public Integer hour = 0;
    //1

    @SerializedName("S")
    public Integer codeForecast = -99;
    //2

    @SerializedName("R")
    public Float qtaRainOrSnow = -99f;
    //3

    @SerializedName("C")
    public Integer probabilityPrec = -99;
    //4

    @SerializedName("T")
    public Integer temperature = -99;
    //5

    @SerializedName("F")
    public Integer temperaturePerc = -99;
    //6

    @SerializedName("D")
    public Integer directionWind = -99;
    //7

    @SerializedName("I")
    public Float intensityWind = -99f;
    //8

    @SerializedName("P")
    public Integer pressure = -99;
    //9


    @SerializedName("U")
    public Integer humidity = -99;
    //10

    @SerializedName("V")
    public Integer uv = -99;
    //11

    @SerializedName("O")
    public Integer directionSeaWave = -99;
    //12

    @SerializedName("A")
    public Float heightSeaWave = -99f;
    //13

    @SerializedName("G")
    public Float stateSea = -99f;
    //14

    @SerializedName("M")
    public Integer temperatureSea = -99;
    //15

    @SerializedName("Z")
    public Integer altitudeZeroTherm = -99;
    //16

    @SerializedName("NO2")
    private double nO2 = -99;

    /**
     * Like NO2 above, these pollutant fields are private with no accessors in this class, so only
     * reflection such as Gson's reaches them.
     */
    @SerializedName("O3")
    private double o3 = -99;

    @SerializedName("PM10")
    private double pM10 = -99;

    @SerializedName("PM25")
    private double pM25 = -99;

    @SerializedName("SO2")
    private double sO2 = -99;



}
