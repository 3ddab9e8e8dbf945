/*
 * Classifies rainfall by code, or by placing an amount into min/max bands, with -99 meaning no
 * data and a max of -1 meaning no upper limit. Bands are checked in declaration order with
 * inclusive ends. Unlike the other band lookups here, the value lookup also gives an amount that
 * falls in the gap between two bands to the lower band.
 */
package it.mediaset.meteo.type;

public enum TypeRain {
    NO_DEFINED    (-99, -99f,  -99f,  "Non Disponibile",       null),
    /**
     * MIZZLE ends at 0.9999 and LIGHT_RAIN starts at 1, which leaves a small gap that the gap
     * clause in getTypeForecastFromValue covers.
     */
    MIZZLE        (1,   0.0f,  0.9999f,"pioviggine ",    ""),
    LIGHT_RAIN    (2,   1f,   2f,     "pioggia debole",   ""),
    MODERATE_RAIN (3,   3f,   6f,     "pioggia moderata", ""),
    HEAVY_RAIN    (4,   7f,   10f,    "pioggia forte",    ""),
    SHOWER_RAIN   (5,   11f,  30f,    "rovescio",         ""),
    /**
     * 30 is both SHOWER_RAIN's max and CLOUD_BURST's min. The scan reaches SHOWER_RAIN first, so
     * exactly 30 is SHOWER_RAIN and only amounts above 30 are CLOUD_BURST.
     */
    CLOUD_BURST   (6,   30f,   -1f,    "nubifragio",       "");

    private int mCode           = -1;
    private float mMin          = -1f;
    private float mMax          = -1f;
    private String mDesc        = "";
    private String mSuffixIcon  = "";

    TypeRain(int code, float min, float max, String description, String iconSuffix){
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    // with no match, NO_DEFINED is returned
    public static TypeRain getTypeForecastFromCode(int code){
        TypeRain result = TypeRain.NO_DEFINED;
        TypeRain [] allEnum = TypeRain.values();
        boolean find = false;
        for (int i=0; i<allEnum.length && !find;i++){
            result = allEnum[i];
            if (result.getCode() == code){
                find = true;
            }
        }
        return find ? result : TypeRain.NO_DEFINED;
    }

    // with no match, the last entry checked is returned
    public static TypeRain getTypeForecastFromValue (float value){

        TypeRain type = NO_DEFINED;

        if(value != -99.0f) {

            boolean found = false;
            TypeRain[] candidates = TypeRain.values();
            for (int i = 0; i < candidates.length && !found; i++) {
                type = candidates[i];
                float min = type.getMin();
                float max = type.getMax();
                // A value between this band's max and the next band's min goes to this band.
                float nextMin = (i + 1 < candidates.length) ? candidates[i + 1].getMin() : max;
                if ((value >= min && value <= max)
                        || (value >= min && max == -1f)
                        || (type != NO_DEFINED && value > max && value < nextMin)) {
                    found = true;
                }
            }
        }

        return type;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getSuffixIcon() {
        return mSuffixIcon;
    }

    public void setSuffixIcon(String suffixIcon) {
        this.mSuffixIcon = suffixIcon;
    }

    public float getMin() {
        return mMin;
    }

    public void setMin(float min) {
        this.mMin = min;
    }

    public float getMax() {
        return mMax;
    }

    public void setMax(float max) {
        this.mMax = max;
    }
}
