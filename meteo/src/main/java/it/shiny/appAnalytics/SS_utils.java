/*
 * Static helpers for the analytics code: URL-encoding map values in place, random id strings,
 * network presence and type from ConnectivityManager, and a tablet guess. isTabletDevice runs
 * three checks (reflective isLayoutSizeAtLeast, physical diagonal, screenLayout size bits) and
 * votes on their results. The context-based helpers log and fall back to false or "N.A." on a null
 * Context.
 */
package it.shiny.appAnalytics;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SS_utils
{
	public static void encodeMap(LinkedHashMap<String, String> lhm)
	{
		for (Map.Entry<String, String> entry : lhm.entrySet())
		{
			// Putting a value back under an existing key keeps keys and iteration order unchanged;
			// the caller's map is modified.
			lhm.put(entry.getKey(), Uri.encode(entry.getValue()));
		}
	}

	public static String rand()
	{
		return Integer.toString(Math.abs(UUID.randomUUID().hashCode()));
	}

	public static boolean isNwAvailable(Context ctx)
	{
		boolean rc = false;

		String TAG = "isNwAvailable";
		if (ctx == null)
		{
			Log.d(TAG, ">>> NO application context available, cannot query network <<<");
		}
		else
		{

			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNW = connectivity.getActiveNetworkInfo();
			// Availability means only that an active network info object exists; its connection
			// state is not inspected.
			if (activeNW == null)
			{
				Log.d(TAG, ">>> NO connection available <<<");
			}
			else
			{
				String s = activeNW.getTypeName();
				Log.d(TAG, ">>>" + s + "<<<");
				rc = true;
			}
		}

		return rc;
	}

	public static String getNWoperator(Context ctx)
	{
		String ntw = "N.A.";

		String TAG = "getNWoperator";
		if (ctx == null)
		{
			Log.d(TAG, ">>> NO application context available, cannot query network <<<");
		}
		else
		{

			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNW = connectivity.getActiveNetworkInfo();
			if (activeNW != null)
			{
				ntw = activeNW.getTypeName();
				Log.d("sysInfo: ", "CARRIER >>>" + ntw + "<<<");
				// The "mobile" type name is reported as "3G"; other names such as "WIFI" pass
				// through as returned.
				if (ntw.equalsIgnoreCase("mobile"))
				{
					ntw = "3G";
					Log.d("sysInfo: ", "Setting CARRIER to: \"" + ntw + "\"");
				}
			}
		}

		return ntw;
	}

	public static boolean isTabletDevice(Context ctx)
	{
		boolean rc = false;
		String TAG = "isTabletDevice";
		if (ctx == null)
		{
			Log.d(TAG, ">>> NO application context available, cannot query hardware, assuming that a smartphone is in use <<<");
		}
		else
		{
			int MINIMUM = 0;
			int MAXIMUM = 3;
			// counter tallies checks that report a tablet, and MAXIMUM drops by one for each check
			// that throws. Example: all three run and two say tablet, so 3 - 2 = 1 and the result
			// is true; with only one the difference is 2 and it is false.
			int counter = MINIMUM;
			try
			{
				if (_isTabletDevice(ctx))
					counter++;
			}
			catch (Exception e)
			{
				MAXIMUM--;
			}
			try
			{
				if (__isTabletDevice(ctx))
					counter++;
			}
			catch (Exception e)
			{
				MAXIMUM--;
			}
			try
			{
				if (___isTabletDevice(ctx))
					counter++;
			}
			catch (Exception e)
			{
				MAXIMUM--;
			}

			// tablet when all completed checks agree, or all but one of them
			if (counter != MINIMUM)
			{
				if (counter == MAXIMUM)
					rc = true;
				else if (MAXIMUM - counter == 1)
					rc = true;
			}
		}

		return rc;
	}

	private static boolean _isTabletDevice(Context ctx)
	{
		boolean rc = false;
		// Below API level 11, and on any reflection failure, this yields false without throwing.
		if (android.os.Build.VERSION.SDK_INT >= 11)
		{
			Configuration con = ctx.getResources().getConfiguration();
			try
			{
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_LARGE);
				rc = r;
			}
			catch (Exception x)
			{
				x.printStackTrace();
			}
		}
		return rc;
	}

	private static boolean __isTabletDevice(Context ctx)
	{
		boolean rc = false;
		String TAG="__isTabletDevice";
		try
		{
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			// Pixels divided by dots per inch gives inches; 1200x1920 at 240 dpi is 5 by 8 inches,
			// a diagonal of about 9.4, so a tablet.
			float screenWidth  = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			if (size >= 6)
				rc = true;
		}
		catch (Throwable t)
		{
			Log.e(TAG, "Failed to compute screen size", t);
		}
		return rc;
	}

	private static boolean ___isTabletDevice(Context ctx)
	{
		// Masking keeps only the size bits, so both the large and xlarge classes pass.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getServiceType()
	{
		return "0";
	}
}
