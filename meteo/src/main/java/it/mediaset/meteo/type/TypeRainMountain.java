/*
 * Classifies mountain rainfall by code, or by min/max bands starting at 1, with -99 as the no-data
 * marker and a max of -1 meaning no upper limit. Unlike the other band lookups here, a value that
 * fits no band returns NO_DEFINED rather than the last constant scanned.
 */
package it.mediaset.meteo.type;

public enum TypeRainMountain {
    NO_DEFINED          (-99, -99f,   -99f, "Non Disponibile",             null),
    LIGHT_RAIN          (1,   1f,   20f,    "pioggia debole",   ""),
    /**
     * Adjacent bands share their edges, and the scan runs in declaration order. So 20 is
     * LIGHT_RAIN, 50 is MODERATE_RAIN and 80 is STRONG_RAIN.
     */
    MODERATE_RAIN       (2,   20f,  50f,    "pioggia moderata", ""),
    STRONG_RAIN         (3,   50f,  80f,    "pioggia forte",    ""),
    VERY_STRONG_RAIN    (4,   80f,  -1f,    "pioggia molto forte",    "");

    private int mCode           = -1;
    private float mMin          = -1f;
    private float mMax          = -1f;
    private String mDesc        = "";
    private String mSuffixIcon  = "";

    TypeRainMountain(int code, float min, float max, String description, String iconSuffix){
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    // with no match, NO_DEFINED is returned
    public static TypeRainMountain getTypeForecastFromCode(int code){
        TypeRainMountain result = TypeRainMountain.NO_DEFINED;
        TypeRainMountain [] allEnum = TypeRainMountain.values();
        boolean find = false;
        for (int i=0; i<allEnum.length && !find;i++){
            result = allEnum[i];
            if (result.getCode() == code){
                find = true;
            }
        }
        return find ? result : TypeRainMountain.NO_DEFINED;
    }

    // with no match, NO_DEFINED is returned
    public static TypeRainMountain getTypeForecastFromValue (float value){

        TypeRainMountain type = NO_DEFINED;

        if(value != -99.0f) {

            boolean found = false;
            TypeRainMountain[] candidates = TypeRainMountain.values();
            for (int i = 0; i < candidates.length && !found; i++) {
                type = candidates[i];
                float min = type.getMin();
                float max = type.getMax();
                // NO_DEFINED's band of -99 to -99 never matches here, because -99 is filtered out
                // above.
                if ((value >= min && value <= max)
                        || (value >= min && max == -1f)) {
                    found = true;
                }
            }
            // When nothing matches, the loop leaves type on VERY_STRONG_RAIN. This reset is what
            // makes a value below 1, such as 0.5 or a negative amount, return NO_DEFINED.
            if (!found) {
                type = NO_DEFINED;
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
