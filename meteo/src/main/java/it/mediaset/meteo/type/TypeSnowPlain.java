/*
 * Maps snowfall amounts to intensity levels with Italian labels, and resolves a level from its
 * numeric code. Each constant holds a code, a min–max range, a description and an icon suffix.
 * getTypeForecastFromValue takes the first constant in declaration order whose range holds the
 * value, and getTypeForecastFromCode takes the first one with an equal code. Both return
 * NO_DEFINED when nothing matches.
 */
package it.mediaset.meteo.type;

/**
 * Tipologia previsione Precipitazioni
 *
 * 1) Neve Debole   : 0-5 cm
 *    Neve Moderata : 5-15 cm
 *    Neve Forte    : 15-30 cm
 */
public enum TypeSnowPlain {

    /**
     * NO_DEFINED uses -99 for every number, the same missing-value marker that
     * getTypeForecastFromValue rejects before scanning.
     */
    NO_DEFINED   (-99, -99, -99  , "Non Disponibile"              , null ),
    LIGHT        ( 1 ,  0 , 5    , "Nevicata di debole intensità ", "neve_debole" ),
    MODERATE     ( 2 ,  5 , 15   , "Nevicata di moderata intensità", "neve_moderata" ),
    /**
     * HEAVY, VERY_HEAVY and EXTREME all carry code 3, so a lookup of code 3 returns HEAVY, the
     * first of them in declaration order.
     */
    HEAVY        ( 3 ,  15, 30   , "Nevicata di forte intensità"  , "" ),
    VERY_HEAVY   ( 3 ,  30, 60   , "Nevicata molto forte intensità"  , "" ),
    EXTREME      ( 3 ,  60, -1   , "Nevicata extrema"  , "" );

    private int     mCode           = -1;
    private float   mMin            = -1;
    private float   mMax            = -1;
    private String  mDesc           = "";
    private String  mSuffixIcon     = "";

    TypeSnowPlain(int code, float min, float max, String desc, String suffixIcon){
        mCode = code;
        mMin  = min;
        mMax  = max;
        mDesc = desc;
        mSuffixIcon = suffixIcon;
    }


    public static TypeSnowPlain getTypeForecastFromCode(int code){
        TypeSnowPlain typeForecast = NO_DEFINED;
        boolean stop = false;

        TypeSnowPlain[] snowPlainTypeArray = values();
        for(int i = 0; i < snowPlainTypeArray.length && !stop; i++){
            TypeSnowPlain current = snowPlainTypeArray[i];
            if(current.getCode() == code){
                typeForecast = current;
                stop = true;
            }
        }

        return typeForecast;
    }

    public static TypeSnowPlain getTypeForecastFromValue(float value){
        TypeSnowPlain typeForecast = NO_DEFINED;
        // -99 is skipped so the missing-value marker matches nothing. Neighbouring ranges share
        // their ends and the first match wins, so 5 gives LIGHT, 15 gives MODERATE and 100 gives
        // EXTREME through its open upper bound. A negative value such as -1 fits no range and
        // stays NO_DEFINED.
        if(value != -99){
            boolean stop = false;
            TypeSnowPlain[] cloudSkyTypeArray = values();
            for(int i = 0; i < cloudSkyTypeArray.length && !stop; i++){
                TypeSnowPlain current = cloudSkyTypeArray[i];
                float min = current.getMin();
                float max = current.getMax();

                // a max of -1 means the range has no upper bound
                if(((value >= min) && value <= max) || ((value >= min) && (max == -1))){
                    typeForecast = current;
                    stop = true;
                }
            }
        }

        return typeForecast;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Setters change the enum constant itself, so every user of that constant sees the new value
     * for the rest of the process.
     */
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
