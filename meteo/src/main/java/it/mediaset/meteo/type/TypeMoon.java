/*
 * Maps moon-phase codes 1 to 8 to constants with an Italian name, and falls back to NO_DEFINED for
 * any other code. Every constant is built with a null suffix, so getSuffixIcon returns null unless
 * setSuffixIcon has been called, and callers must handle that. The setters change the shared
 * constant for all users, and a changed code changes what the lookup matches.
 */
package it.mediaset.meteo.type;

public enum TypeMoon {
    /**
     * Phases follow the cycle from NEW_MOON at 1 to WANING_CRESCENT at 8, which is also the order
     * values() scans them after NO_DEFINED.
     */
    NO_DEFINED       (-99,"Non Disponibile",   null),
    NEW_MOON         (1, "Nuova",              null),
    WAXING_CRESCENT  (2, "Crescente",          null),
    FIRST_QUARTER    (3, "Primo Quarto",       null),
    WAXING_GIBBOUS   (4, "Gibbosa crescente",  null),
    FULL_MOON        (5, "Piena",              null),
    WANING_GIBBOUS   (6, "Gibbosa calante",    null),
    LAST_QUARTER     (7, "Ultimo quarto",      null),
    WANING_CRESCENT  (8, "Calante",            null);

    private int mCode               = -1;
    private String mDesc            = "";
    private String mSuffixIcon      = "";

    TypeMoon(int code, String description, String iconSuffix) {
        mCode = code;
        mDesc = description;
        mSuffixIcon = iconSuffix;
    }

    // with no match, NO_DEFINED is returned
    public static TypeMoon getTypeForecastFromCode(int code){
        TypeMoon result = TypeMoon.NO_DEFINED;
        TypeMoon[] allEnum = TypeMoon.values();
        boolean find = false;
        // Codes are unique, so a match is exact. -99 and any other unknown code yield NO_DEFINED.
        for (int i=0; i<allEnum.length && !find;i++){
            result = allEnum[i];
            if (result.getCode() == code){
                find = true;
            }
        }
        // result is reassigned on every pass, so without the find check an unknown code would
        // return WANING_CRESCENT.
        return find ? result : TypeMoon.NO_DEFINED;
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

}
