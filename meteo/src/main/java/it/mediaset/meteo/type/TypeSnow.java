/*
 * Classifies snowfall by code, or by min/max bands, with -99 meaning no data and a max of -1
 * meaning no upper limit. The value lookup checks bands in declaration order with inclusive ends
 * and has no gap handling, so an amount that fits no band ends on HEAVY, the last constant
 * scanned.
 */
package it.mediaset.meteo.type;

public enum TypeSnow {
    NO_DEFINED    (-99, -99f,  -99f,  "Non Disponibile",                 null),
    /**
     * LIGHT stops at 0.9999 and MODERATE begins at 1. HEAVY's empty suffix differs from
     * NO_DEFINED's null, so getSuffixIcon may return either.
     */
    LIGHT         (1,   0.0f,  0.9999f,"Nevicata di debole intensit\u00e0 ",    "neve_debole"),
    MODERATE      (2,   1f,   5f,     "Nevicata di moderata intensit\u00e0", "neve_moderata"),
    /**
     * 5 is both MODERATE's max and HEAVY's min. MODERATE is checked first, so exactly 5 is
     * MODERATE and HEAVY covers amounts above 5.
     */
    HEAVY         (3,   5f,  -1f,     "Nevicata di forte intensit\u00e0",    "");

    private int mCode           = -1;
    private float mMin          = -1f;
    private float mMax          = -1f;
    private String mDesc        = "";
    private String mSuffixIcon  = "";

    TypeSnow(int code, float min, float max, String description, String iconSuffix){
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    // with no match, NO_DEFINED is returned
    public static TypeSnow getTypeForecastFromCode(int code){
        TypeSnow result = TypeSnow.NO_DEFINED;
        TypeSnow [] allEnum = TypeSnow.values();
        boolean find = false;
        for (int i=0; i<allEnum.length && !find;i++){
            result = allEnum[i];
            if (result.getCode() == code){
                find = true;
            }
        }
        return find ? result : TypeSnow.NO_DEFINED;
    }

    // with no match, the last entry checked is returned
    public static TypeSnow getTypeForecastFromValue (float value){

        TypeSnow type = NO_DEFINED;

        // This is an exact float comparison with the marker, and any other value goes through the
        // band scan. For example, 0.5 gives LIGHT, 3 gives MODERATE, and 12 gives HEAVY through
        // its open upper end.
        if(value != -99.0f) {

            boolean found = false;
            TypeSnow[] candidates = TypeSnow.values();
            for (int i = 0; i < candidates.length && !found; i++) {
                type = candidates[i];
                float min = type.getMin();
                float max = type.getMax();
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
