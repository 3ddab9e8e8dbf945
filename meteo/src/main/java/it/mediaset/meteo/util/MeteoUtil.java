/*
 * Static helpers for a weather app. They turn metric forecast values into display strings in the
 * units the user picked, store flags and settings in shared preferences, and build request
 * parameters for themes and ads from a Locality, Forecast and ForecastHour. They also pick the
 * forecast slot for the current hour, build the detail items and a text summary, and create
 * dialogs and tutorial overlays. Typical flow: getLocationForecastFromJson parses a Location,
 * getTodayForecastHour or getTodayForecastHourFromForecast picks the current slot, and those
 * values feed getValueFromForecast, getDescriptionForecast, createParamsAdv and the theme request
 * builders, which call the getHuman* formatters. Throughout, -99 marks an unavailable value, which
 * the formatters render as "---".
 */
package it.mediaset.meteo.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.R;
import it.mediaset.meteo.adapter.IntTypeAdapter;
import it.mediaset.meteo.adapter.ItemImageText;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.model.entity.NewsList;
import it.mediaset.meteo.model.entity.ThemeForecast;
import it.mediaset.meteo.model.entity.ThemeLocation;
import it.mediaset.meteo.model.entity.ThemeRequest;
import it.mediaset.meteo.model.entity.VideoList;
import it.mediaset.meteo.type.AspectRatio;
import it.mediaset.meteo.type.ResolutionWidth;
import it.mediaset.meteo.type.TypeDirectionSea;
import it.mediaset.meteo.type.TypeDirectionWind;
import it.mediaset.meteo.type.TypeDistanceUnit;
import it.mediaset.meteo.type.TypeForceWind;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.type.TypeHighWaveSea;
import it.mediaset.meteo.type.TypeLocalication;
import it.mediaset.meteo.type.TypeMoon;
import it.mediaset.meteo.type.TypePressureUnit;
import it.mediaset.meteo.type.TypeTemperatureUnit;
import it.mediaset.meteo.type.TypeTimeValidity;
import it.mediaset.meteo.type.TypeUV;
import it.mediaset.meteo.type.TypeVelocityUnit;
import it.mediaset.meteo.view.tooltip.TooltipArrowAlignment;
import it.mediaset.meteo.view.tooltip.TooltipOrientation;
import it.mediaset.meteo.view.tooltip.TooltipViewMod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and keeps no state, so the unit preferences are read afresh on every formatting
 * call and a changed setting shows on the next call. All public members are static; only the
 * private background check is an instance method.
 */
public class MeteoUtil {

