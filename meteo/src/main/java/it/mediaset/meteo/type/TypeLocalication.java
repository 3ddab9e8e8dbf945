/*
 * Maps region codes, or two-letter region strings, to area constants. Each lookup returns a fixed
 * default when its input is -1, null or empty.
 */
package it.mediaset.meteo.type;

public enum TypeLocalication {
    NORTH_ITALY(0, "IN"),
    CENTER_ITALY(1, "IC"),
    SOUTH_AND_ISLAND_ITALY(2, "IS"),
    SCI_LOCALITY(3, "IM"),
    SEA_LOCALITY(4, "IB"),
    EUROPE(5, "Eu"),
    WORLD_EM_BOREALE(6, "WB"),
    WORLD_EM_AUSTRALE(7, "WA");

    private int mCode = -1;
    private String mType = "";

    TypeLocalication(int code, String type){
        mCode = code;
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public int getCode() {
        return mCode;
    }

    // with no match, the last entry checked is returned
    public static TypeLocalication getTypeLocalicationCode (int code){
        TypeLocalication [] allEnum = values();
        // For -1 the loop is skipped and this NORTH_ITALY default is returned as is. Codes 0 to 7
        // give their own constant, and any other code ends on WORLD_EM_AUSTRALE.
        TypeLocalication result = NORTH_ITALY;
        boolean find = false;
        if(code != -1) {
            for (int i = 0; i < allEnum.length && !find; i++) {
                result = allEnum[i];
                if (result.getCode() == code) {
                    find = true;
                }
            }
        }
        return result;
    }

    // with no match, the last entry checked is returned
    public static TypeLocalication getTypeLocalicationFromString (String type){
        TypeLocalication [] allEnum = values();
        // Null or empty input skips the loop and returns this EUROPE default.
        TypeLocalication result = EUROPE;
        boolean find = false;
        if(type != null && !type.isEmpty()) {
            for (int i = 0; i < allEnum.length && !find; i++) {
                result = allEnum[i];
                // The match ignores case, so "eu", "EU" and "Eu" all give EUROPE, and "in" gives
                // NORTH_ITALY.
                if (result.getType().equalsIgnoreCase(type)) {
                    find = true;
                }
            }
        }
        return result;
    }

}
