/*
 * Holds one day of forecast data parsed by Gson from short JSON keys, plus optional hourly lists
 * in ora and esa. Numeric fields start at -99, and that value stays whenever the key is absent,
 * because Gson builds the object through the no-argument constructor before filling the keys that
 * are present.
 */
package it.mediaset.meteo.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Forecast implements Serializable {

    public Forecast() {

    }

    @SerializedName("Dy")
    public String dateForecast = "";

    @SerializedName("Sr")
    public String hoursMinutesSunrise = "";

    @SerializedName("Ss")
    public String hoursMinutesSunset = "";

    @SerializedName("Mp")
    public Integer faseMoon = -99;

    @SerializedName("Sp")
    public Integer codeTodayPrevision = -99;


    @SerializedName("Sy")
    public Integer codeTomorrowPrevision = -99;

    @SerializedName("Yt")
    public Integer timeSlotsPrevision = -99;

    @SerializedName("Cr")
    public Integer probabilityPrecipitation = -99;

    @SerializedName("Tn")
    public Integer temperatureMinC = -99;

    @SerializedName("Fn")
    public Integer temperaturePerceivedMinC = -99;

    @SerializedName("Tx")
    public Integer temperatureMaxC = -99;

    @SerializedName("Fx")
    public Integer temperaturePerceivedMaxC = -99;

    @SerializedName("Wf")
    public Integer meanWindIntensity = -99;

    @SerializedName("Wn") //FLOAT
    public Float minWindIntensity = -99f;

    @SerializedName("Wx") //FLOAT
    public Float maxWindIntensity = -99f;

    @SerializedName("Rc") //FLOAT
    public Float rainornowCumulated = -99f;

    @SerializedName("Un")
    public Integer minPercHumidity = -99;

    @SerializedName("Ux")
    public Integer maxPercHumidity = -99;

    @SerializedName("Ps") //FLOAT
    public Float meanPressoure = -99f;

    @SerializedName("Vx")
    public Integer maxUV = -99;

    @SerializedName("Sc") //FLOAT
    public Float forceSea = -99f;

    @SerializedName("Ts")
    public Integer tempSea = -99;

    @SerializedName("Zt")
    public Integer altitudeZeroTherm = -99;

    /**
     * Has no SerializedName, so Gson matches it only against a JSON key named isEsa; otherwise it
     * keeps false.
     */
    public boolean isEsa = false;

    /**
     * Unlike the boxed fields above, these are primitive doubles and can never be null; an absent
     * key keeps -99.
     */
    @SerializedName("NO2v")
    public double nO2v = -99;

    @SerializedName("NO2x")
    public double nO2x = -99;

    @SerializedName("O3v")
    public double o3v = -99;

    @SerializedName("O3x")
    public double o3x = -99;

    @SerializedName("PM10v")
    public double pM10v = -99;

    @SerializedName("PM10x")
    public double pM10x = -99;

    @SerializedName("PM25v")
    public double pM25v = -99;

    @SerializedName("PM25x")
    public double pM25x = -99;

    @SerializedName("QA")
    public double qA = -99;

    @SerializedName("SO2v")
    public double sO2v = -99;

    /**
     * Private with no accessor in this class, so only reflection such as Gson's can set or read
     * it.
     */
    @SerializedName("SO2x")
    private double sO2x = -99;

    /**
     * Hourly rows; null when the ora key is absent, since no default is given.
     */
    @SerializedName("ora")
    public List<ForecastHour> hour;

    @SerializedName("esa")
    public List<ForecastHour> esa;

    @SerializedName("Lu")
    public String lu;
}
