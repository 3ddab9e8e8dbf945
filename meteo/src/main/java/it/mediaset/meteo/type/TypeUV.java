/*
 * Sorts UV index values into five levels with Italian labels, and resolves a level from its
 * numeric code. Each constant holds a code, an inclusive min–max range and a description, and
 * every icon suffix is null. getTypeForecastFromValue returns the first constant in declaration
 * order whose range holds the value, and getTypeForecastFromCode returns the one with an equal
 * code. Both default to NO_DEFINED.
 */
package it.mediaset.meteo.type;

/**
 * Tipologia previsione UV
 *
 * 0-2:  Debole
 * 3-5:  Media
 * 6-7:  Elevata
 * 8-10: Molto Elevata
 * >=11: Estrema
 */
public enum TypeUV {

    NO_DEFINED   (-99, -99, -99, "Non Disponibile", null ),
    WEAK         ( 1 ,  0 , 2  , "debole", null ),
    MODERATE     ( 2 ,  3 , 5  , "medio", null ),
    HIGH         ( 3 ,  6 , 7  , "elevato", null ),
    VERY_HIGH    ( 4 ,  8 , 10 , "molto elevato", null ),
    /**
     * EXTREME's max of -1 marks an open upper bound, so 11 and anything above it, such as 14.5,
     * map here.
     */
    EXTREME      ( 5 ,  11, -1 , "estremo", null );


    private int     mCode           = -1;
    private float   mMin            = -1;
    private float   mMax            = -1;
    private String  mDesc           = "";
    private String  mSuffixIcon     = "";

    TypeUV(int code, float min, float max, String desc, String suffixIcon){
        mCode = code;
        mMin  = min;
        mMax  = max;
        mDesc = desc;
        mSuffixIcon = suffixIcon;
    }


    public static TypeUV getTypeForecastFromCode(int code){
        TypeUV typeForecast = NO_DEFINED;
        boolean stop = false;

        TypeUV[] cloudSkyTypeArray = values();
        for(int i = 0; i < cloudSkyTypeArray.length && !stop; i++){
            TypeUV current = cloudSkyTypeArray[i];
            if(current.getCode() == code){
                typeForecast = current;
                stop = true;
            }
        }

        return typeForecast;
    }

    public static TypeUV getTypeForecastFromValue(float value){
        TypeUV typeForecast = NO_DEFINED;
        // -99 is the missing-value marker and is rejected before the scan. The bounds are whole
        // numbers with gaps between them. A fractional reading such as 2.5 is above WEAK's max of
        // 2 and below MODERATE's min of 3, so it matches nothing and returns NO_DEFINED. Negative
        // values do the same.
        if(value != -99){
            boolean stop = false;
            TypeUV[] cloudSkyTypeArray = values();
            for(int i = 0; i < cloudSkyTypeArray.length && !stop; i++){
                TypeUV current = cloudSkyTypeArray[i];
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
