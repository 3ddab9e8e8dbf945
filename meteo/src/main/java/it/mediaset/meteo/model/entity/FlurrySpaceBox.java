package it.mediaset.meteo.model.entity;

/**
 * Pairs an ad space name with an int type. The type reads 0 until it is set.
 */
public class FlurrySpaceBox {

    private String ad_space_name;
    private int type;

    /**
     *
     * @return
     *     The adSpaceName
     */
    public String getAd_space_name() {
        return ad_space_name;
    }

    /**
     *
     * @param ad_space_name
     *     The ad_space_name
     */
    public void setAd_space_name(String ad_space_name) {
        this.ad_space_name = ad_space_name;
    }

    /**
     *
     * @return
     *     The type
     */
    public int getType() {
        return type;
    }

    /**
     *
     * @param type
     *     The type
     */
    public void setType(int type) {
        this.type = type;
    }

}
