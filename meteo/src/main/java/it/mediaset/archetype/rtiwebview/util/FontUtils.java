/*
 * Caches Typeface objects loaded from app assets, keyed by asset path, in a single process-wide
 * instance reached through getInstance.
 */
package it.mediaset.archetype.rtiwebview.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    private static FontUtils _instance;

    private Map<String, Typeface> mTypefaces = new HashMap<String, Typeface>();

    public static FontUtils getInstance() {
        if (_instance == null) {
            _instance = new FontUtils();
        }
        return _instance;
    }

    private FontUtils() {

    }

    public Typeface loadTypeFace(Context context, String typefaceAssetPath) {

        Typeface tf = null;

        try {

            // A cache hit skips asset loading. A failed load throws into the catch and returns
            // null, and null is never cached, so a bad path is retried on every call.
            if (mTypefaces.containsKey(typefaceAssetPath)) {
                tf = mTypefaces.get(typefaceAssetPath);
            } else {

                AssetManager am = context.getAssets();

                if (am != null) {
                    tf = Typeface.createFromAsset(am, typefaceAssetPath);

                    if (tf != null) {
                        mTypefaces.put(typefaceAssetPath, tf);
                    }
                }
            }
        } catch (Exception e) {
            // missing or invalid font: return what was loaded so far
        }
        return tf;
    }

}
