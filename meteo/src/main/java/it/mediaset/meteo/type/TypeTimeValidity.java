/*
 * Names the parts of the day that a forecast applies to, and resolves a constant from its numeric
 * code. Each constant has an Italian phrase, which serves as both its description and its icon
 * suffix.
 */
package it.mediaset.meteo.type;

/**
 * Tipologia previsione
 *
 */
public enum TypeTimeValidity {

    /**
     * getTypeForecastFromCode returns NO_DEFINED for any code outside 1 to 4. Its icon suffix is
     * empty, not a phrase.
     */
    NO_DEFINED  (-99, "Non Disponibile", ""),
    MOORNING    (1, "al mattino", "al mattino"),
    AFTERNOON   (2, "nel pomeriggio", "nel pomeriggio"),
    EVENING     (3, "la sera", "la sera"),
    NIGHT       (4, "nella notte", "nella notte");

    private int     mCode           = -1;
    private String  mDesc           = "";
    private String  mSuffixIcon     = "";


    TypeTimeValidity(int code, String desc, String suffixIcon){
        mCode = code;
        mDesc = desc;
        mSuffixIcon = suffixIcon;
    }


    public static TypeTimeValidity getTypeForecastFromCode(int code){
        TypeTimeValidity typeForecast = NO_DEFINED;
        boolean stop = false;

        TypeTimeValidity[] typeForecastArray = values();
        for(int i = 0; i < typeForecastArray.length && !stop; i++){
            TypeTimeValidity current = typeForecastArray[i];
            if(current.getCode() == code){
                stop = true;
                typeForecast = current;
            }
        }

        return typeForecast;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Setters change the enum constant itself, so every user of that constant sees the change.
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
