/*
 * Maps the integer weather-condition codes in the forecast data to constants that each carry an
 * Italian description and a suffix string. Callers turn a code into a constant with
 * getTypeForecastFromCode, then read getDesc and getSuffixIcon; an unknown code falls back to
 * NO_DEFINED. Each constant holds its own mutable fields, so a setter call changes that constant
 * for every caller in the process. It also changes what the code lookup matches from then on.
 */
package it.mediaset.meteo.type;

/**
 * Codes run from 1 to 36 plus the two negative markers, and each is used once, so a code picks at
 * most one constant. Descriptions and suffixes are not unique: COVERED and SKY_COVERED_NIGHT share
 * both, so neither value maps back to a single constant.
 */
public enum  TypeForecast {
    NO_DEFINED                       (-99, "---",                         "error_placeholder"),
    ERROR                            (-98, "---",                         "errore"),
    COVERED                          (1, "coperto",                       "cielo_coperto"),
    CLEAR_NIGHT                      (2, "sereno",                        "sereno_notte"),
    THICK_FOG                        (3, "nebbia fitta",                  "nebbia_fitta"),
    FOG_NIGHT                        (4, "banchi di nebbia",              "banchi_di_nebbia_notte"),
    CLEAR_DAY                        (5, "soleggiato",                    "sereno_giorno"),
    FOG_DAY                          (6, "banchi di nebbia",              "banchi_di_nebbia_giorno"),
    LIGHT_SNOW                       (7, "neve debole",                   "neve_debole"),
    MODERATE_SNOW                    (8, "neve moderata",                 "neve_moderata"),
    FLURRY_SNOW                      (9, "neve forte",                    "rovesci_di_neve"),
    CLOUDY_DAY                       (10, "cielo in gran parte nuvoloso", "gran_parte_nuvoloso_giorno"),
    CLOUDY_NIGHT                     (11, "cielo in gran parte nuvoloso", "gran_parte_nuvoloso_notte"),
    CLOUDY_AND_LIGHT_RAIN_NIGHT      (12, "nuvoloso con pioggia debole",  "nuvoloso_con_pioggia_debole_notte"),
    CLOUDY_AND_MODERATE_RAIN_NIGHT   (13, "nuvoloso con pioggia moderata","nuvoloso_con_pioggia_moderata_notte"),
    CLOUDY_AND_SHOWER_RAIN_NIGHT     (14, "nuvoloso con rovesci",         "nuvoloso_con_rovesci_notte"),
    CLOUDY_AND_LIGHT_RAIN_DAY        (15, "nuvoloso con pioggia debole",  "nuvoloso_con_pioggia_debole_giorno"),
    CLOUDY_AND_MODERATE_RAIN_DAY     (16, "nuvoloso con pioggia moderata","nuvoloso_con_pioggia_moderata_giorno"),
    CLOUDY_AND_SHOWER_RAIN_DAY       (17, "nuvoloso con rovesci",         "nuvoloso_con_rovesci_giorno"),
    LIGHT_RAIN                       (18, "pioggia debole",               "pioggia_debole"),
    MODERATE_RAIN                    (19, "pioggia moderata",             "pioggia_moderata"),
    SHOWER_RAIN                      (20, "pioggia forte",                "pioggia_forte"),
    MOSTLY_SUNNY                     (21, "prevalentemente soleggiato",   "prevalentemente_soleggiato"),
    PARTLY_CLOUD_NIGHT               (22, "poco nuvoloso",                "poco_nuvoloso_notte"),
    STORM                            (23, "temporale",                    "temporale"),
    CLOUDY_AND_STORM_NIGHT           (24, "nuvoloso con temporale",       "nuvoloso_con_temporale_notte"),
    CLOUDY_AND_STORM_DAY             (25, "nuvoloso con temporale",       "nuvoloso_con_temporale_giorno"),
    VARIABLE_NIGHT                   (26, "variabile",                    "variabile_notte"),
    VARIABLE_DAY                     (27, "variabile",                    "variabile_giorno"),
    SKY_COVERED_NIGHT                (28, "coperto",                      "cielo_coperto"),
    THICK_FOG_NIGHT                  (29, "nebbia fitta",                 "nebbia_fitta"),
    LIGHT_SNOW_NIGHT                 (30, "neve debole",                  "neve_debole"),
    MODERATE_SNOW_NIGHT              (31, "neve moderata",                "neve_moderata"),
    FLURRY_SNOW_NIGHT                (32, "neve forte",                   "rovesci_di_neve"),
    LIGHT_RAIN_NIGHT                 (33, "pioggia debole",               "pioggia_debole"),
    MODERATE_RAIN_NIGHT              (34, "pioggia moderata",             "pioggia_moderata"),
    SHOWER_RAIN_NIGHT                (35, "pioggia forte",                "pioggia_forte"),
    STORM_NIGHT                      (36, "temporale",                    "temporale");

    /**
     * The constructor overwrites all three defaults for every constant, so these initial values
     * are never observed.
     */
    private int mCode                   = -1;
    private String mDesc                = "";
    private String mSuffixIcon          = "";

    TypeForecast(int code, String description, String iconSuffix) {
        mCode = code;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose current code equals
     * the argument, or NO_DEFINED when none does. For example, 36 gives STORM_NIGHT and 0 gives
     * NO_DEFINED; -99 also gives NO_DEFINED, but through a direct match.
     */
    public static TypeForecast getTypeForecastFromCode(int code){
        TypeForecast result = TypeForecast.NO_DEFINED;
        TypeForecast [] allEnum = TypeForecast.values();
        boolean find = false;
        // The find flag stops the scan at the first hit, so if setCode ever gives two constants
        // the same code, the one declared earlier wins.
        for (int i=0; i<allEnum.length && !find;i++){
            TypeForecast current = allEnum[i];
            if (current.getCode() == code){
                result = current;
                find = true;
            }
        }
        return result;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Rewrites the code on the shared constant; getTypeForecastFromCode reads it at call time, so
     * the old code stops resolving to this constant.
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
}
