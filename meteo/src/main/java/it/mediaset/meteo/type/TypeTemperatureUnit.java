/*
 * Lists the temperature units, each with a code, a shared degree sign and its own display symbol,
 * and resolves a unit from its code.
 */
package it.mediaset.meteo.type;

public enum TypeTemperatureUnit {

    DEGREE("celsius", "°", "°C"),
    FARENHEITH("farenheit", "°", "°F");

    private String mCode  = "";
    private String mUnit = "";
    private String mSimbol = "";

    TypeTemperatureUnit(String code, String unit, String simbol){
        mCode   = code;
        mUnit   = unit;
        mSimbol = simbol;
    }

    /**
     * Matches the code case-insensitively in declaration order. An unknown or null code falls back
     * to DEGREE, because equalsIgnoreCase returns false for null.
     */
    public static TypeTemperatureUnit getUnitTemperatureFromCode(String code){
        TypeTemperatureUnit unit = DEGREE;

        boolean stop = false;
        TypeTemperatureUnit[] unitArray = values();

        for(int i = 0; i < unitArray.length && !stop; i++){
            TypeTemperatureUnit current = unitArray[i];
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

    public String getSimbol() {
        return mSimbol;
    }

}
