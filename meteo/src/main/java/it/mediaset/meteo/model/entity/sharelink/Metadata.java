/*
 * Gson-mapped, serializable bean for share-link metadata. Each private field carries @Expose and
 * an explicit @SerializedName equal to its Java name, so renaming a field does not change its JSON
 * key. The numeric fields are boxed Integer, so a key absent from the JSON leaves the field null
 * instead of 0, and callers that unbox to int must check for null first. The accessors only get
 * and set, with no conversion or checks.
 */
package it.mediaset.meteo.model.entity.sharelink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Metadata implements Serializable {

    @Expose
    @SerializedName("dateTime")
    private Integer dateTime;

    @Expose
    @SerializedName("background")
    private String background;

    @Expose
    @SerializedName("icon")
    private Integer icon;

    @Expose
    @SerializedName("temperature")
    private Integer temperature;

    @Expose
    @SerializedName("temperatureMin")
    private Integer temperatureMin;

    @Expose
    @SerializedName("temperatureMax")
    private Integer temperatureMax;

    @Expose
    @SerializedName("sentence")
    private String sentence;

    @Expose
    @SerializedName("sentenceAuthor")
    private String sentenceAuthor;

    /**
     * placeId and placeIdQ come from separate JSON keys and are stored independently; nothing here
     * keeps them consistent.
     */
    @Expose
    @SerializedName("placeId")
    private Integer placeId;

    @Expose
    @SerializedName("placeIdQ")
    private Integer placeIdQ;

    @Expose
    @SerializedName("placeName")
    private String placeName;

    /**
     * dateTime is an Integer, so it can only hold values within the 32-bit int range.
     */
    public Integer getDateTime() {
        return dateTime;
    }

    public void setDateTime(Integer dateTime) {
        this.dateTime = dateTime;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(Integer temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public Integer getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(Integer temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSentenceAuthor() {
        return sentenceAuthor;
    }

    public void setSentenceAuthor(String sentenceAuthor) {
        this.sentenceAuthor = sentenceAuthor;
    }

    public Integer getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public Integer getPlaceIdQ() {
        return placeIdQ;
    }

    public void setPlaceIdQ(Integer placeIdQ) {
        this.placeIdQ = placeIdQ;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
