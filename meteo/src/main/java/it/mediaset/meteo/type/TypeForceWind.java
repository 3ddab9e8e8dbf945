/*
 * Classifies a wind value, by numeric code or by value, into one of six force bands from calm to
 * storm with an Italian description, or into NO_DEFINED. Both lookups scan values() in declaration
 * order and stop at the first match. The setters change the shared enum constant for every caller.
 */
package it.mediaset.meteo.type;

public enum TypeForceWind {
    /**
     * NO_DEFINED uses -99 for its code and bounds, so getTypeForecastFromCode(-99) also finds it.
     */
    NO_DEFINED(-99,     -99.0f,     -99.0f,  "Non Disponibile",  null),
    CALM(               1,          0.0f,       1.0f, "Calma di vento",   null),
    LIGHT(              2,          1.0f,       16.0f, "Vento Debole",    null),
    MODERATE(           3,          16.0f,      38.0f, "Vento Moderato",  null),
    HEAVY(              4,          38.0f,      63.0f, "Vento Forte",     null),
    STROM_SEA(          4,          63.0f,      88.0f, "Burrasca",        null),
    STORM(              5,          88.0f,      -1f,    "Tempesta",       null);

    private int mCode = -1;
    private float mMin = -1f;
    private float mMax = -1f;
    private String mDesc = "";
    /**
     * Every constant passes null here, so getSuffixIcon returns null unless setSuffixIcon has been
     * called.
     */
    private String mSuffixIcon = "";

    TypeForceWind(int code, float min, float max, String desc, String suffixIcon) {
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = desc;
        mSuffixIcon = suffixIcon;
    }

    /**
     * HEAVY and STROM_SEA share code 4, so code 4 always returns HEAVY. An unknown code returns
     * NO_DEFINED.
     */
    public static TypeForceWind getTypeForecastFromCode(int code) {
        TypeForceWind[] all = TypeForceWind.values();
        boolean find = false;
        TypeForceWind type = TypeForceWind.NO_DEFINED;
        int i = 0;
        while(i < all.length && !find) {
            type = all[i];
            int temp = type.getCode();
            if(code == temp) {
                find = true;
            }
            i++;
        }
        return find ? type : TypeForceWind.NO_DEFINED;
    }

    public static TypeForceWind getTypeForecastFromValue(float value) {
        TypeForceWind type = TypeForceWind.NO_DEFINED;
        // -99 marks a missing value and returns NO_DEFINED without searching.
        if(value != -99f) {
            TypeForceWind[] all = TypeForceWind.values();
            boolean find = false;

            int i = 0;
            while(i < all.length && !find) {
                type = all[i];

                float min = type.getMin();
                float max = type.getMax();

                // Bounds are inclusive and the first hit wins, so 1.0 gives CALM, 16 gives LIGHT
                // and 20 gives MODERATE. STORM's max of -1 makes its band open-ended, so 100
                // passes the second test (100 >= 88) and gives STORM.
                if((value >= min && value <= max) || (value >= min && max == -1f)){
                    find = true;
                }
                i++;
            }
        }

        return type;
    }

    public int getCode() {
        return mCode;
    }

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
