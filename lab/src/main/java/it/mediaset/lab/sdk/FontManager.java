/*
 * A lazily created, process-wide singleton that loads the four Metropolis font weights from
 * resources and caches each Typeface by its enum value, so a weight is read from resources only
 * until a lookup of it succeeds.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    private static FontManager instance;

    private final Map<RTILabFont, Typeface> typefaceMap = new HashMap<>();

    private FontManager() {}

    public static FontManager getInstance() {
        if(instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * When the resource is missing, the exception is printed and nothing is cached, so null is
     * returned and the next call tries again; the context is used only for such a load.
     */
    public Typeface getTypefaceFor(Context context, RTILabFont font) {
        if(typefaceMap.get(font) == null) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, getFontResId(font));
                typefaceMap.put(font, typeface);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return typefaceMap.get(font);
    }

    private int getFontResId(RTILabFont font) {
        switch (font) {
            case METROPOLIS_REGULAR:
                return R.font.metropolis_regular;
            case METROPOLIS_LIGHT:
                return R.font.metropolis_light;
            case METROPOLIS_MEDIUM:
                return R.font.metropolis_medium;
            case METROPOLIS_SEMIBOLD:
                return R.font.metropolis_semibold;
            // Falls back to the regular weight for any constant that has no case of its own.
            default:
                return R.font.metropolis_regular;
        }
    }

    public enum RTILabFont {
        METROPOLIS_LIGHT,
        METROPOLIS_MEDIUM,
        METROPOLIS_REGULAR,
        METROPOLIS_SEMIBOLD
    }
}
