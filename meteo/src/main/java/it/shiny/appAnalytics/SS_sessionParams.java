package it.shiny.appAnalytics;

import android.util.Log;

/**
 * Who is counted and where the hits go: the values in use and the defaults for those not given.
 */
public class SS_sessionParams {

	public String defaultUserName = "";
	public String defaultAppName = "app";
	public String defaultServerName = "analytics.example";
	public String defaultScriptName = "appanalytics";
	public String debugServerName = "analytics.example";
	public String debugScriptName = "appanalytics-debug";

	public String userName;
	public String appName;
	public String calculatedAppName;
	public String serverName;
	public String scriptName;

	public void printStructure() {
		String TAG = "SS_sessionParams";
		Log.i(TAG, "user: " + userName + ", app: " + appName + " (" + calculatedAppName + ")");
		Log.i(TAG, "server: " + serverName + ", script: " + scriptName);
	}
}
