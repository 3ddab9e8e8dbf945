package it.mediaset.meteo.model.entity;

/**
 * One follow event read back from the bigData API: its name e and, from its "p" object, the
 * locality, the value and whether it was read.
 */
public class FollowBigData {
    private String e;
    private boolean readed;
    private String location;
    private String value;

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
