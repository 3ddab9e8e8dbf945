/*
 * Turns a wind direction code or a bearing in degrees into one of seventeen compass constants,
 * each holding a code, an inclusive degree range, a short description and an icon suffix. Both
 * lookups walk values() in declaration order and stop at the first hit. The degree lookup skips
 * the -99 no-data marker and sends bearings past the last range, up to 360, back to NORD. All
 * fields are mutable, so the setters change what both lookups return.
 */
package it.mediaset.meteo.type;

/**
 * Same ranges and codes as TypeDirectionSea, with short descriptions. Bounds are inclusive and the
 * first match in declaration order wins.
 */
public enum  TypeDirectionWind {

    /**
     * The range -99..-99 is never matched by the degree scan, because -99 returns before scanning
     * and no other value falls inside it.
     */
    NO_DEFINED(-99,     -99.0f,     -99.0f,  "Non Disponibile", null),
    /**
     * NORD begins at 0, so the wrap from 348.75 to 360 is handled after the scan, not by this
     * range.
     */
    NORD(               1,          0.0f,       11.25f, "Nord",  null),
    NORD_NORD_EST(      2,          11.25f,     33.75f, "NNE",   null),
    NORD_E(             3,          33.75f,     56.25f, "NE",    null),
    EST_NORD_EST(       4,          56.25f,     78.75f, "ENE",   null),
    EST(                5,          78.75f,     101.25f, "Est",  null),
    EST_SUD_EST(        6,          101.25f,    123.75f, "ESE",  null),
    SUD_EST(            7,          123.75f,    146.25f, "SE",   null),
    SUD_SUD_EST(        8,          146.25f,    168.75f, "SSE",  null),
    /**
     * SUD ends at 192.125 and SUD_SUD_OVEST starts there, so 192.125 itself goes to SUD as the
     * earlier entry.
     */
    SUD(                9,          168.75f,    192.125f, "Sud", null),
    SUD_SUD_OVEST(      10,         192.125f,   213.75f, "SSO",  null),
    SUD_OVEST(          11,         213.75f,    236.25f, "SO",   null),
    OVEST_SUD_OVEST(    12,         236.25f,    258.75f, "OSO",  null),
    OVEST(              13,         258.75f,    281.25f, "Ovest",null),
    OVEST_NORD_OVEST(   14,         281.25f,    303.75f, "ONO",  null),
    NORD_OVEST(         15,         303.75f,    326.25f, "NO",   null),
    NORD_NORD_OVEST(    16,         326.25f,    348.75f, "NNO",   null);

    private int mCode = -1;
    private float mMin = -1f;
    private float mMax = -1f;
    private String mDesc = "";
    /**
     * Every declared constant passes null here, and the constructor overwrites this initial empty
     * string.
     */
    private String mSuffixIcon = "";

    TypeDirectionWind(int code, float min, float max, String desc, String suffixIcon) {
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = desc;
        mSuffixIcon = suffixIcon;
    }

    /**
     * An unknown code returns NO_DEFINED.
     */
    public static TypeDirectionWind getTypeForecastFromCode(int code){
        TypeDirectionWind[] all = TypeDirectionWind.values();
        boolean find = false;
        TypeDirectionWind type = TypeDirectionWind.NO_DEFINED;
        int i = 0;
        while(i < all.length && !find) {
            type = all[i];
            int temp = type.getCode();
            if(code == temp) {
                find = true;
            }
            i++;
        }
        // The find flag matters because type always holds the last entry examined.
        return find ? type : TypeDirectionWind.NO_DEFINED;
    }

    /**
     * A value above 348.75 up to 360, for example 355, returns NORD; any other value outside every
     * range, for example -10, returns NO_DEFINED.
     */
    public static TypeDirectionWind getTypeForecastFromValue(float value) {
        TypeDirectionWind type = TypeDirectionWind.NO_DEFINED;
        // -99 is the no-data marker and maps straight to NO_DEFINED.
        if(value != -99f) {
            TypeDirectionWind[] all = TypeDirectionWind.values();
            boolean find = false;

            int i = 0;
            while(i < all.length && !find) {
                type = all[i];

                float min = type.getMin();
                float max = type.getMax();

                // The open-ended clause only applies when max is -1, which no constant here
                // declares. A shared bound such as 11.25 matches NORD before NORD_NORD_EST.
                if((value >= min && value <= max) || (value >= min && max == -1f)){
                    find = true;
                }
                i++;
            }
            if(!find) {
                // NaN fails every comparison, scans to the end and lands on NO_DEFINED; exactly
                // 360 gives NORD, anything above it NO_DEFINED.
                type = (value > 348.75f && value <= 360f) ? TypeDirectionWind.NORD : TypeDirectionWind.NO_DEFINED;
            }
        }

        return type;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * These setters mutate a shared enum constant, so changes affect all callers and the lookups
     * above.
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
