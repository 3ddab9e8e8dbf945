/*
 * Lists wind speed units, each with a code identical to its display unit, and resolves a unit from
 * its code.
 */
package it.mediaset.meteo.type;

public enum TypeVelocityUnit {

    KM_HOURS("Km/h", "Km/h"),
    MILES_HOURS("Mph", "Mph"),
    M_SECOND("m/s", "m/s"),
    NODE("nodi", "nodi");

    private String mCode = "";
    private String mUnit = "";

    TypeVelocityUnit(String code, String unit){
        mCode   = code;
        mUnit   = unit;
    }

    /**
     * Matches case-insensitively in declaration order, so "mph" gives MILES_HOURS. An unknown or
     * null code falls back to KM_HOURS.
     */
    public static TypeVelocityUnit getUnitVelocityFromCode(String code){
        TypeVelocityUnit unit = KM_HOURS;

        boolean stop = false;
        TypeVelocityUnit[] unitArray = values();

        for(int i = 0; i < unitArray.length && !stop; i++){
            TypeVelocityUnit current = unitArray[i];
            if(current.getCode().equalsIgnoreCase(code)){
                stop = true;
                unit = current;
            }
        }

        return unit;
    }

    public String getCode() {
        return mCode;
    }

    public String getUnit() {
        return mUnit;
    }

}
