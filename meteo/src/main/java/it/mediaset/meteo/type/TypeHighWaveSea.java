/*
 * Classifies sea state either by code or by a wave-height value tested against each constant's
 * min/max band, and returns NO_DEFINED for the -99 marker. Bands are checked in declaration order
 * with both ends inclusive, and a max of -1 means no upper limit. Because of this order, the
 * earlier constant owns any boundary two bands share.
 */
package it.mediaset.meteo.type;

public enum TypeHighWaveSea {
    NO_DEFINED  (-99, 	        -99f,   -99f,   "non disponibile", null),
    CALM        (1,             0.0f,   0.1f,       "calmo",                       null),
    MODERATE_SWELL (2,          0.1f,   0.5f,   "poco mosso",                   null),
    ROUGH          (3,          0.5f,   1.25f,  "mosso",                        null),
    HEAVY          (4,          1.25f,  2.5f,   "molto mosso",                  null),
    /**
     * HEAVY and VERY_ROUGH both carry code 4. The code lookup returns HEAVY, the one declared
     * first, while the value lookup tells them apart by band.
     */
    VERY_ROUGH     (4,          2.5f,   6.0f,   "agitato",                      null),
    BIG            (5,          6.0f,   9.0f,   "grosso",                       null),
    VERY_BIG       (6,          9.0f,   14.0f,  "molto grosso",                 null),
    STORMY         (7,          14.0f,  -1f,    "tempestoso",                   null);

    private int mCode                   = -1;
    private float mMin                  = -1f;
    private float mMax                  = -1f;
    private String mDesc                = "";
    private String mSuffixIcon          = "";

    TypeHighWaveSea(int code, float min, float max, String description, String iconSuffix) {
        mCode = code;
        mMin = min;
        mMax = max;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    // with no match, NO_DEFINED is returned
    public static TypeHighWaveSea getTypeForecastFromCode(int code){
        TypeHighWaveSea result = TypeHighWaveSea.NO_DEFINED;
        TypeHighWaveSea [] allEnum = TypeHighWaveSea.values();
        boolean find = false;
        for (int i=0; i<allEnum.length && !find;i++){
            result = allEnum[i];
            if (result.getCode() == code){
                find = true;
            }
        }
        // result always holds the last constant scanned, so the find flag, not result, decides
        // whether a match happened.
        return find ? result : TypeHighWaveSea.NO_DEFINED;
    }

    // with no match, the last entry checked is returned
    public static TypeHighWaveSea getTypeForecastFromValue (float value){

        TypeHighWaveSea type = NO_DEFINED;

        // This is an exact float comparison against the -99 marker; any other value, other
        // negatives included, enters the scan.
        if(value != -99f) {

            boolean found = false;
            TypeHighWaveSea[] candidates = TypeHighWaveSea.values();
            for (int i = 0; i < candidates.length && !found; i++) {
                type = candidates[i];
                float min = type.getMin();
                float max = type.getMax();
                // NO_DEFINED's band is -99 to -99, which the guard above already rules out, so
                // real matches start at CALM. Shared edges go to the lower band: 0.5 gives
                // MODERATE_SWELL, not ROUGH. 20 gives STORMY through the open-ended clause, and -3
                // matches nothing and leaves STORMY.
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
