/*
 * Rounds a pixel width up to one of three target widths: 360, 720 or 1080.
 */
package it.mediaset.meteo.type;

public enum ResolutionWidth {

    RESOLUTION_WIDTH_1(  0, 360, 360),
    RESOLUTION_WIDTH_2(360, 720, 720),
    RESOLUTION_WIDTH_3(720,  -1, 1080);

    private int mWidthMin = 0;
    private int mWidthMax = 0;
    private int mWidthValue = 0;


    ResolutionWidth(int min, int max, int value){
        mWidthMin = min;
        mWidthMax = max;
        mWidthValue = value;
    }

    public static int getWidthFromValue(int width){
        ResolutionWidth typeFinal = RESOLUTION_WIDTH_1;

        ResolutionWidth[] all = ResolutionWidth.values();
        boolean find = false;
        int i = 0;
        while(i < all.length && !find) {
            ResolutionWidth type = all[i];

            float min = type.mWidthMin;
            float max = type.mWidthMax;

            // Ranges are inclusive and tried in order, so 360 gives 360 and 500 gives 720.
            // Anything above 720 matches the open range (max -1) and gives 1080. A negative width
            // keeps the default 360.
            if((width >= min && width <= max) || (width >= min && max == -1.0f)) {
                find = true;
                typeFinal = type;
            }
            i++;
        }

        return typeFinal.mWidthValue;
    }
}
