package it.mediaset.rtisdk.modules.analytics;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the measurement providers.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** value read with fromPattern and written with toPattern; "" when it does not parse. */
    public static String dateFormatter(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(value));
        } catch (ParseException e) {
            Log.w(TAG, "dateFormatter(" + value + "): " + e.getMessage());
            return "";
        }
    }

    /** A copy of map without its null keys and values, in the same order; null for null. */
    public static Map<String, String> removeNullItem(Map<String, String> map) {
        if (map == null) return null;
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) out.put(e.getKey(), e.getValue());
        }
        return out;
    }
}
