/*
 * Classifies mountain snowfall by code, or by min/max bands from 0 upward, with -99 meaning no
 * data and a max of -1 meaning no upper limit. Bands are checked in declaration order with
 * inclusive ends, so the earlier constant owns each shared edge. A negative value other than -99
 * ends on EXTREME, the last constant scanned.
 */
package it.mediaset.meteo.type;

public enum TypeSnowMountain {
    NO_DEFINED    (-99, -99f,  -99f,  "Non Disponibile",                 null),
    LIGHT         (1,   0.0f,  10f,     "Nevicata di debole intensit\u00e0 ",    "neve_debole"),
    MODERATE      (2,   10f,   30f,     "Nevicata di moderata intensit\u00e0", "neve_moderata"),
    /**
     * The int literals 60 and 100 widen to float for the constructor, so they behave exactly like
     * 60f and 100f.
     */
    HEAVY         (3,   30f,  60,     "Nevicata di forte intensit\u00e0",    ""),
    VERY_HEAVY    (4,   60f,   100,     "Nevicata molto forte intensit\u00e0",    ""),
    /**
     * EXTREME is the only open-ended band; the second clause of getTypeForecastFromValue reads its
     * max of -1 as no limit.
     */
    EXTREME       (5,   100f,  -1f,     "Nevicata extrema",    "");

    private int mCode           = -1;
    private float mMin          = -1f;
    private float mMax          = -1f;
    private String mDesc        = "";
    private String mSuffixIcon  = "";

    TypeSnowMountain(int code, float min, float max, String description, String iconSuffix){
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    // with no match, NO_DEFINED is returned
    public static TypeSnowMountain getTypeForecastFromCode(int code){
        TypeSnowMountain result = TypeSnowMountain.NO_DEFINED;
        TypeSnowMountain [] allEnum = TypeSnowMountain.values();
        boolean find = false;
        for (int i=0; i<allEnum.length && !find;i++){
            result = allEnum[i];
            if (result.getCode() == code){
                find = true;
            }
        }
        // Codes 1 to 5 and -99 are each used once, so the first match is the only one.
        return find ? result : TypeSnowMountain.NO_DEFINED;
    }

    // with no match, the last entry checked is returned
    public static TypeSnowMountain getTypeForecastFromValue (float value){

        TypeSnowMountain type = NO_DEFINED;

        if(value != -99.0f) {

            boolean found = false;
            TypeSnowMountain[] candidates = TypeSnowMountain.values();
            for (int i = 0; i < candidates.length && !found; i++) {
                type = candidates[i];
                float min = type.getMin();
                float max = type.getMax();
                // Shared edges go to the lower band: 10 gives LIGHT, 30 gives MODERATE, 60 gives
                // HEAVY and 100 gives VERY_HEAVY, while 100.5 gives EXTREME.
                if ((value >= min && value <= max)
                        || (value >= min && max == -1f)) {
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
