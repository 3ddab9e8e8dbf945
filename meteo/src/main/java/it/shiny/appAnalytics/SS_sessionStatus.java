/*
 * Holds the mutable state of one analytics session as public fields: mode flags, session id, start
 * and last timestamps, and the last view, category and page sent; printStructure logs all of them
 * except those last three.
 */
package it.shiny.appAnalytics;

import android.util.Log;

/**
 * State of the current ShinyStat session.
 */
public class SS_sessionStatus {

	public boolean isDebug = false;
	public boolean isSessionOpen = false;
	public boolean isOptOutMode = false;
	public boolean isOffline = false;
	public String sessionID = null;
	public long startTS = 0;
	public long lastTS = 0;
	// last view, category and page sent
	public String OV = null;
	public String OC = null;
	public String OP = null;

	public void printStructure() {
		String TAG = "SS_sessionStatus";
		Log.i(TAG, "debug: " + isDebug + ", open: " + isSessionOpen + ", opt-out: " + isOptOutMode + ", offline: " + isOffline);
		Log.i(TAG, "session: " + sessionID + ", start: " + startTS + ", last: " + lastTS);
	}
}
