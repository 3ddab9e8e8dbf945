/*
 * Distance units whose code and display unit are the same string, looked up by code with metres as
 * the default.
 */
package it.mediaset.meteo.type;

public enum TypeDistanceUnit {

    CM("cm", "cm"),
    INCHES("inches", "inches"),
    M("m", "m"),
    FEET("ft", "ft"),
    MM("mm", "mm");

    private String mCode = "";
    private String mUnit = "";

    TypeDistanceUnit(String code, String unit) {
        this.mCode = code;
        this.mUnit = unit;
    }

    public static TypeDistanceUnit getUnitDistanceFromCode(String code) {
        TypeDistanceUnit type = TypeDistanceUnit.M;
        TypeDistanceUnit[] all = TypeDistanceUnit.values();

        boolean find = false;
        int i = 0;
        while (i < all.length && !find) {
            TypeDistanceUnit temp = all[i];
            // Matching ignores case, so "FT" gives FEET. An unknown code falls back to M, and so
            // does null, because equalsIgnoreCase returns false for it.
            if(temp.mCode.equalsIgnoreCase(code)) {
                find = true;
                type = temp;
            }
            i++;
        }
        return type;
    }

    public String getCode() {
        return mCode;
    }

    public String getUnit() {
        return mUnit;
    }
}
