package it.mediaset.meteo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * typeface utility
 */
public class FontUtil {
	/**
	 * Lazily created single instance; the typeface cache lives as long as it does.
	 */
	private static FontUtil _instance;
	private Map<String, Typeface> mTypefaces = new HashMap<String, Typeface>();
	
	private FontUtil() {
		
	}
	
	public static FontUtil getInstance(){
		if(_instance==null){
			_instance = new FontUtil();
		}
		return _instance;
	}

	/**
	 * Returns a typeface from assets, cached after the first load
	 * 
	 * @param context
	 *            a context to retrieve typeface
	 * @param name
	 *            typeface name
	 * @return the Typeface instance, or null on failure
	 */
	public Typeface loadTypeFace(final Context context, final String name) {
		// Cached by asset name. Failed loads are not cached and are retried on the next call, and
		// any exception, such as a missing asset, yields null.
		try {
			if (mTypefaces.containsKey(name)) {
				return mTypefaces.get(name);
			} else {
				final AssetManager assets = context.getAssets();
				if (assets == null) {
					return null;
				}
				final Typeface typeFace = Typeface.createFromAsset(assets, name);
				if (typeFace == null) {
					return typeFace;
				}
				try {
					mTypefaces.put(name, typeFace);
				} catch (final Exception e) {
				}
				return typeFace;
			}
		} catch (final Exception exception) {
			return null;
		}
	}

}
