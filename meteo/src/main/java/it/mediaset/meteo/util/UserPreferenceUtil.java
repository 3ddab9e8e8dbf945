package it.mediaset.meteo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrappers over SharedPreferences, where mode 0 is MODE_PRIVATE. The tag-based methods use the
 * file named by tag. The ctx-based methods at the bottom always use the file named after the
 * package, so values saved through one group are not visible through the other unless tag equals
 * the package name.
 */
public class UserPreferenceUtil {

	/**
	 * Save a string preference
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @param preferenceValue
	 *            value of preference
	 */
	public static void savePreference(Context context, String tag,
			String preferenceName, String preferenceValue) {
		SharedPreferences settings = context.getSharedPreferences(tag, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(preferenceName, preferenceValue);
		// commit writes synchronously and blocks the calling thread; its boolean result is
		// ignored.
		editor.commit();
	}

	/**
	 * Save a boolean preference
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @param preferenceValue
	 *            value of preference
	 */
	public static void savePreference(Context context, String tag,
			String preferenceName, boolean preferenceValue) {
		SharedPreferences settings = context.getSharedPreferences(tag, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(preferenceName, preferenceValue);
		editor.commit();
	}

	/**
	 * Save a integer preference
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @param preferenceValue
	 *            value of preference
	 */
	public static void savePreference(Context context, String tag,
			String preferenceName, int preferenceValue) {
		SharedPreferences settings = context.getSharedPreferences(tag, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(preferenceName, preferenceValue);
		editor.commit();
	}

	/**
	 * Get Preference value
	 * 
	 * @param context
	 *            context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @return Object preference
	 */
	public static int getIntegerPreference(Context context, String tag,
			String preferenceName) {
		SharedPreferences settings = context.getSharedPreferences(tag, 0);
		// A missing key returns 0, indistinguishable from a stored 0.
		return settings.getInt(preferenceName, 0);
	}

	/**
	 * Get Preference value
	 * 
	 * @param context
	 *            context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @return Object preference
	 */
	public static String getStringPreference(Context context, String tag,
			String preferenceName) {
		SharedPreferences settings = context.getSharedPreferences(tag, 0);
		// A missing key returns null.
		return settings.getString(preferenceName, null);
	}

	/**
	 * Get Preference value
	 * 
	 * @param context
	 *            context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @return Object preference
	 */
	public static boolean getBoolPreference(Context context, String tag,
			String preferenceName, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(tag, 0);
		// A key stored with a non-boolean type makes getBoolean throw ClassCastException.
		return settings.getBoolean(preferenceName, defaultValue);
	}

	/**
	 * Get Preference value
	 * 
	 * @param context
	 *            context
	 * @param tag
	 *            entity preference
	 * @param preferenceName
	 *            name of preference
	 * @return Object preference
	 */
	public static boolean getBoolPreference(Context context, String tag,
			String preferenceName) {
		return getBoolPreference(context, tag, preferenceName, false);
	}

	/**
	 * check if an preference exists
	 * 
	 * @param ctx
	 * @param name
	 * @return
	 */
	public static boolean existPreference(Context ctx, String name) {
		// A null context gives false instead of an exception; only these package-file methods
		// guard against null.
		if (ctx != null) {
			SharedPreferences settings = ctx.getSharedPreferences(
					ctx.getPackageName(), 0);
			return settings.contains(name);
		}
		return false;
	}

	public static boolean getBool(Context ctx, String name) {
		if (ctx != null) {
			SharedPreferences settings = ctx.getSharedPreferences(
					ctx.getPackageName(), 0);
			return settings.getBoolean(name, false);
		}
		return false;
	}

	public static void saveBool(Context ctx, String name, boolean value) {
		// With a null context nothing is saved and no error is raised.
		if (ctx != null) {
			SharedPreferences settings = ctx.getSharedPreferences(
					ctx.getPackageName(), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(name, value);
			editor.commit();
		}
	}

}