	/**
	 * Reports whether this app's package currently belongs to a foreground process. It returns
	 * false when the process list is null, and it keeps scanning after a hit, so the result is
	 * true as soon as any foreground process lists this package.
	 */
	public static boolean isAppInForeground(Context context) {
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    boolean isInForeground = false;
	    // KITKAT_WATCH is API 20, so the process scan runs on API 21 and later, where
	    // getRunningTasks is deprecated. Older devices use the task-based check below.
	    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
		    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		    if (runningAppProcesses == null) {
		        return false;
		    }
		    for(ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses){            
	            // Only processes at IMPORTANCE_FOREGROUND count. Visible or service-level
	            // processes of the same package leave the result false.
	            if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	                for(String activeProcess : appProcess.pkgList){
	                    if(activeProcess.equals(context.getPackageName())){
	                        isInForeground = true;
	                    }
	                }
	            }
	        }
	    }
	    else {
	    	// With a limit of 1, the list holds only the frontmost task, and the method compares
	    	// that task's top activity package with its own.
	    	List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
		    ComponentName componentInfo = taskInfo.get(0).topActivity;
		    if (componentInfo.getPackageName().equals(context.getPackageName())) {
		        isInForeground = true;
		    }
	    }
	    return isInForeground;
	}

	/**
	 * Converts Celsius to Fahrenheit with F = C·9/5 + 32. The integer product degree*9 is formed
	 * before the float division.
	 */
	public static int degreeToFareihneit(int degree) {
		// Rounded to the nearest degree, e.g. 21 → 69.8 → 70, and -1 → 30.2 → 30.
		int result = Math.round(degree * 9 / 5f + 32);
		return result;
	}
	
	/**
	 * Multiplies by 0.3937 inches per centimetre and keeps one decimal through ×10, round, ÷10: 12
	 * cm gives 4.7244, then 47.244, then 47, then 4.7.
	 */
	public static float cmToInches(float cm){
		return Math.round(cm * 0.3937f * 10) / 10f;
	}
	
	/**
	 * Uses 0.03937 inches per millimetre with the same one-decimal rounding: 25 mm gives 0.98425,
	 * then 9.8425, then 10, then 1.0.
	 */
	public static float mmToInches(float mm){
		return Math.round(mm * 0.03937f * 10) / 10f;
	}
	
	/**
	 * Divides by 1.609344 km per mile and keeps one decimal: 50 km/h gives 31.0686, then 310.686,
	 * then 311, then 31.1 mph.
	 */
	public static float velocityKmHourToMilesHour(float velocity){
		return Math.round(velocity / 1.609344f * 10) / 10f;
	}
	
	/**
	 * Multiplies by 1/3.6 and does no rounding here. getHumanVelocityWind rounds to two decimals
	 * afterwards, so 36 km/h ends up as 10.0.
	 */
	public static float velocityKmHourToMetersSecond(float velocity){
		return velocity * 0.2777778f;
	}
	
	/**
	 * Divides by 1.852 km per nautical mile, with no rounding: 18.52 km/h gives 10.0 knots, and
	 * the caller rounds to two decimals.
	 */
	public static float velocityKmHourToNode(float velocity){
		return velocity / 1.852f;
	}
	
	/**
	 * Uses 0.029529983 inHg per hPa and keeps one decimal: 1013 hPa gives 29.9139, then 299.139,
	 * then 299, then 29.9.
	 */
	public static float hectoPascalToInchMercury(float hectoPascal){
		return Math.round(hectoPascal * 0.029529983f * 10) / 10f;
	} 
	
	/**
	 * Uses 3.2808 feet per metre and keeps one decimal: 2 m gives 6.5616, then 65.616, then 66,
	 * then 6.6 ft.
	 */
	public static float meterToFeet(float mt){
		return Math.round(mt * 3.2808f * 10) / 10f;
	}
	
	/**
	 * Recupero il tema impostato
	 */
	public static String getActualThemeId(Context context) {
		String theme = null;
		// With a null context the method returns null instead of the "standard" default, so
		// callers must handle both results.
		if (context != null) {
			// Same key that setActualThemeId writes, in the default shared preferences, which the
			// unit settings also use.
			final String KEY_PREF = "pref_telderel_themeId";
			SharedPreferences warningPrefes = PreferenceManager.getDefaultSharedPreferences(context);
			theme = warningPrefes.getString(KEY_PREF, "standard");
		}
		return theme;
	}

	/**
	 * Salvo il tema impostato
	 */
	public static void setActualThemeId(Context context, String theme) {
		final  String KEY_PREF ="pref_telderel_themeId";
		SharedPreferences warningPrefes = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = warningPrefes.edit();
		editor.putString(KEY_PREF, theme);
		// commit() writes synchronously on the calling thread, so a getActualThemeId call right
		// after this sees the new theme.
		editor.commit();
	}

	/**
	 * Formattazione valore!
	 */
	public static String format(Context context,String dateFormat){
		// Starts from the default locale's symbols, then forces a comma as decimal separator and a
		// dot for grouping, whatever the locale.
		DecimalFormatSymbols otherSymbols = new  DecimalFormatSymbols(Locale.getDefault());
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		// The pattern argument is used as a DecimalFormat pattern, and the formatter's toString()
		// is what the method returns.
		DecimalFormat dc = new DecimalFormat(dateFormat,otherSymbols);
		return dc.toString();
	}

    /**
	 * Recupero temperatura in base alle preference utente
	 */
	public static String getHumanTemperature(Context context,int value){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int newValue = value;
		// Shares the "pref_telderel_temperature" key with getHumanTemperatureSea and
		// getCurrentSimbolTemperature, so one setting drives all three. Celsius is the default.
		TypeTemperatureUnit type = TypeTemperatureUnit.getUnitTemperatureFromCode(preferences.getString("pref_telderel_temperature", TypeTemperatureUnit.DEGREE.getCode()));
		String unity = type.getUnit();
		// Only Fahrenheit triggers a conversion; for Celsius the input integer is shown as it is.
		switch (type) {
			case FARENHEITH:
				newValue = degreeToFareihneit(value);
				break;
		}
		// For an int input these steps give back the same integer: 70 becomes 700f, rounds to 700,
		// and divides to 70.
		int temperature = Math.round(Float.valueOf(newValue * 10)) / 10;
		temperature = temperature == -0.0 ? 0 : temperature;
		// The unit follows the number with no space, for example "70" plus the unit. The sea
		// temperature formatter puts a space in between.
		return "" + temperature + unity;
	}

	/**
	 * Funzione che mi ritorna la velocit&agrave; dei venti
	 * Nel caso in cui il valore non &egrave; applicabile mostra "---"
	 * @param context Utilizzo per recuperare le preferenze
	 * @param value Valore associato in km orari
	 */
	public static String getHumanVelocityWind(Context context, float value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads "pref_telderel_wind" and defaults to km/h, which is also the unit of the input
		// value.
		TypeVelocityUnit type = TypeVelocityUnit.getUnitVelocityFromCode(preferences.getString("pref_telderel_wind", TypeVelocityUnit.KM_HOURS.getCode()));
		// The exact float comparison works because the sentinel arrives as the whole number -99,
		// whatever unit is selected.
		boolean isVentoNonRilevabile = value == -99;
		if (!isVentoNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case MILES_HOURS:
					// The mph conversion already rounds to one decimal, so this second rounding to
					// two decimals leaves it as it is: 50 km/h stays 31.1.
					value = Math.round(velocityKmHourToMilesHour(value) * 100) / 100f;
					break;
				case NODE:
					// Knots are rounded to two decimals here: 50 km/h gives 26.99784, then
					// 2699.784, then 2700, then 27.0.
					value = Math.round(velocityKmHourToNode(value) * 100) / 100f;
					break;
				case M_SECOND:
					value = Math.round(velocityKmHourToMetersSecond(value) * 100) / 100f;
					break;
			}
			// A zero speed prints as "0" instead of "0.0"; other values use the float's string
			// form, such as "27.0", followed by a space and the unit.
			result = (value == 0.0 ? "0" : "" + value) + " " + unity;
		}
		return result;
	}

	/**
	 * Trasformo la pressione in base alla scelta fatta del utente
	 * @return HPA o in inHg
	 */
	public static String getHumanPressure(Context context, float value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads "pref_telderel_pressure"; hPa is the default and also the unit of the input.
		TypePressureUnit type = TypePressureUnit.getUnitPressureFromCode(preferences.getString("pref_telderel_pressure", TypePressureUnit.hPa.getCode()));
		// -99 marks a missing reading and yields "---" whatever the unit.
		boolean isPressionaNonRilevabile = value == -99;
		if (!isPressionaNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case inHg:
					// The inHg path: 1013 hPa gives 29.9 from the helper, and rounding to two
					// decimals keeps 29.9.
					value = Math.round(hectoPascalToInchMercury(value) * 100) / 100f;
					break;
			}

			// hPa shows only the integer part, e.g. 1013.4 → round(10134) = 10134 → /10 = 1013.4
			// → "1013". inHg keeps one decimal, e.g. "29.9".
			float pressure = Math.round(value * 10) / 10f;

			// A zero pressure prints "0" before the unit. Otherwise inHg keeps its decimal and hPa
			// is cut to an integer.
			result = (pressure == 0.0 ? "0" : (type == TypePressureUnit.inHg ? "" + pressure : "" + (int) pressure)) + " " + unity;
		}
		return result;
	}

	/**
	 * Quantità neve trasformata in base alle preferenze utente
	 * @return CM o in POLLICI
	 */
	public static String getHumanQtaSnow(Context context ,float value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Snow has its own key, "pref_telderel_snow", separate from rain, and defaults to
		// centimetres, the unit of the input.
		TypeDistanceUnit type = TypeDistanceUnit.getUnitDistanceFromCode(preferences.getString("pref_telderel_snow", TypeDistanceUnit.CM.getCode()));
		boolean isNeveNonRilevabile = value == -99;
		if (!isNeveNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case INCHES:
					// Inches come from cmToInches: 12 cm gives 4.7, and the two-decimal and
					// one-decimal roundings then keep 4.7.
					value = Math.round(cmToInches(value) * 100) / 100f;
					break;
			}
			float quantity = Math.round(value * 10) / 10f;
			// A zero amount returns just "0" with no unit. Other values get a space and the unit,
			// such as "4.7" plus the unit.
			result = quantity == 0.0 ? "0" : quantity + " " + unity;
		}
		return result;
	}

	/**
	 * Quantità pioggia trasformata in base alle preferenze utente
	 * @return MM o in POLLICI
	 */
	public static String getHumanQtaRain(Context context,float value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Rain reads "pref_telderel_rain" and defaults to millimetres, the unit of the input.
		TypeDistanceUnit type = TypeDistanceUnit.getUnitDistanceFromCode(preferences.getString("pref_telderel_rain", TypeDistanceUnit.MM.getCode()));
		boolean isNeveNonRilevabile = value == -99;
		if (!isNeveNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case INCHES:
					// Inches come from mmToInches: 25 mm gives 1.0 in.
					value = Math.round(mmToInches(value) * 100) / 100f;
					break;
			}
			float to = Math.round(value * 10) / 10f;
			// Unlike the snow formatter, a zero amount still carries the unit, giving "0" plus a
			// space and the unit.
			result = (to == 0.0 ? "0" : "" + to) + " " + unity;
		}
		return result;
	}

	/**
	 * Temperatura del mare in base alle preferenze utente
	 */
	public static String getHumanTemperatureSea(Context context, int value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Uses the same "pref_telderel_temperature" key as the air temperature, so both switch
		// units together.
		TypeTemperatureUnit type = TypeTemperatureUnit.getUnitTemperatureFromCode(preferences.getString("pref_telderel_temperature", TypeTemperatureUnit.DEGREE.getCode()));
		// -99 gives "---" here, so unlike getHumanTemperature this formatter handles the
		// missing-value sentinel itself.
		boolean isNeveNonRilevabile = value == -99;
		if (!isNeveNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case FARENHEITH:
					// 20 °C becomes 68 °F, and the returned text is "68" followed by a space and
					// the unit.
					value = degreeToFareihneit(value);
					break;
			}
			int temperature = Math.round(Float.valueOf(value * 10)) / 10;
			result = (temperature == 0.0 ? "0" : "" + temperature) + " " + unity;
		}
		return result;
	}

	/**
	 * Altezza trasformata in base alle preferenze utente
	 * @return METRI o in PIEDI
	 */
	public static String getHumanHeight(Context context, float value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		TypeDistanceUnit type = TypeDistanceUnit.getUnitDistanceFromCode(preferences.getString("pref_telderel_height_sea", TypeDistanceUnit.M.getCode()));
		boolean isHentNonRilevabile = value == -99;
		if (!isHentNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case FEET:
					// Feet keep one decimal from meterToFeet: 1.5 m gives 4.9 ft.
					value = meterToFeet(value);
					break;
			}
			// Both branches of the conditional are float, so the text always has a decimal: zero
			// prints as "0.0" and 1.5 m as "1.5" followed by the unit.
			result = (value == 0.0 ? 0.0f : value) + " " + unity;
		}
		return result;
	}

	/**
	 * Uses the same temperature key as the formatters but returns the unit's symbol instead of a
	 * formatted value.
	 */
	public static String getCurrentSimbolTemperature(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		TypeTemperatureUnit type = TypeTemperatureUnit.getUnitTemperatureFromCode(preferences.getString("pref_telderel_temperature", TypeTemperatureUnit.DEGREE.getCode()));
		return type.getSimbol();
	}

	/**
	 * Altezza trasformata in base alle preferenze utente
	 * @return METRI o in PIEDI
	 */
	public static String getHumanHeight(Context context, int value){
		String result = "---";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		TypeDistanceUnit type = TypeDistanceUnit.getUnitDistanceFromCode(preferences.getString("pref_telderel_height_sea", TypeDistanceUnit.M.getCode()));
		boolean isHentNonRilevabile = value == -99;
		if (!isHentNonRilevabile) {
			String unity = type.getUnit();
			switch (type) {
				case FEET:
					// The cast drops the decimal that meterToFeet keeps: 1500 m gives 4921.2 ft,
					// shown as 4921.
					value = (int)meterToFeet(value);
					break;
			}
			// Both branches are int, so the result has no decimal part, for example "4921" plus
			// the unit.
			result = (value == 0.0 ? 0 : value) + " " + unity;
		}
		return result;
	}

	/**
	 * Preso il codice forecast trovare se si tratta di neve
	 * @param codeForecast Il codice di previsione
	 * @return True per previsioni di neve
	 */
	public static boolean isSnowForecast(int codeForecast) {
		// Only the six listed snow types give true. getValueFromForecast uses the result to decide
		// whether precipitation follows the snow or the rain unit preference.
		TypeForecast forecast = TypeForecast.getTypeForecastFromCode(codeForecast);
		boolean isSnow = forecast == TypeForecast.FLURRY_SNOW
				|| forecast == TypeForecast.FLURRY_SNOW_NIGHT
				|| forecast == TypeForecast.LIGHT_SNOW
				|| forecast == TypeForecast.LIGHT_SNOW_NIGHT
				|| forecast == TypeForecast.MODERATE_SNOW
				|| forecast == TypeForecast.MODERATE_SNOW_NIGHT;
		return isSnow;
	}

	public static boolean isRainForecast(int codeForecast) {
		// True for the twelve rain types listed, which cover day and night variants of
		// cloudy-with-rain and plain rain codes.
		TypeForecast forecast = TypeForecast.getTypeForecastFromCode(codeForecast);
		boolean isRain = forecast == TypeForecast.CLOUDY_AND_LIGHT_RAIN_DAY
				|| forecast == TypeForecast.CLOUDY_AND_LIGHT_RAIN_NIGHT
				|| forecast == TypeForecast.CLOUDY_AND_SHOWER_RAIN_DAY
				|| forecast == TypeForecast.CLOUDY_AND_SHOWER_RAIN_NIGHT
				|| forecast == TypeForecast.CLOUDY_AND_MODERATE_RAIN_DAY
				|| forecast == TypeForecast.CLOUDY_AND_MODERATE_RAIN_NIGHT
				|| forecast == TypeForecast.LIGHT_RAIN
				|| forecast == TypeForecast.LIGHT_RAIN_NIGHT
				|| forecast == TypeForecast.MODERATE_RAIN
				|| forecast == TypeForecast.MODERATE_RAIN_NIGHT
				|| forecast == TypeForecast.SHOWER_RAIN
				|| forecast == TypeForecast.SHOWER_RAIN_NIGHT;
		return isRain;
	}

	/**
	 * These flags are read through UserPreferenceUtil from the named file "prefsTeldeRel", not
	 * from the default preferences that hold the unit and theme settings.
	 */
	public static boolean isFirstAccess(Context context){
		// Defaults when never saved: first access true, tutorials not viewed, geolocation off,
		// bad-location popup enabled. All flags live in the "prefsTeldeRel" file.
		boolean isFirstAccess = UserPreferenceUtil.getBoolPreference(context, "prefsTeldeRel", "isFirstAccess", true);
		return isFirstAccess;
	}

	public static boolean isViewedTutorialStart(Context context){
		boolean isViewedTutorialStart = UserPreferenceUtil.getBoolPreference(context, "prefsTeldeRel", "isViewedTutorialStart", false);
		return isViewedTutorialStart;
	}

	public static boolean isEnableGeolocalitation(Context context){
		boolean isEnableGeolocalitation = UserPreferenceUtil.getBoolPreference(context, "prefsTeldeRel", "isEnableGeoLocalitation", false);
		return isEnableGeolocalitation;
	}

	public static boolean isShowBadLocation(Context context){
		boolean isShowBadLocation = UserPreferenceUtil.getBoolPreference(context, "prefsTeldeRel", "isShowBadLocation", true);
		return isShowBadLocation;
	}

	/**
	 * Writes the key that isFirstAccess reads, in the same file.
	 */
	public static void setIsFirstAccess(Context context, boolean isFirstAccess){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isFirstAccess", isFirstAccess);
	}

	public static void setIsViewedTutorialStart(Context context, boolean viewed){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isViewedTutorialStart", viewed);
	}

	public static void setEnableGeolocalitation(Context context, boolean enableGeoLocalitation){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isEnableGeoLocalitation", enableGeoLocalitation);
	}

	/**
	 * Writes the key read by isShowBadLocation. showPopupBadLocation stores false here when the
	 * user confirms the dialog.
	 */
	public static void setShowedBadLocation(Context context, boolean showedBadLocation){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isShowBadLocation", showedBadLocation);
	}

	public static boolean isViewedTutorialScrollVerticalHp(Context context){
		boolean isViewedTutorialScrollVerticalHp = UserPreferenceUtil.getBoolPreference(context, "prefsTeldeRel", "isViewedTutorialScrollVerticalHp", false);
		return isViewedTutorialScrollVerticalHp;
	}

	/**
	 * Reads an integer counter through getIntegerPreference; its default for a missing key is set
	 * in UserPreferenceUtil.
	 */
	public static int getCountViewedTutorialScrollVerticalHp(Context context){
		int countViewedTutorialScrollVerticalHp = UserPreferenceUtil.getIntegerPreference(context, "prefsTeldeRel", "countViewedTutorialScrollVerticalHp");
		return countViewedTutorialScrollVerticalHp;
	}

	public static void setViewedTutorialHp(Context context, boolean viewed){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isViewedTutorialHp", viewed);
	}

	public static void setViewedTutorialAddLocationSearch(Context context, boolean viewed){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isViewedTutorialAddLocationSearch", viewed);
	}

	public static void setViewedTutorialAddLocationEdit(Context context, boolean viewed){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isViewedTutorialAddLocationEdit", viewed);
	}

	public static void setViewedTutorialFollow(Context context, boolean viewed){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "isViewedTutorialFollowLocation", viewed);
	}

	/**
	 * Stores the counter read by getCountViewedTutorialScrollVerticalHp under the same key.
	 */
	public static void setCountTutorialScrollVerticalHp(Context context, int count){
		UserPreferenceUtil.savePreference(context, "prefsTeldeRel", "countViewedTutorialScrollVerticalHp", count);
	}

	/**
	 * Builds form parameters for a theme request. Every nullable locality or hour field falls back
	 * to -99, and wind and wave classes stay NO_DEFINED when forecastHour is null.
	 */
	public static Map<String, String> getMapPostRequestThemeForecast(Context context,String themeId, Locality locality,Forecast forecast,ForecastHour forecastHour) {
		Map<String, String> map = new HashMap<String, String>();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int deviceWidth = metrics.widthPixels;
		// The cast comes before the division so the ratio keeps its fraction: 1920/1080 gives
		// 1.7778 instead of the integer 1.
		float deviceRatio = (float) metrics.heightPixels/deviceWidth;

		// The raw pixel width is replaced by the value ResolutionWidth.getWidthFromValue returns
		// for it, and the height-to-width ratio is mapped to a string by AspectRatio.
		deviceWidth = ResolutionWidth.getWidthFromValue(deviceWidth);
		String aspectRatio = AspectRatio.getAspectRatioFromValue(deviceRatio);

		String deviceId = DeviceUtil.getUniqueId(context);

		Date date = null;

		String stringToday = forecast.dateForecast;
		date = DateUtil.dateFromStringAndTimezone(stringToday, "yyyyMMdd", locality.timezone);

		SimpleDateFormat jsonTime = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		TypeForceWind typeAttentionWind = TypeForceWind.NO_DEFINED;
		TypeHighWaveSea typeHighWaveSea = TypeHighWaveSea.NO_DEFINED;

		if (forecastHour != null) {
			// Wind intensity and wave height are turned into their class types, and only the
			// classes' codes are sent, not the raw values.
			typeAttentionWind = TypeForceWind.getTypeForecastFromValue(forecastHour.intensityWind);
			typeHighWaveSea = TypeHighWaveSea.getTypeForecastFromValue(forecastHour.heightSeaWave);
		}

		map.put("locality", locality.id);
		// The conditional mixes Integer and int, so the Integer is unboxed. The null test before
		// it keeps that unboxing from throwing.
		map.put("id_l0", "" + (locality.idAltimeterZone != null ? locality.idAltimeterZone : -99));
		map.put("id_l1", "" + (locality.idLitoral != null ? locality.idLitoral : -99));
		map.put("id_l2", "" + (locality.idMontain != null ? locality.idMontain : -99));
		map.put("codeForecast", "" + ((forecastHour != null && forecastHour.codeForecast != null) ? forecastHour.codeForecast : -99));
		map.put("temperature", "" + ((forecastHour != null && forecastHour.temperature != null) ? forecastHour.temperature : -99));
		map.put("intensityWind", "" + typeAttentionWind.getCode());
		map.put("heightWaveSea", "" + typeHighWaveSea.getCode());
		// "Dy" carries the day string of the forecast exactly as stored, in yyyyMMdd form.
		map.put("Dy", "" + stringToday);
		// Concatenating with "" turns a null themeId or deviceId into the text "null" instead of
		// leaving the entry null.
		map.put("themeId", "" + themeId);
		map.put("deviceId", "" + deviceId);
		map.put("deviceWidth", "" + deviceWidth);
		map.put("deviceRatio", "" + aspectRatio);

		return map;
	}

	/**
	 * Builds the same theme data as the map version, but as one query-style string that also
	 * carries humidity and, for Italian localities, region, province and name.
	 */
	public static String getQueryStringRequestThemeForecast(Context context,String themeId, Locality locality,Forecast forecast,ForecastHour forecastHour) {
		String queryString = "";
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int deviceWidth = metrics.widthPixels;
		float deviceRatio = (float) metrics.heightPixels/deviceWidth;

		deviceWidth = ResolutionWidth.getWidthFromValue(deviceWidth);
		String aspectRatio = AspectRatio.getAspectRatioFromValue(deviceRatio);
		String deviceId = DeviceUtil.getUniqueId(context);

		Date date = null;

		String stringToday = forecast.dateForecast;
		date = DateUtil.dateFromStringAndTimezone(stringToday, "yyyyMMdd", locality.timezone);

		SimpleDateFormat jsonTime = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		TypeForceWind typeAttentionWind = TypeForceWind.NO_DEFINED;
		TypeHighWaveSea typeHighWaveSea = TypeHighWaveSea.NO_DEFINED;

		if (forecastHour != null) {
			typeAttentionWind = TypeForceWind.getTypeForecastFromValue(forecastHour.intensityWind);
			typeHighWaveSea = TypeHighWaveSea.getTypeForecastFromValue(forecastHour.heightSeaWave);
		}
		StringBuilder data = new StringBuilder(400);
		// Values append in their string form, so a missing code or temperature goes out as "-99".
		data.append("deviceRatio=").append(aspectRatio)
				.append("&deviceWidth=").append(deviceWidth)
				.append("&themeId=").append(themeId)
				.append("&meteo_S=").append((forecastHour != null && forecastHour.codeForecast != null) ? forecastHour.codeForecast : -99)
				.append("&meteo_I=").append(typeAttentionWind.getCode())
				.append("&meteo_T=").append((forecastHour != null && forecastHour.temperature != null) ? forecastHour.temperature : -99);
		data.append("&meteo_A=").append(typeHighWaveSea.getCode())
				.append("&meteo_U=").append((forecastHour != null && forecastHour.humidity != null) ? forecastHour.humidity : -99)
				.append("&location_id=").append(locality.id)
				.append("&location_id_l0=").append((locality.idAltimeterZone != null ? locality.idAltimeterZone : -99))
				.append("&location_id_l1=").append((locality.idLitoral != null ? locality.idLitoral : -99))
				.append("&location_id_l2=").append((locality.idMontain != null ?  locality.idMontain : -99))
				.append("&device_id=").append( deviceId);


		// Only localities flagged as Italian get the region abbreviation, province abbreviation
		// and name parameters.
		if (locality.isItaly) {
			try {
				data.append("&location_id_r1_sigla=").append( locality.abbrevationRegion);
				data.append("&location_id_r2-sigla=").append( locality.abbrevationProvince);
				data.append("&locationId_Nl=").append( locality.name);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		try {
			// The whole string is encoded at once, so the separators are escaped too: "a=b&c=d"
			// becomes "a%3Db%26c%3Dd".
			queryString = URLEncoder.encode(data.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the method returns the empty string it started with.
			e.printStackTrace();
		}

		return queryString;
	}

	/**
	 * Builds the theme request as a JSON object. A ThemeRequest holding ThemeLocation and
	 * ThemeForecast parts is filled with the same -99 defaults as the other builders, serialised
	 * with Gson and parsed back into a JSONObject.
	 */
	public static JSONObject getDataRequestThemeForecast(Context context,String themeId, Locality locality,Forecast forecast,ForecastHour forecastHour) {
		JSONObject jsonData = null;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int deviceWidth = metrics.widthPixels;
		float deviceRatio = (float) metrics.heightPixels/deviceWidth;

		deviceWidth = ResolutionWidth.getWidthFromValue(deviceWidth);
		String aspectRatio = AspectRatio.getAspectRatioFromValue(deviceRatio);
		String deviceId = DeviceUtil.getUniqueId(context);

		Date date = null;

		String stringToday = forecast.dateForecast;
		// The forecast day is parsed at midnight in the locality's time zone, and the result
		// becomes request.date below.
		date = DateUtil.dateFromStringAndTimezone(stringToday, "yyyyMMdd", locality.timezone);

		SimpleDateFormat jsonTime = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		TypeForceWind typeAttentionWind = TypeForceWind.NO_DEFINED;
		TypeHighWaveSea typeHighWaveSea = TypeHighWaveSea.NO_DEFINED;

		if (forecastHour != null) {
			typeAttentionWind = TypeForceWind.getTypeForecastFromValue(forecastHour.intensityWind);
			typeHighWaveSea = TypeHighWaveSea.getTypeForecastFromValue(forecastHour.heightSeaWave);
		}
		Gson gson = new Gson();
		ThemeRequest request = new ThemeRequest();
		ThemeLocation location = new ThemeLocation();
		ThemeForecast meteo = new ThemeForecast();

		location.id = locality.id;
		location.id_l0 = (locality.idAltimeterZone != null ? locality.idAltimeterZone : -99);
		location.id_l1 = (locality.idLitoral != null ? locality.idLitoral : -99);
		location.id_l2 = (locality.idMontain != null ?  locality.idMontain : -99);
		// The single-letter ThemeForecast fields become JSON keys of the same names, with -99
		// where the hour slot or its value is missing.
		meteo.S = (forecastHour != null && forecastHour.codeForecast != null) ? forecastHour.codeForecast : -99;
		meteo.T = (forecastHour != null && forecastHour.temperature != null) ? forecastHour.temperature : -99;
		meteo.I = typeAttentionWind.getCode();
		meteo.A = typeHighWaveSea.getCode();
		meteo.Dy = stringToday;

		request.themeId = themeId;
		request.meteo = meteo;
		request.location = location;
		// The pattern's 'Z' is a literal character, so the formatter must run in UTC for the
		// suffix to be true. A midnight in a UTC+1 zone becomes 23:00 of the previous day.
		jsonTime.setTimeZone(TimeZone.getTimeZone("UTC"));
		request.date = jsonTime.format(date);
		request.deviceId = deviceId;
		request.deviceWidth = deviceWidth;
		request.deviceRatio = aspectRatio;

		StringBuilder data = new StringBuilder(100);
		data.append("deviceRatio=").append(aspectRatio)
			.append("&deviceWidth=").append(deviceWidth)
			.append("&themeId=").append(themeId)
			.append("&meteo_S=").append((forecastHour != null && forecastHour.codeForecast != null) ? forecastHour.codeForecast : -99)
			.append("&meteo_I=").append(typeAttentionWind.getCode())
			.append("&meteo_T=").append((forecastHour != null && forecastHour.temperature != null) ? forecastHour.temperature : -99);
			data.append("&meteo_A=").append(typeHighWaveSea.getCode())
			.append("&location_id=").append(locality.id)
			.append("&location_id-l0=").append((locality.idAltimeterZone != null ? locality.idAltimeterZone : -99))
			.append("&location_id-l1=").append((locality.idLitoral != null ? locality.idLitoral : -99))
			.append("&location_id-l2=").append((locality.idMontain != null ?  locality.idMontain : -99))
			.append("&deviceId=").append( deviceId);
		String encodeData = "";

		try {
			encodeData = URLEncoder.encode(data.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// Gson output is parsed back with org.json. If parsing throws JSONException, the
			// method returns null.
			jsonData = new JSONObject(gson.toJson(request));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonData;
	}

	/**
	 * Uses the built-in template unless the configuration holds a non-null value under the ad URL
	 * key.
	 */
	public static String getUrlNativeADV() {
		String placeholder = "https://pubads.g.doubleclick.net/gampad/adx?iu={mpt_background}&sz=3x3&c={random}&m=text/json&mob=js&t={meteotargeting}";
		if (RTIConfig.configuration != null && RTIConfig.configuration.containsKey("google.mobile.ads.native.url") && RTIConfig.configuration.get("google.mobile.ads.native.url") != null) {
			placeholder = RTIConfig.configuration.get("google.mobile.ads.native.url").toString();
		}
		// Only {random} is replaced, with the current time in milliseconds, so each call yields a
		// different URL. Any other placeholders stay in the returned string.
		return placeholder.replace("{random}", "" + new Date().getTime());
	}

	/**
	 * Reads the same configuration key as getUrlNativeADV, but fills {mpt_background} with a fixed
	 * value as well as {random}.
	 */
	public static String getUrlNativeADVOld() {
		String placeholder = "http://sdk.ad.dotandad.com/mediamond_sfondoMeteo?mpt={mpt_background}&rnd={random}";
		if (RTIConfig.configuration != null && RTIConfig.configuration.containsKey("google.mobile.ads.native.url") && RTIConfig.configuration.get("google.mobile.ads.native.url") != null) {
			placeholder = RTIConfig.configuration.get("google.mobile.ads.native.url").toString();
		}
		return placeholder.replace("{mpt_background}", "met_mt_andrs_all_ba_u").replace("{random}", "" + new Date().getTime());
	}

	/**
	 * A substring test for the ad-request prefix of the default template in getUrlNativeADV. It
	 * returns true only for URLs that contain that exact prefix.
	 */
	public static boolean isUrlNativeADV(String url){
		return url.contains("https://pubads.g.doubleclick.net/gampad/adx?");
	}

	public static String getUrlNewsList() {
		// Needs RTIConfig.configuration loaded and holding the key. Unlike the ad URL getters,
		// there is no built-in fallback.
		return RTIConfig.configuration.get("app.news.list.url").toString();
	}

	public static NewsList getNewsListFromJson(String json) {
		NewsList newsList = null;
		// A null or empty string returns null without calling Gson. Malformed JSON is not caught
		// here, so JsonSyntaxException reaches the caller.
		if (json != null && !json.isEmpty()) {
			// Date fields in the news JSON must follow the day/month/year hour:minute pattern for
			// Gson to parse them.
			Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm").create();
			newsList = gson.fromJson(json, NewsList.class);
		}
		return newsList;
	}

	public static String getUrlVideoList() {
		return RTIConfig.configuration.get("app.video.list.url").toString();
	}

	public static VideoList getVideoListFromJson(String json) {
		VideoList videoList = null;
		if (json != null && !json.isEmpty()) {
			// Same date pattern and same rules for empty and malformed input as
			// getNewsListFromJson.
			Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm").create();
			videoList = gson.fromJson(json, VideoList.class);
		}
		return videoList;
	}

	public static String getUrlNews(String id) {
		// A null id selects the general news URL; any other id selects the item template.
		if (id == null) {
			return RTIConfig.configuration.get("app.news.url").toString();
		}
		else {
			// The last three characters of the id fill {par}: id "12345" gives "345". An id
			// shorter than three characters throws StringIndexOutOfBoundsException, which this
			// method does not catch.
			String par = id.substring(id.length() - 3 ,id.length());
			return RTIConfig.configuration.get("app.news.item.url").toString().replace("{par}", par).replace("{id}", id);
		}
	}

	public static String getUrlVideo(String id) {
		// TextUtils.isEmpty treats both null and "" as missing and returns the general video URL.
		if (TextUtils.isEmpty(id)) {
			return RTIConfig.configuration.get("app.video.url").toString();
		} else {
			try {
                // Id "98765" gives {par} "765". Shorter ids throw, and the catch below answers
                // with the general video URL.
                String par = id.substring(id.length() - 3, id.length());
                return RTIConfig.configuration.get("app.video.item.url").toString().replace("{par}", par).replace("{id}", id);
            }
            catch (StringIndexOutOfBoundsException iex) {
                return RTIConfig.configuration.get("app.video.url").toString();
            }
		}
	}

	public static String getUrlForecastFromLocation(String placeId){
		String placeholder = RTIConfig.configuration.get("app.meteo.epson.baseurl").toString();
		// String.replace throws on a null replacement, so placeId must not be null.
		return placeholder.replace("{place_id}", placeId);
	}

	public static Location getLocationForecastFromJson(String json) {
		Location location = null;
		if (json != null && !json.isEmpty()) {
			// Fields of type int and Integer are read through IntTypeAdapter, registered for both
			// so primitive and boxed fields are handled alike.
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(int.class, new IntTypeAdapter())
					.registerTypeAdapter(Integer.class, new IntTypeAdapter())
					.create();
			try {
				location = gson.fromJson(json, Location.class);
			} catch (JsonSyntaxException e) {
				// Malformed JSON is logged and answered with null, the same result as null or
				// empty input.
				Log.e("MeteoUtil", "Json malformed");
				location = null;
			}
		}
		return location;
	}

	/**
	 * Finds the day in the location's list that is today in the given time zone and returns its
	 * current slot. With no list, no matching day or no matching slot, the result is a newly
	 * constructed ForecastHour, not null.
	 */
	public static ForecastHour getTodayForecastHour(Location location, TimeZone timezone) {
		ForecastHour forecastHour = new ForecastHour();
		if (location != null && location.listForecast != null && !location.listForecast.isEmpty()) {
			boolean isMatch = false;
			Forecast forecast = null;
			// isMatch ends the loop at the first day judged to be today, so later entries for the
			// same date are ignored.
			for (int i = 0; i < location.listForecast.size() && !isMatch; i++) {
				forecast = location.listForecast.get(i);
				// Entries without a date string are skipped before parsing, as are dates that
				// parse to null.
				if (forecast != null && forecast.dateForecast != null && !forecast.dateForecast.isEmpty()) {
					Date date = DateUtil.dateFromStringAndTimezone(forecast.dateForecast, "yyyyMMdd", timezone);
					if (date != null && DateUtil.isToday(date, timezone)) {
						isMatch = true;
						forecastHour = getTodayForecastHourFromForecast(forecast, timezone);
					}
				}
			}
		}
		return forecastHour;
	}

	/**
	 * Picks the slot for the current hour. The hourly list is used when it has entries; otherwise
	 * the esa list of six-hour slots is used.
	 */
	public static ForecastHour getTodayForecastHourFromForecast(Forecast forecast, TimeZone timezone) {
		ForecastHour forecastHour = new ForecastHour();
		boolean isMatch = false;
		// isEsa here is derived from an empty hourly list. getForecastHours reads the forecast's
		// own isEsa flag instead.
		boolean isEsa = forecast.hour == null || forecast.hour.isEmpty();
		List<ForecastHour> list = forecast.hour != null && !forecast.hour.isEmpty() ? forecast.hour : forecast.esa;
		if (list != null && !list.isEmpty()) {
			// The hour comes from the given time zone, and the minute from
			// DateUtil.getMinuteToday.
			int timezoneHourToday = DateUtil.getHourTodayFromTimezone(timezone);
			int minuteToday = DateUtil.getMinuteToday();
			for (int i = 0; i < list.size() && ! isMatch; i++) {
				ForecastHour forecastHourItem = list.get(i);
				if (forecastHourItem != null) {
					int currentHour = forecastHourItem.hour;
					// Up to minute 45 the slot holding the current hour matches; from minute 45
					// on, the next hour is used. Hourly: 14:30 picks slot 14 and 14:50 picks slot
					// 15. Six-hour: 14:30 picks slot 12 and 17:50 picks slot 18. At exactly minute
					// 45 both rules apply and the first matching slot in list order wins. After
					// 23:45 the target hour is 24, so only a slot with hour 24 could match.
					if (( (!isEsa) && (minuteToday <= 45) && (timezoneHourToday >= currentHour) && (timezoneHourToday < currentHour + 1) )
					||
					(
							(isEsa)
									&&
									(minuteToday <= 45)
									&&
									(timezoneHourToday >= currentHour)
									&&
									(timezoneHourToday < currentHour + 6)
					)
							||
							(
									(!isEsa)
											&&
											(minuteToday >= 45)
											&&
											(timezoneHourToday + 1 >= currentHour)
											&&
											(timezoneHourToday + 1 < currentHour + 1)
							)
							||
							(
									(isEsa)
											&&
											(minuteToday >= 45)
											&&
											(timezoneHourToday + 1 >= currentHour)
											&&
											(timezoneHourToday + 1 < currentHour + 6)
							)
							) {
						isMatch = true;
						forecastHour = forecastHourItem;
					}
				}
			}
		}
		return forecastHour;
	}


	/**
	 * Returns the slots to list for a day. For today that is the current slot, chosen by the
	 * minute-45 rule, plus every later hour. For any other day it is the day's list itself, which
	 * is null when the forecast has neither list.
	 */
	public static List<ForecastHour> getForecastHours(Forecast forecast, TimeZone timezone) {
		Date date = DateUtil.dateFromStringAndTimezone(forecast.dateForecast, "yyyyMMdd", timezone);
		List<ForecastHour> forecastHours = new ArrayList<>();
		List<ForecastHour> forecastHourList = forecast.hour != null && !forecast.hour.isEmpty() ? forecast.hour : forecast.esa;
		if (DateUtil.isToday(date, timezone)) {
			forecastHours = new ArrayList<>();
			// This method trusts forecast.isEsa, while getTodayForecastHourFromForecast infers
			// six-hour mode from an empty hourly list.
			boolean isEsa = forecast.isEsa;
			if (forecastHourList != null && !forecastHourList.isEmpty()) {
				int timezoneHourToday = DateUtil.getHourTodayFromTimezone(timezone);
				int minuteToday = DateUtil.getMinuteToday();
				for (ForecastHour forecastHour : forecastHourList) {
					if (forecastHour != null) {
						int currentHour = forecastHour.hour;

						// Each of today's slots is stamped in place with the day string. The
						// stamped objects are the ones held by the Forecast, so the change is
						// visible through it too.
						forecastHour.idForecast = forecast.dateForecast;
						if (( !isEsa && minuteToday <= 45 && timezoneHourToday >= currentHour && timezoneHourToday < currentHour + 1)
								|| (isEsa && minuteToday <= 45	&& timezoneHourToday >= currentHour	&& timezoneHourToday < currentHour + 6)) {

							forecastHours.add(forecastHour);
						} else if (( !isEsa && minuteToday >= 45 &&	 timezoneHourToday + 1 >= currentHour &&	timezoneHourToday + 1 < currentHour + 1)
								||	(isEsa && minuteToday >= 45	&&	timezoneHourToday + 1 >= currentHour &&	timezoneHourToday + 1 < currentHour + 6)) {
							forecastHours.add(forecastHour);
						} else if (currentHour > timezoneHourToday) {
							forecastHours.add(forecastHour);
						}
					}
				}
			}
		} else {
			forecastHours = forecastHourList;
		}
		return forecastHours;
	}

	/**
	 * Returns the slot whose hour equals the requested one, or null if none does. The hourly list
	 * is used when it has entries, otherwise the six-hour list.
	 */
	public static ForecastHour getHourForecast(Forecast forecast, int hour) {
		boolean isEsa = forecast.hour == null || forecast.hour.isEmpty();
		List<ForecastHour> forecastHourList = isEsa ? forecast.esa : forecast.hour;
		if (isEsa) {
			// In six-hour mode the hour is lowered to the start of its slot: 0–5 maps to 0, 6–11
			// to 6, 12–17 to 12 and anything else to 18, so 14 finds slot 12.
			if (hour < 6) {
				hour = 0;
			}
			else if (hour < 12) {
				hour = 6;
			}
			else if (hour < 18) {
				hour = 12;
			}
			else {
				hour = 18;
			}
		}
		for (ForecastHour forecastHour : forecastHourList) {
			if (forecastHour.hour == hour) {
				return forecastHour;
			}
		}
		return null;
	}

	/**
	 * Builds the text summary of a day: an optional today/tomorrow prefix, the date, the forecast
	 * description, any later change, then temperatures, wind, sea, UV, sunrise, sunset and moon
	 * phase.
	 */
	public static String getDescriptionForecast(Context context, Forecast forecast, Locality locality) {
		StringBuilder builder = new StringBuilder();
		Date date = DateUtil.dateFromString(forecast.dateForecast, "yyyyMMdd");
		ForecastHour hourNow = null;
		List<ForecastHour> forecastHourList = forecast.hour != null && !forecast.hour.isEmpty() ? forecast.hour : forecast.esa;
		if (forecastHourList != null && !forecastHourList.isEmpty()) {
			// hourNow is the first slot of the day, not the current one. It only decides whether
			// there are details to add and whether temperatures are shown.
			hourNow = forecastHourList.get(0);
		}

		TypeForceWind attentionWind = TypeForceWind.getTypeForecastFromCode(forecast.meanWindIntensity);
		TypeForecast prevision = TypeForecast.getTypeForecastFromCode(forecast.codeTodayPrevision);
		if (DateUtil.isToday(date, locality.timezone)) {
			builder.append("Oggi, ");
		}
		else if (DateUtil.isTomorrow(date, locality.timezone)) {
			builder.append("Domani, ");
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String data = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
		// With no "Oggi"/"Domani" prefix the weekday opens the text and gets an uppercase first
		// letter; after a prefix it is all lowercase.
		data = builder.length() == 0 ? data.substring(0,1).toUpperCase() + data.substring(1) : data.toLowerCase();
		builder.append(data).append(" ");
		builder.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ");
		// Weekday and month names come from the default locale.
		builder.append(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())).append(": ");
		builder.append(prevision.getDesc());

		// Both -99 and -999 count as no later forecast. A later code equal to today's is skipped,
		// so the text never repeats the same description.
		if (forecast.codeTomorrowPrevision != -99
				&& forecast.codeTomorrowPrevision != -999
				&& forecast.codeTomorrowPrevision != forecast.codeTodayPrevision) {
			builder.append(", ").append(TypeForecast.getTypeForecastFromCode(forecast.codeTomorrowPrevision).getDesc());
			// The time-slot code adds a validity description after the later forecast.
			TypeTimeValidity typeTimeValidity = TypeTimeValidity.getTypeForecastFromCode(forecast.timeSlotsPrevision);
			builder.append(" ").append(typeTimeValidity.getDesc());
		}
		builder.append(". ");
		TypeUV  typeUV = TypeUV.getTypeForecastFromValue(forecast.maxUV);
		// With no slots at all the text stops after the date and forecast description.
		if (hourNow != null) {
			// Min and max are the day's Celsius values, shown in the user's unit. When the first
			// slot's code is -99 both show "---".
			String temperatureMinCelsiusString = hourNow.codeForecast != -99 ? getHumanTemperature(context, forecast.temperatureMinC) : "---";
			String temperatureMaxCelsiusString = hourNow.codeForecast != -99 ? getHumanTemperature(context, forecast.temperatureMaxC) : "---";
			builder.append("\nTemperatura min di " + temperatureMinCelsiusString + " e max di " + temperatureMaxCelsiusString + ".\n");
			// The wind description follows the newline directly, and later parts join it with ",
			// ". When wind is NO_DEFINED the sea or UV part opens the line with ", ".
			if (attentionWind != TypeForceWind.NO_DEFINED) {
				String attentionWindString = attentionWind.getDesc();
				builder.append(attentionWindString);
			}
			if (locality.isSea) {
				// A null forceSea is passed as -99 before the lookup.
				TypeHighWaveSea typeHighWaveSea = TypeHighWaveSea.getTypeForecastFromCode(forecast.forceSea != null ? forecast.forceSea.intValue() : -99);
				if (typeHighWaveSea != TypeHighWaveSea.NO_DEFINED) {
					String attentionWindSeaString = "mare " + typeHighWaveSea.getDesc();
					builder.append(", ");
					builder.append(attentionWindSeaString);
				}
			}
			if (typeUV != TypeUV.NO_DEFINED) {
				builder.append(", ");
				// UV shows the day's raw maximum number followed by the lowercase description of
				// its class.
				String uvString = context.getResources().getString(R.string.detail_forecast_title_uv) + " " + forecast.maxUV + " " + typeUV.getDesc().toLowerCase();
				builder.append(uvString);
			}
			builder.append(".\n");
			String alba = context.getResources().getString(R.string.detail_forecast_title_sunrise) + " " + forecast.hoursMinutesSunrise;
			builder.append(alba);
			builder.append(", ");
			String tramonto = context.getResources().getString(R.string.detail_forecast_title_sunset) + " " + forecast.hoursMinutesSunset;
			builder.append(tramonto);
			builder.append(", ");
			TypeMoon typeMoon = TypeMoon.getTypeForecastFromCode(forecast.faseMoon);
			String luna = context.getResources().getString(R.string.detail_forecast_moon) + " " + typeMoon.getDesc();
			builder.append(luna);
		}
		return builder.toString();
	}

	//Verificare controllo
	private boolean isApplicationBroughtToBackground(Context context) {
		// Same checks as isAppInForeground with the result inverted: it starts true and turns
		// false once this package is found in a foreground process, or as the top task's package
		// before API 21.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean isInForeground = true;
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
			List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo appProcess : processInfoList){
				if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					for(String activeProcess : appProcess.pkgList){
						if(activeProcess.equals(context.getPackageName())){
							isInForeground = false;
						}
					}
				}
			}
		}else{
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInForeground = false;
			}
		}
		return isInForeground;
	}

	/**
	 * Builds the detail items for one hour slot. Sea localities take precedence over mountain
	 * ones. When the forecast or slot is missing, every item gets "---", in the same order and
	 * with the same icons as the filled version.
	 */
	public static List<ItemImageText> getValueFromForecastOLD(Context context, Locality locality, Forecast forecast, ForecastHour forecastHour) {
		List<ItemImageText> listItemImageText = new ArrayList<>();
		if (forecastHour == null || forecast == null) {
			listItemImageText.add(new ItemImageText(R.drawable.detail_temperatura, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_vento, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_precipitazioni, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_umidita, "---"));
			if (locality.isSea) {
				listItemImageText.add(new ItemImageText(R.drawable.detail_mare, "---"));
				listItemImageText.add(new ItemImageText(R.drawable.detail_onde, "---"));
			}
			else if (locality.isMountain) {
				listItemImageText.add(new ItemImageText(R.drawable.detail_impianti, "---"));
				listItemImageText.add(new ItemImageText(R.drawable.detail_zero_termico, "---"));
			}
			listItemImageText.add(new ItemImageText(R.drawable.detail_alba, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_tramonto, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_uv, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_luna, "---"));
		}
		else {
			TypeDirectionWind typeDirectionWind = TypeDirectionWind.getTypeForecastFromCode(forecastHour.directionWind);
			TypeMoon typeMoon = TypeMoon.getTypeForecastFromCode(forecast.faseMoon);
			TypeUV typeUV = TypeUV.getTypeForecastFromValue(forecastHour.uv);

			// With data but a null context, no items are added and the list comes back empty.
			if (context != null) {
				String itemText = "";
				int temperature = forecastHour.temperature;
				float velocityWind = forecastHour.intensityWind;
				float pioggia = forecastHour.qtaRainOrSnow;
				// Pressure is cut to its integer part before formatting, so 1013.7 hPa is shown as
				// 1013.
				float pressure = forecastHour.pressure.intValue();
				int temperatureSea = forecastHour.temperatureSea;
				float waveHourForecast = forecastHour.heightSeaWave;
				int allezza_valle = locality.heightValley != null ? locality.heightValley : -99;
				int allezza_montagna = locality.heightMountain != null ? locality.heightMountain : -99;
				int altezza_zero_termico = forecastHour.altitudeZeroTherm != null ? forecastHour.altitudeZeroTherm : -99;

				String valueText = "---";
				// Temperature shows only when neither the forecast code nor the temperature is
				// -99, because getHumanTemperature does not check the sentinel itself.
				if (forecastHour.codeForecast != -99 && temperature != -99) {
					valueText = getHumanTemperature(context, temperature);
				}
				String velocityWindText = getHumanVelocityWind(context, velocityWind);
				// Precipitation uses the snow unit setting for snow codes and the rain unit
				// setting for all other codes.
				String pioggiaHumanValue = isSnowForecast(forecastHour.codeForecast) ? getHumanQtaSnow(context, pioggia) : getHumanQtaRain(context, pioggia);
				String pressionHumanValue = getHumanPressure(context, pressure);
				String temperatureHumanValueSea = getHumanTemperatureSea(context, temperatureSea);
				// waveHourForecast is a float, so the float overload keeps one decimal. The three
				// integer heights below use the int overload.
				String waveHumanValueHourForecast = getHumanHeight(context, waveHourForecast);
				String allezza_valle_value = getHumanHeight(context, allezza_valle);
				String allezza_montagna_value = getHumanHeight(context, allezza_montagna);
				String altezza_zero_termico_value_text = getHumanHeight(context, altezza_zero_termico);

				itemText = context.getResources().getString(R.string.detail_forecast_title_temp) + " " + valueText;
				listItemImageText.add(new ItemImageText(R.drawable.detail_temperatura, itemText));
				itemText = context.getResources().getString(R.string.detail_forecast_title_wind) + " " + velocityWindText + "\n";
				// The wind direction text depends on the intensity value: a -99 intensity hides
				// the direction even when a direction code exists.
				itemText += forecastHour.intensityWind != -99 ? typeDirectionWind.getDesc() : "---";
				listItemImageText.add(new ItemImageText(R.drawable.detail_vento, itemText));
				itemText = context.getResources().getString(R.string.detail_forecast_title_precipitation) + " " + pioggiaHumanValue + "\n";
				// A missing probability still ends with the percent sign, giving "---%".
				itemText += context.getResources().getString(R.string.detail_forecast_title_probability) + " " + (forecastHour.probabilityPrec != -99 ? forecastHour.probabilityPrec : "---") + "%";
				listItemImageText.add(new ItemImageText(R.drawable.detail_precipitazioni, itemText));

				itemText = context.getResources().getString(R.string.detail_forecast_title_humidity) + " " + (forecastHour.humidity != -99 ? forecastHour.humidity : "---") + "%" + "\n";
				itemText += context.getResources().getString(R.string.detail_forecast_title_pressure) + " " + pressionHumanValue;
				listItemImageText.add(new ItemImageText(R.drawable.detail_umidita, itemText));

				TypeLocalication typeLocalication = TypeLocalication.getTypeLocalicationCode(locality.typeLocality);
				if (locality.isSea) {
					TypeHighWaveSea typeHighWaveSea = TypeHighWaveSea.getTypeForecastFromValue(forecastHour.heightSeaWave);
					TypeDirectionSea typeDirectionSea = TypeDirectionSea.getTypeForecastFromCode(forecastHour.directionSeaWave);

					itemText = context.getResources().getString(R.string.detail_forecast_title_sea) + " ";
					itemText +=  forecastHour.heightSeaWave != -99 ? typeHighWaveSea.getDesc() : "---";
					itemText += "\n" + context.getResources().getString(R.string.detail_forecast_title_temperatue_sea) + " " + temperatureHumanValueSea;
					listItemImageText.add(new ItemImageText(R.drawable.detail_mare, itemText));

					itemText = context.getResources().getString(R.string.detail_forecast_title_height_sea_wave) + " " + waveHumanValueHourForecast;
					itemText += "\n" + (forecastHour.directionSeaWave != -99 ? typeDirectionSea.getDesc() : "---") + "";
					listItemImageText.add(new ItemImageText(R.drawable.detail_onde, itemText));
				}
				else if (locality.isMountain) {
					itemText = allezza_valle_value + " - " + allezza_montagna_value;
					itemText = context.getResources().getString(R.string.detail_forecast_title_ski_resort) + "\n" + itemText;
					listItemImageText.add(new ItemImageText(R.drawable.detail_impianti, itemText));

					itemText = context.getResources().getString(R.string.detail_forecast_title_zero_term) + "\n" + altezza_zero_termico_value_text;
					listItemImageText.add(new ItemImageText(R.drawable.detail_zero_termico, itemText));
				}

				itemText = context.getResources().getString(R.string.detail_forecast_title_sunrise) + " " + forecast.hoursMinutesSunrise;
				listItemImageText.add(new ItemImageText(R.drawable.detail_alba, itemText));
				itemText = context.getResources().getString(R.string.detail_forecast_title_sunset) + " " + forecast.hoursMinutesSunset;
				listItemImageText.add(new ItemImageText(R.drawable.detail_tramonto, itemText));

				itemText = context.getResources().getString(R.string.detail_forecast_title_uv) + "\n";
				itemText += forecastHour.uv != -99 ? forecastHour.uv + " " + typeUV.getDesc() : "---";
				listItemImageText.add(new ItemImageText(R.drawable.detail_uv, itemText));
				itemText = forecast.faseMoon != -99 ? typeMoon.getDesc() : "---";
				listItemImageText.add(new ItemImageText(R.drawable.detail_luna, itemText));
			}
		}
		return listItemImageText;
	}

	/**
	 * Builds the detail items, with stripColor choosing the layout. True gives temperature, wind,
	 * precipitation, then one item with abbreviated pressure and humidity. False gives
	 * precipitation first, no temperature, wind, then separate pressure and humidity items. Sea or
	 * mountain items and UV follow in both cases.
	 */
	public static List<ItemImageText> getValueFromForecast(Context context, Locality locality, Forecast forecast, ForecastHour forecastHour, boolean stripColor) {

		List<ItemImageText> listItemImageText = new ArrayList<>();
		// The placeholder layout is the same whatever stripColor is, and unlike the older builder
		// it has no sunrise, sunset or moon items.
		if (forecastHour == null || forecast == null) {
			listItemImageText.add(new ItemImageText(R.drawable.detail_temperatura, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_vento, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_precipitazioni, "---"));
			listItemImageText.add(new ItemImageText(R.drawable.detail_umidita, "---"));
			if (locality.isSea) {
				listItemImageText.add(new ItemImageText(R.drawable.detail_mare, "---"));
				listItemImageText.add(new ItemImageText(R.drawable.detail_onde, "---"));
			}
			else if (locality.isMountain) {
				listItemImageText.add(new ItemImageText(R.drawable.detail_impianti, "---"));
				listItemImageText.add(new ItemImageText(R.drawable.detail_zero_termico, "---"));
			}
			listItemImageText.add(new ItemImageText(R.drawable.detail_uv, "---"));
		}
		else {
			TypeDirectionWind typeDirectionWind = TypeDirectionWind.getTypeForecastFromCode(forecastHour.directionWind);
			TypeMoon typeMoon = TypeMoon.getTypeForecastFromCode(forecast.faseMoon);
			TypeUV typeUV = TypeUV.getTypeForecastFromValue(forecastHour.uv);

			if (context != null) {
				String itemText = "";
				int temperature = forecastHour.temperature;
				float velocityWind = forecastHour.intensityWind;
				float pioggia = forecastHour.qtaRainOrSnow;
				float pressure = forecastHour.pressure.intValue();
				int temperatureSea = forecastHour.temperatureSea;
				float waveHourForecast = forecastHour.heightSeaWave;
				int allezza_valle = locality.heightValley != null ? locality.heightValley : -99;
				int allezza_montagna = locality.heightMountain != null ? locality.heightMountain : -99;
				int altezza_zero_termico = forecastHour.altitudeZeroTherm != null ? forecastHour.altitudeZeroTherm : -99;

				String valueText = "---";
				if (forecastHour.codeForecast != -99 && temperature != -99) {
					valueText = getHumanTemperature(context, temperature);
				}
				String velocityWindText = getHumanVelocityWind(context, velocityWind);
				String pioggiaHumanValue;
				if (isSnowForecast(forecastHour.codeForecast))
					pioggiaHumanValue = getHumanQtaSnow(context, pioggia);
				else pioggiaHumanValue = getHumanQtaRain(context, pioggia);

				String pressionHumanValue = getHumanPressure(context, pressure);
				String temperatureHumanValueSea = getHumanTemperatureSea(context, temperatureSea);
				String waveHumanValueHourForecast = getHumanHeight(context, waveHourForecast);
				String allezza_valle_value = getHumanHeight(context, allezza_valle);
				String allezza_montagna_value = getHumanHeight(context, allezza_montagna);
				String altezza_zero_termico_value_text = getHumanHeight(context, altezza_zero_termico);

				String temp = (forecastHour.codeForecast != -99 ? valueText : "---");
				// With data, both layouts produce the same number of items: seven for a sea
				// locality, for example.
				if (stripColor) {
					listItemImageText.add(new ItemImageText(R.drawable.detail_temperatura, context.getResources().getString(R.string.detail_forecast_title_temp) + " " + temp));
				} else {
					// Precipitation takes the place of temperature here, so this layout never
					// shows the air temperature.
					String snow = pioggiaHumanValue;
					String probability = "" + (forecastHour.probabilityPrec != -99 ? forecastHour.probabilityPrec : "---");
					itemText = snow + "\n" + context.getResources().getString(R.string.detail_forecast_title_probability) + " " + probability + "%";
					listItemImageText.add(new ItemImageText(R.drawable.detail_precipitazioni, itemText));
				}

				String avgWindSpeed = velocityWindText;
				// As in the older builder, the direction text is hidden when the wind intensity is
				// -99.
				String windSpeed = (forecastHour.intensityWind != -99 ? typeDirectionWind.getDesc() : "---");
				itemText = avgWindSpeed + "\n" + windSpeed;
				listItemImageText.add(new ItemImageText(R.drawable.detail_vento, itemText));

				if (stripColor) {
					String snow = pioggiaHumanValue;
					String probability = "" + (forecastHour.probabilityPrec != -99 ? forecastHour.probabilityPrec : "---");
					itemText = snow + "\n" + context.getResources().getString(R.string.detail_forecast_title_probability) + " " + probability + "%";
					listItemImageText.add(new ItemImageText(R.drawable.detail_precipitazioni, itemText));

					// The abbreviated labels let pressure and humidity share one item under the
					// humidity icon.
					String pressureText = context.getResources().getString(R.string.detail_forecast_title_pressure_abbrev) + " " + pressionHumanValue + "\n";
					String humidityText = context.getResources().getString(R.string.detail_forecast_title_humidity_abbrev) + " " + (forecastHour.humidity != -99 ? forecastHour.humidity : "---") + "%";
					itemText = pressureText + humidityText;
					listItemImageText.add(new ItemImageText(R.drawable.detail_umidita, itemText));
				} else {
					// The full layout gives pressure its own icon and item, with the value on a
					// second line.
					String pressureText = context.getResources().getString(R.string.detail_forecast_title_pressure) + "\n" + pressionHumanValue;
					itemText = pressureText;
					listItemImageText.add(new ItemImageText(R.drawable.detail_pressione, itemText));
					String humidityText = context.getResources().getString(R.string.detail_forecast_title_humidity) + " " + (forecastHour.humidity != -99 ? forecastHour.humidity : "---") + "%";
					itemText = humidityText;
					listItemImageText.add(new ItemImageText(R.drawable.detail_umidita, itemText));
				}

				TypeLocalication typeLocalication = TypeLocalication.getTypeLocalicationCode(locality.typeLocality);
				if (locality.isSea) {
					TypeHighWaveSea typeHighWaveSea = TypeHighWaveSea.getTypeForecastFromValue(forecastHour.heightSeaWave);
					TypeDirectionSea typeDirectionSea = TypeDirectionSea.getTypeForecastFromCode(forecastHour.directionSeaWave);

					itemText = context.getResources().getString(R.string.detail_forecast_title_sea) + " ";
					itemText +=  forecastHour.heightSeaWave != -99 ? typeHighWaveSea.getDesc() : "---";
					itemText += "\n" + context.getResources().getString(R.string.detail_forecast_title_temperatue_sea) + " " + temperatureHumanValueSea;
					listItemImageText.add(new ItemImageText(R.drawable.detail_mare, itemText));

					itemText = context.getResources().getString(R.string.detail_forecast_title_height_sea_wave) + " " + waveHumanValueHourForecast;
					itemText += "\n" + (forecastHour.directionSeaWave != -99 ? typeDirectionSea.getDesc() : "---") + "";
					listItemImageText.add(new ItemImageText(R.drawable.detail_onde, itemText));
				}
				else if (locality.isMountain) {
					itemText = allezza_valle_value + " - " + allezza_montagna_value;
					itemText = context.getResources().getString(R.string.detail_forecast_title_ski_resort) + "\n" + itemText;
					listItemImageText.add(new ItemImageText(R.drawable.detail_impianti, itemText));

					itemText = context.getResources().getString(R.string.detail_forecast_title_zero_term) + "\n" + altezza_zero_termico_value_text;
					listItemImageText.add(new ItemImageText(R.drawable.detail_zero_termico, itemText));
				}

				// UV shows the raw index, or "---" when it is -99, followed by the lowercase class
				// description in both cases.
				String uV = context.getResources().getString(R.string.detail_forecast_title_uv) + " " + (forecastHour.uv != -99 ? forecastHour.uv : "---") + " " + typeUV.getDesc().toLowerCase();
				itemText = uV;
				listItemImageText.add(new ItemImageText(R.drawable.detail_uv, itemText));
			}
		}
		return listItemImageText;
	}

	/**
	 * Density is the scale factor against 160 dpi; the +0.5 rounds positive results: 10 dp at
	 * density 2.625 gives 26.25 + 0.5, truncated to 26 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5);
	}

	/**
	 * The inverse rounding: 100 px at density 2.625 gives 38.095 + 0.5, truncated to 38 dp.
	 */
	public static int pxToDp(Context context, float px) {
		float dp = context.getResources().getDisplayMetrics().density;
		return (int) (px / dp + 0.5);
	}

	/**
	 * Uses the system resources instead of a Context, with densityDpi/160 as the scale: 420 dpi
	 * gives 2.625, so 100 px rounds to 38 dp.
	 */
	public static int convertPixelsToDp(float px){
		int dp = Math.round(px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
		return dp;
	}

	/**
	 * Rounds to a whole pixel but returns a float: 10 dp at 420 dpi gives 26.25, which becomes
	 * 26.0.
	 */
	public static float convertDpToPixel(float dp){
		float px = Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
		return px;
	}

	public static void showPopupBadLocation(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(R.string.gps_bad_locaty_title);
		alertDialogBuilder.setMessage(R.string.gps_bad_locaty_information);

		alertDialogBuilder.setPositiveButton(R.string.gps_bad_locaty_information_ok_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming stores false under the key isShowBadLocation reads, so later checks
				// see the popup as already handled.
				setShowedBadLocation(context, false);
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Builder.show() creates the dialog and displays it. The context must be able to host a
		// dialog, such as an Activity.
		alertDialogBuilder.show();
	}

	public static void showPopupNoConnection(final Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(R.string.connection_problem_title_popup);
		alertDialogBuilder.setMessage(R.string.connection_problem_description_popup);

		// The listener does nothing, so pressing the button just closes the dialog.
		alertDialogBuilder.setPositiveButton(R.string.connection_problem_button_popup, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialogBuilder.show();
	}

	public static FrameLayout createFrameTutorialToolTips(Context context, ViewGroup rootFrameLayout) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout tutorialFrammentFrameLayout = new FrameLayout(context);
		// The overlay takes the whole root and is tinted with the tutorial background colour.
		tutorialFrammentFrameLayout.setBackgroundColor(context.getResources().getColor(R.color.background_tutorial_tips));
		tutorialFrammentFrameLayout.setClickable(false);
		// Added after the root's existing children, so it draws above them; callers can then add
		// tooltips to the returned frame.
		rootFrameLayout.addView(tutorialFrammentFrameLayout, params);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated tutorial content becomes a child of the overlay
		// frame.
		inflater.inflate(R.layout.view_tutorial, tutorialFrammentFrameLayout, true);

		// Consuma tutti i tocchi sul livello del tutorial
		tutorialFrammentFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		return tutorialFrammentFrameLayout;
	}

	public static TooltipViewMod createTooltip(Context context, ViewGroup rootFrameLayout, int textId, TooltipOrientation orientation, TooltipArrowAlignment alignment, int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom, int arrowMarginLeft, int arrowMarginTop, int arrowMarginRigth, int arrowMarginBottom) {
		// Convenience form that sizes the tooltip to wrap its content.
		return createTooltip(context, rootFrameLayout, textId, orientation, alignment, gravity,marginLeft, marginTop, marginRight, marginBottom, arrowMarginLeft, arrowMarginTop, arrowMarginRigth, arrowMarginBottom, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static TooltipViewMod createTooltip(Context context, ViewGroup rootFrameLayout, int textId, TooltipOrientation orientation, TooltipArrowAlignment alignment, int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom, int arrowMarginLeft, int arrowMarginTop, int arrowMarginRigth, int arrowMarginBottom, int width, int height) {
		Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fadein);
		TooltipViewMod t = new TooltipViewMod(context);
		t.setText(textId);
		// The corner radius is fixed here; text, arrow and placement come from the parameters.
		t.setCornerRadius(10);
		t.setArrowAlignment(alignment);
		t.setArrowMargin(arrowMarginLeft, arrowMarginTop, arrowMarginRigth, arrowMarginBottom);
		t.setArrowPositioning(orientation);
		t.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		// These FrameLayout params carry the margins, in pixels, and the gravity used when the
		// tooltip is added to the root. The plain params set just above only hold the size.
		FrameLayout.LayoutParams  txtViewLayoutParams = new FrameLayout.LayoutParams (width, height);
		txtViewLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		txtViewLayoutParams.gravity = gravity;

		// With a null root the tooltip is still built and its fade-in started, but attaching it is
		// left to the caller.
		if (rootFrameLayout != null) {
			rootFrameLayout.addView(t, txtViewLayoutParams);
		}
		t.startAnimation(animFadeIn);

		return t;
	}

	/**
	 * Builds ad targeting parameters from the locality and day. Text values are lowercased, and a
	 * null region or name becomes an empty string.
	 */
	public static HashMap<String, String> createParamsAdv(Locality currentLocality, Forecast current) {
		HashMap<String, String> mapAdv = new HashMap<String, String>();
		if (currentLocality.isItaly) {
			mapAdv.put("location_id_r1_sigla", currentLocality.abbrevationRegion == null ? "" : currentLocality.abbrevationRegion.toLowerCase());
		}
		// The province is sent whenever it is present, not only for Italian localities like the
		// region.
		if (currentLocality.abbrevationProvince != null) {
			mapAdv.put("location_id_r2_sigla", "" + currentLocality.abbrevationProvince.toLowerCase());
		}
		mapAdv.put("locationId_Nl", currentLocality.name == null ? "" : currentLocality.name.toLowerCase());
		mapAdv.put("location_id", currentLocality.id);
		if (currentLocality != null) {
			mapAdv.put("location_tloc", currentLocality.idTypeLocality == null ? "" : "" + currentLocality.idTypeLocality);
		}
		if (current != null) {
			mapAdv.put("meteo_TMIN", "" + current.temperatureMinC);
			mapAdv.put("meteo_TMAX", "" + current.temperatureMaxC);
		}
		if (current != null) {
			// Hour values come from the current slot. When no slot matches, the new ForecastHour's
			// field values are sent as they are, and -99 values go out as "-99".
			ForecastHour forecastHour = getTodayForecastHourFromForecast(current, currentLocality.timezone);
			mapAdv.put("meteo_T", "" + forecastHour.temperature);
			mapAdv.put("meteo_S", "" + forecastHour.codeForecast);
			mapAdv.put("meteo_U", "" + forecastHour.humidity);
			mapAdv.put("meteo_UV", "" + forecastHour.uv);
			mapAdv.put("meteo_V", "" + forecastHour.intensityWind);
			if (currentLocality.isSea) {
				// Wave height is scaled by ten for sea localities: a 1.5 height is sent as 15.
				mapAdv.put("meteo_M", "" + forecastHour.heightSeaWave * 10);
			}
		}
		return mapAdv;
	}

	public static boolean isViewedTutorialAddLocationEdit(Context context) {
		return true;
	}

	public static boolean isViewedTutorialAddLocationSearch(Context context) {
		return true;
	}

	public static boolean isViewedTutorialFollow(Context context) {
		return true;
	}

	public static boolean isViewedTutorialHp(Context context) {
		return true;
	}
}
