/*
 * Mutable holder for one ad size entry that loadAdSizeConfig parses from the server: width,
 * height, ad ID, mpt and mpopfx, exposed through plain getters and setters.
 */
package com.pelvozo.android.sdk;

public class AdSizeConfig {
    private int width;
    private int height;
    private int adId;
    private String mpt;
    private String mpopfx;

    /**
     * Values are stored as given; loadAdSizeConfig passes 0 for any missing number and "" for a
     * missing mpt.
     */
    public AdSizeConfig(int width, int height, int adId, String mpt, String mpopfx) {
        this.width = width;
        this.height = height;
        this.adId = adId;
        this.mpt = mpt;
        this.mpopfx = mpopfx;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getMpt() {
        return mpt;
    }

    public void setMpt(String mpt) {
        this.mpt = mpt;
    }

    public String getMpopfx() {
        return mpopfx;
    }

    public void setMpopfx(String mpopfx) {
        this.mpopfx = mpopfx;
    }

    @Override
    public String toString() {
        // Produces one line such as "Mpopfx: p; mpt: a; width: 320; height: 50; AdId: 7".
        return String.format("Mpopfx: %s; mpt: %s; width: %d; height: %d; AdId: %d", this.mpopfx, this.mpt, this.width, this.height, this.adId);
    }
}
