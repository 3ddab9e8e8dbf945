/*
 * Resolves a pressure-unit name to one of two constants whose code and unit strings are identical.
 */
package it.mediaset.meteo.type;

public enum TypePressureUnit {
    hPa("hPa", "hPa"),
    inHg("inHg", "inHg");

    private String mCode = "";
    private String mUnit = "";

    TypePressureUnit(String code, String type){
        mCode = code;
        mUnit = type;
    }

    /**
     * Compares against each code ignoring case, so "HPA" gives hPa and "inhg" gives inHg. Anything
     * else falls back to hPa, including null, since equalsIgnoreCase returns false for null.
     */
    public static TypePressureUnit getUnitPressureFromCode (String code){
        TypePressureUnit result = hPa;
        boolean find = false;
        TypePressureUnit [] allEnum = TypePressureUnit.values();
        for (int i=0; i<allEnum.length && !find;i++){
            TypePressureUnit current = allEnum[i];
            if (current.mCode.equalsIgnoreCase(code)){
                result = current;
                find = true;
            }
        }
        return result;
    }

    public String getCode() {
        return mCode;
    }

    public String getUnit() {
        return mUnit;
    }

}
