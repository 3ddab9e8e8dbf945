/*
 * Sorts a ratio into one of five label strings by range.
 */
package it.mediaset.meteo.type;

public enum AspectRatio {

    ASPECT_RATIO_1(0.0f, 1.333333f, "4x3"),
    ASPECT_RATIO_2(1.333333f, 1.5f, "2x3"),
    ASPECT_RATIO_3(1.5f, 1.6f, "16x10"),
    ASPECT_RATIO_4(1.6f, 1.666667f, "5x3"),
    ASPECT_RATIO_5(1.666667f, -1.0f, "16x9");

    private float mRatioMin = 0.0f;
    private float mRatioMax = 0.0f;
    private String mValue = "";

    AspectRatio(float min, float max, String value) {
        mRatioMin = min;
        mRatioMax = max;
        mValue = value;
    }

    public static String getAspectRatioFromValue(float ratio) {
        AspectRatio aspectRatioFinal = ASPECT_RATIO_1;

        AspectRatio[] all = AspectRatio.values();
        boolean find = false;
        int i = 0;
        while (i < all.length && !find) {
            AspectRatio type = all[i];

            float min = type.mRatioMin;
            float max = type.mRatioMax;

            // Entries are tried in order and ranges are inclusive, so a boundary such as 1.5 goes
            // to the earlier ASPECT_RATIO_2 ("2x3"). A max of -1 marks the open top range, so 1.78
            // gives "16x9". A ratio matching nothing, such as a negative one, keeps the default
            // "4x3".
            if ((ratio >= min && ratio <= max) || (ratio >= min && max == -1.0f)) {
                find = true;
                aspectRatioFinal = type;
            }
            i++;
        }

        return aspectRatioFinal.mValue;
    }
}
