/*
 * Classifies a direction in degrees, or a numeric code from 1 to 16, into one of sixteen compass
 * sectors with an Italian description. It falls back to NO_DEFINED, whose code and bounds are -99.
 * Both lookups scan values() in declaration order and stop at the first match. The setters change
 * the shared enum constant, so a change is seen by every caller for the rest of the process.
 */
package it.mediaset.meteo.type;

public enum TypeDirectionSea {

    NO_DEFINED(-99,     -99.0f,     -99.0f,  "Non Disponibile", null),
    NORD(               1,          0.0f,       11.25f, "Nord",  null),
    NORD_NORD_EST(      2,          11.25f,     33.75f, "Nord Nord Est", null),
    NORD_E(             3 ,         33.75f,     56.25f, "Nord E", null),
    EST_NORD_EST(       4 ,         56.25f,     78.75f, "Est Nord Est", null),
    EST(                5 ,         78.75f,     101.25f, "Est", null),
    EST_SUD_EST(        6 ,         101.25f,    123.75f, "Est Sud Est", null),
    SUD_EST(            7 ,         123.75f,    146.25f, "Sud Est", null),
    SUD_SUD_EST(        8 ,         146.25f,    168.75f, "Sud Sud Est", null),
    SUD(                9 ,         168.75f,    192.125f, "Sud", null),
    SUD_SUD_OVEST(      10,         192.125f,   213.75f, "Sud Sud Ovest", null),
    SUD_OVEST(          11,         213.75f,    236.25f, "Sud Ovest", null),
    OVEST_SUD_OVEST(    12,         236.25f,    258.75f, "Ovest Sud Ovest", null),
    OVEST(              13,         258.75f,    281.25f, "Ovest", null),
    OVEST_NORD_OVEST(   14,         281.25f,    303.75f, "Ovest Nord Ovest", null),
    NORD_OVEST(         15,         303.75f,    326.25f, "Nord Ovest", null),
    NORD_NORD_OVEST(    16,         326.25f,    348.75f, "Nord Nord Ovest", null);

    private int mCode = -1;
    private float mMin = -1f;
    private float mMax = -1f;
    private String mDesc = "";
    /**
     * Every constant passes null here, so getSuffixIcon returns null unless setSuffixIcon has been
     * called.
     */
    private String mSuffixIcon = "";


    TypeDirectionSea(int code, float min, float max, String desc, String suffixIcon) {
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = desc;
        mSuffixIcon = suffixIcon;
    }

    /**
     * type is reassigned every iteration, which would leave the last entry, NORD_NORD_OVEST,
     * for an unknown code; an unknown code therefore returns NO_DEFINED.
     */
    public static TypeDirectionSea getTypeForecastFromCode(int code) {
        TypeDirectionSea[] all = TypeDirectionSea.values();
        boolean find = false;
        TypeDirectionSea type = TypeDirectionSea.NO_DEFINED;
        int i = 0;
        while(i < all.length && !find) {
            type = all[i];
            int temp = type.getCode();
            // Codes 1 to 16 and -99 are distinct, so at most one constant can match.
            if(code == temp) {
                find = true;
            }
            i++;
        }
        return find ? type : TypeDirectionSea.NO_DEFINED;
    }

    /**
     * A value above 348.75 up to 360, such as 350, returns NORD; any other value matching no range,
     * such as a negative other than -99, returns NO_DEFINED.
     */
    public static TypeDirectionSea getTypeForecastFromValue(float value) {
        TypeDirectionSea type = TypeDirectionSea.NO_DEFINED;
        // -99 marks a missing value; it skips the search and returns NO_DEFINED.
        if(value != -99f) {
            TypeDirectionSea[] all = TypeDirectionSea.values();
            boolean find = false;

            int i = 0;
            while(i < all.length && !find) {
                type = all[i];

                float min = type.getMin();
                float max = type.getMax();

                // Both bounds are inclusive and the scan stops at the first hit, so a boundary
                // goes to the earlier sector: 11.25 gives NORD and 33.75 gives NORD_NORD_EST. Most
                // sectors span 22.5 degrees; for example, 90 falls in EST (78.75 to 101.25). No
                // constant here has a max of -1, so only the closed test can match.
                if((value >= min && value <= max) || (value >= min && max == -1f)){
                    find = true;
                }
                i++;
            }
            if(!find) {
                type = (value > 348.75f && value <= 360f) ? TypeDirectionSea.NORD : TypeDirectionSea.NO_DEFINED;
            }
        }

        return type;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Changes the code on the shared constant, and getTypeForecastFromCode then matches against
     * the new code.
     */
    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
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
