package it.mediaset.meteo.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * Realm-persisted row for a saved city. It holds only the per-user state that LocalityMapper
 * writes and reads back: id, update time, temperature, forecast code, list order and follow
 * settings. Place details are not stored here; they are rebuilt from the geocoder by id.
 */
public class RealmLocality extends RealmObject implements Serializable {

    /**
     * Realm needs a public no-argument constructor to create instances of the model.
     */
    public RealmLocality() {

    }
    
    /**
     * Primary key, so copyToRealmOrUpdate replaces an existing row with the same id instead of
     * adding a second one.
     */
    @PrimaryKey
    private String id = "";
    private long lastUpdate = 0;
    /**
     * The defaults 0 and -1 differ from Locality's -99, but insertLocality sets both on every
     * write.
     */
    private float temp = 0;
    private int codeForecast = -1;
    /**
     * getLocalities sorts rows by this value in ascending order to give the city list order.
     */
    private int order = 0;
    private boolean isFollow = false;
    private String timeTodayFollow = null;
    private String timeTomorrowFollow = null;
    private Date dateVariationFollow = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public int getCodeForecast() {
        return codeForecast;
    }

    public void setCodeForecast(int codeForecast) {
        this.codeForecast = codeForecast;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public Date getDateVariationFollow() {
        return dateVariationFollow;
    }

    public void setDateVariationFollow(Date dateVariationFollow) {
        this.dateVariationFollow = dateVariationFollow;
    }

    public String getTimeTodayFollow() {
        return timeTodayFollow;
    }

    public void setTimeTodayFollow(String timeTodayFollow) {
        this.timeTodayFollow = timeTodayFollow;
    }

    public String getTimeTomorrowFollow() {
        return timeTomorrowFollow;
    }

    public void setTimeTomorrowFollow(String timeTomorrowFollow) {
        this.timeTomorrowFollow = timeTomorrowFollow;
    }
}
