package it.shiny.appAnalytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class SS_appAnalytics {
	
	private String RELEASE = "4.0.11";

	private Context ctx;
	private String uniqueID = "N.A.";
	private String prefix = "";
	
	private SS_sessionStatus sessionStatus;
	private SS_sessionParams sessionParams;
	private SS_DbHelper databaseHelper;
	private SS_WebHelper webHelper;
	
	private Boolean isTabletDevice;
	
	/**
	 * constructor *
	 * @param ctx			 the Context instance of your Application's Activity
	 * @param userName		 the User name provided by ShinyStat support
	 * @param appName		 the Application identifier
	 * @param serverName	 the URL containing the hit (without http://)
	 * @param scriptName	 the PHP script containing the logic (with no "?" extension)
	 * @param isDebugMode	 set to true for logging more details in development builds
	 */
	public SS_appAnalytics(Context ctx, String userName, String appName, String serverName, String scriptName, Boolean isDebugMode) {
		
		String TAG = "SS_appAnalytics";
		sessionStatus = new SS_sessionStatus();
		sessionParams = new SS_sessionParams();
		
		// initializing default values
		if (userName == null)
			userName = sessionParams.defaultUserName;
		if (appName == null)
			appName  = sessionParams.defaultAppName; 
		if (serverName == null)
			serverName = sessionParams.defaultServerName;
		if (scriptName == null)
			scriptName = sessionParams.defaultScriptName;
		if (isDebugMode == null)
			isDebugMode = false;

		String envServerName = serverName;
		String envScriptName = scriptName;
		// app name suffix to identify "android" and "android-tab" usage
		String ext = "-android";
		isTabletDevice = SS_utils.isTabletDevice(ctx);
		if (isTabletDevice) {
			ext +="-tab";
		}

		// check if we are in default or debug mode
		sessionStatus.isDebug = isDebugMode;

		sessionParams.userName = userName;
		sessionParams.appName = appName;
		// The reported name tells phone and tablet apart. For example, "myapp" becomes
		// "myapp-android", or "myapp-android-tab" on a tablet.
		sessionParams.calculatedAppName = sessionParams.appName + ext;
		
		// In debug mode the debug server and script always replace the ones passed in, including
		// explicit values.
		if (sessionStatus.isDebug) {
			 envServerName = sessionParams.debugServerName;
			 envScriptName = sessionParams.debugScriptName;
		}

		sessionParams.serverName = envServerName;
		sessionParams.scriptName = envScriptName;
		
		this.ctx = ctx;
		
		if (this.ctx == null) {
			Log.e(TAG, "null context detected: the engine CANNOT BE initialized");
		}
		else {
			// The DB helper is keyed by the plain appName, not the suffixed name, so phone and
			// tablet share one database name.
			databaseHelper = new SS_DbHelper(ctx, sessionParams.appName);
			webHelper = new SS_WebHelper(databaseHelper, isDebugMode);
		}		
	}
	
	/**
	 * constructor *
	 * this constructor assumes default user name and app id identifiers, 
	 * and default debugging status and should be used AFTER a reliable deploy
	 * @param ctx	the Context instance of your Application's Activity
	 */
	public SS_appAnalytics(Context ctx) {
		this(ctx, false);
	}
	
	/**
	 * constructor *
	 * this constructor defines the debugging status and it should be used 
	 * WHEN DEVELOPING and reading logCat during test phases
	 * @param ctx	the Context instance of your Application's Activity
	 * @param isDebugMode	 set to true for enable debugging mode
	 */
	public SS_appAnalytics(Context ctx, Boolean isDebugMode) {
		this(ctx, null, null, isDebugMode);
	}

	/**
	 * constructor with hashmap *
	 * N.B.: in case of wrong param values, default values will be set 
	 * 
	 * @param ctx	the Context instance of your Application's Activity
	 * @param hMap	 An HashMap containing the predefined keys "USER", "APP", "CUSTOMURL", "CUSTOMSCRIPT" 
	 * 				and their correspondent values
	 */
	public SS_appAnalytics(Context ctx, LinkedHashMap<String, String> hMap) {
		this(ctx, hMap, false);
	}
	
	/**
	 * constructor with hashmap *
	 * N.B.: in case of wrong param values, default values will be set 
	 * 
	 * @param ctx	the Context instance of your Application's Activity
	 * @param hMap	 An HashMap containing the predefined keys "USER", "APP", "CUSTOMURL", "CUSTOMSCRIPT" 
	 * 				and their correspondent values
	 * @param isDebugMode	 set to true for enable debugging mode
	 */
	public SS_appAnalytics(Context ctx, LinkedHashMap<String, String> hMap, Boolean isDebugMode) {
		
		// Delegating first sets isTabletDevice, which is used below. The status, params and
		// helpers are then rebuilt from the map, so values from the delegated call are replaced.
		// hMap must not be null.
		this(ctx, isDebugMode);
		
		String TAG = "SS_constructorWithHmap";
		sessionStatus = new SS_sessionStatus();
		sessionParams = new SS_sessionParams();
		
		// initializing default values
		if (isDebugMode == null)
			isDebugMode = false;
		sessionStatus.isDebug = isDebugMode;
		
		// USER and APP are used only as a pair. CUSTOMURL and CUSTOMSCRIPT are likewise used only
		// as a pair, and only when USER and APP are present.
		if (hMap.containsKey("USER") && hMap.containsKey("APP")) {
			
			sessionParams.userName = hMap.get("USER");
			sessionParams.appName = hMap.get("APP");

			// app name suffix to identify "android" and "android-tab" usage
			String ext = "-android";
			if (isTabletDevice) {
				ext +="-tab";
			}

			sessionParams.calculatedAppName = sessionParams.appName + ext;
			
			if (hMap.containsKey("CUSTOMURL") && hMap.containsKey("CUSTOMSCRIPT")) {
				sessionParams.serverName = hMap.get("CUSTOMURL");
				sessionParams.scriptName = hMap.get("CUSTOMSCRIPT");
				
			} else {
				Log.e(TAG, "The hashmap is WROG: using default CUSTOMURL, CUSTOMSCRIPT values");
			}
		} else {
			Log.e(TAG, "The hashmap is WROG: using default USER, APP values");
		}
		
		if (sessionStatus.isDebug) {
			sessionParams.serverName = sessionParams.debugServerName;
			sessionParams.scriptName = sessionParams.debugScriptName;
		}
		
		this.ctx = ctx;
		if (this.ctx == null) {
			Log.e(TAG, "null context detected: the engine CANNOT BE initialized");
		}
		else {
			databaseHelper = new SS_DbHelper(ctx, sessionParams.appName);
			webHelper = new SS_WebHelper(databaseHelper, isDebugMode);
		}
	}
	
	/**
	 * this constructor assumes default server values, 
	 * and default debugging status and should be used AFTER a reliable deploy
	 * @param ctx	the Context instance of your Application's Activity
	 * @param userName		 the User name provided by ShinyStat support
	 * @param appName		 the Application identifier
	 */
	public SS_appAnalytics(Context ctx, String userName, String appName) {
		this(ctx, userName, appName, false);
	}
	
	/**
	 * constructor *
	 * this constructor defines the debugging status and it should be used 
	 * WHEN DEVELOPING and reading logCat during test phases
	 * @param ctx	the Context instance of your Application's Activity
	 * @param userName		 the User name provided by ShinyStat support
	 * @param appName		 the Application identifier
	 * @param isDebugMode	 set to true for enable debugging mode
	 */
	public SS_appAnalytics(Context ctx, String userName, String appName, Boolean isDebugMode) {
		this(ctx, userName, appName, null, null, isDebugMode);
	}	

	/**
	 * constructor *
	 * this constructor is used to specify a CUSTOM URL & and a CUSTOM SCRIPT 
	 * and should be used AFTER a reliable deploy
	 * @param ctx	the Context instance of your Application's Activity
	 * @param userName		 the User name provided by ShinyStat support
	 * @param appName		 the Application identifier
	 * @param serverName	 the URL containing the hit (without http://)
	 * @param scriptName	 the PHP script containing the logic (with no "?" extension)
	 */
	public SS_appAnalytics(Context ctx, String userName, String appName, String serverName, String scriptName) {
		this(ctx, userName, appName, serverName, scriptName, false);
	}	

	private void firstStart() {
		String TAG="SS_firstStart";
		// The GUID is created once per install and stored. Later starts read it back from the DB
		// instead of generating a new one.
		uniqueID = "SS_" + UUID.randomUUID().toString();
		
		//init the values
		databaseHelper.insertSystemRow("GUID", uniqueID);
		databaseHelper.insertSystemRow("OPT-OUT", "0");
		sessionStatus.isOptOutMode = false;
		Log.i(TAG, "this is the VERY first start of the app on this device");		
		Log.i(TAG, "Setting GUID to: " + uniqueID);
		
		// create default hashmap
		LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();
		// send installation info
		hMap.put("CODE", SS_utils.getServiceType() + "00");
		
		// populate default parameters
		hMap.putAll(getDefaultHmap());
		hMap.put("GUID", uniqueID);
		
		// checking old data for App already installed
		checkOldData();
		// When old data was found, the values are copied into the new DB and the install is
		// reported as UPDATE instead of NEW.
		if (hasOldData) {
			hMap.put("UPDATE", "1");
			Log.i(TAG, "checking old data in old DB");
			for (String key : oldHits.keySet()) {
				
				Log.i(TAG, "found key: " + key + " =  " + oldHits.get(key) + "updating DB");
				databaseHelper.insertSystemRow(key,  oldHits.get(key));
			}
			hasOldData = false;
			oldHits = null;
			
		} else {
			hMap.put("NEW", "1");
		}
		
		// LV is already set by getDefaultHmap. Putting it again keeps its original position in the
		// map.
		hMap.put("LV", RELEASE);
		
		// set Offline mode if flag is true
		if (sessionStatus.isOffline) {
			hMap.put("OFFLINE", "1");
		}

		// inserting message into DB
		this.manageMessage(hMap);
	}
	
	private Boolean hasOldData = false;
	LinkedHashMap<String, String> oldHits = new LinkedHashMap<String, String>();
	
	private void checkOldData() {

		String TAG = "checkOldData";
		
		String oldDB = databaseHelper.existOldDB(); 
		if ( oldDB!= null && !oldDB.isEmpty()) {
			Log.i(TAG, "found an old DB");
			hasOldData = true;

			SS_DbHelper oldDbHelper = new SS_DbHelper(oldDB, ctx);
			
			String[] hitList = {"Day", "Week", "Month" };
			
			for (int index=0;index<hitList.length;index++) {
				// This builds "lastDayHit", "lastWeekHit" and "lastMonthHit". These are the same
				// keys isFirstHit reads, so copied values carry first-hit detection over from the
				// old DB.
				String curHit = "last" + hitList[index] + "Hit";
				
				String curValue=oldDbHelper.getSystemValue(curHit);
				if ( curValue != null && !curValue.isEmpty()) {
					Log.i(TAG, "FOUND OLD " + curHit + ": " + curValue);
				}
				oldHits.put(curHit,  curValue);
			
			}
			Log.i(TAG, "removing the old DB");
			// The old DB is deleted only after all three values have been read into oldHits.
			ctx.deleteDatabase(oldDB);
			
			Log.i(TAG, oldDB + " REMOVED ahahahah!");
		}
		
	}
	
	private void startSession() {
		
		// create default hashmap
		LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();
		// Message codes are the service type plus a two-digit suffix: 00 install, 01 start, 02
		// view, 04 event, 05 stop, 08 adv impression, 09 adv click, 10 opt-out.
		hMap.put("CODE", SS_utils.getServiceType() + "01");
		
		hMap.putAll(getDefaultHmap());
		hMap.put("GUID", uniqueID);
		hMap.putAll(getAppInfo());
		// This reads the CRASH marker left by the previous session. It must run before the marker
		// is overwritten with this session's id a few lines below.
		hMap.putAll(getHitAndCrashStatus());

		sessionStatus.startTS = System.currentTimeMillis();
		sessionStatus.lastTS = sessionStatus.startTS;

		// inserting message into DB
		this.manageMessage(hMap);
		
		// store the session id as crash marker: it is removed on a clean stop
		databaseHelper.insertSystemRow("CRASH", sessionStatus.sessionID);
		databaseHelper.insertSystemRow("CRASHTS", Long.toString(sessionStatus.lastTS));
		
		sessionStatus.OV = "start";
		sessionStatus.OC = "start";
		sessionStatus.OP  = "start";
	}
	
	/**
	 * public method for starting Shinystat Engine: create new SESSION ID and store it in DB
	 * generates START and RUN messages
	 */
	public void start() {
		String TAG="SS_start";
		    
	    // A null context leaves the DB and web helpers unset, so starting is refused.
	    if (sessionStatus.isSessionOpen || ctx == null) {
	    	if (ctx == null) {
	    		Log.e(TAG, "null context detected: the session CANNOT BE started");
	    	} else {
	    		Log.w(TAG, "the session is already OPEN, cannot open TWICE");
	    	}
	    	return;
	    }
	    
		// The session is marked open before firstStart and startSession. Their messages go through
		// manageMessage, which drops anything sent while the session is closed.
		sessionStatus.isSessionOpen = true;
		 
		sessionStatus.sessionID = UUID.randomUUID().toString();
		
		// The prefix must be set before the first message is composed. It is rebuilt on every
		// start from the current server and script names.
		prefix = generatePrefix();
		
		if (isFirstRun()) {
			firstStart();
		} else {
			uniqueID = databaseHelper.getSystemValue("GUID");
			String optOutStatus = databaseHelper.getSystemValue("OPT-OUT");
			Log.i(TAG, "retrieving OPT-OUT status for app");
			// Only a stored "1" turns opt-out on. A missing or any other value leaves it off.
			if (optOutStatus != null && !optOutStatus.isEmpty() && optOutStatus.equals("1")) {
				sessionStatus.isOptOutMode = true;
			}
		}
		
		printStructure();
		
		startSession();
	}
	
	/**
	 * public method for stopping Shinystat Engine * 
	 * generates STOP message
	 */
	public void stop() {
		String TAG="SS_stop";
		
	    if (!sessionStatus.isSessionOpen) {
	    	Log.w(TAG, "the session is already CLOSED, cannot close TWICE");
	    	return;
	    }
		// The crash marker is cleared before the STOP message. It is cleared even when opt-out
		// mode keeps that message from being sent.
		databaseHelper.removeSystemRow("CRASH");
		databaseHelper.removeSystemRow("CRASHTS");

		// create default hashmap
		LinkedHashMap<String, String> tmpMap = new LinkedHashMap<String, String>();
		tmpMap.put("CODE", SS_utils.getServiceType() + "05");
		
		tmpMap.putAll(getDefaultHmap());
		tmpMap.putAll(getAndUpdateSessionStatus());
		
		// getAndUpdateSessionStatus has just moved lastTS to now, so ST is the whole session
		// length in milliseconds. For example, started at 1000 and stopped at 61000 gives "60000".
		tmpMap.put("ST", Long.toString(sessionStatus.lastTS - sessionStatus.startTS) );
		tmpMap.put("END", "1");

		// inserting message
		this.manageMessage(tmpMap);
		
		sessionStatus.isSessionOpen = false;
		}
	
	private void sendOptOut(Boolean isOptOut) {
		String TAG="SS_sendOptOut";
		
	    // The OPT-OUT event can only be built while a session is open.
	    if (!sessionStatus.isSessionOpen) {
	    	Log.w(TAG, "the session is CLOSED, cannot send OPT-OUT event");
	    	return;
	    }
		
		// create default hashmap
		LinkedHashMap<String, String> tmpMap = new LinkedHashMap<String, String>();

		tmpMap.put("CODE", SS_utils.getServiceType() + "10");

		tmpMap.putAll(getDefaultHmap());
				
		if (isOptOut) {
			tmpMap.put("OPT-OUT", "1");
		} else {
			tmpMap.put("OPT-OUT", "0");
		}
		
		// inserting message
		this.manageMessage(tmpMap);
		}
	
	/**
	 * public method for sending a shinystat event *
	 * the "EVENT" and "VALUE" keys are mandatory
 	 * @param EVENT 	the event name value
 	 * @param VALUE 	the event value
	 */
	public void sendEvent(String EVENT, String VALUE) {
		
		// create default hashmap
		LinkedHashMap<String, String> userMap = new LinkedHashMap<String, String>();
				
		userMap.put("EVENT", EVENT);
		userMap.put("VALUE", VALUE);

		// populate map
		this.sendEvent(userMap);
	}	

	
	/**
	 *public method for sending a shinystat event * 
	 *the "EVENT" and "VALUE" keys are mandatory *
	 * @param hMap 		An HashMap containing the predefined keys "EVENT" and "VALUE"
	 */
	public void sendEvent(LinkedHashMap<String, String> hMap) {
		String TAG="SS_sendEvent";
		
		// create default hashmap
		LinkedHashMap<String, String> tmpMap = new LinkedHashMap<String, String>();

		Vector<String> reqParams = new Vector<String>();
		reqParams.add("EVENT");
		reqParams.add("VALUE");

		if (checkMessageSyntax(reqParams, hMap)) {
			tmpMap.put("CODE", SS_utils.getServiceType() + "04");
			tmpMap.putAll(getDefaultHmap());
			tmpMap.putAll(hMap);
			
			// inserting message
			this.manageMessage(tmpMap);
			} else {
			Log.e(TAG, "MISSING PARAMETER, the event could not be generated");
		}
	}
	
	/**
	 * public method for sending a shinystat view
	 * @param VIEW 	the view name value
 	 * @param CAT 	the category name value
 	 * @param PAG 	the page name value
	 */
	public void sendView(String VIEW, String CAT, String PAG) {
		
		// create default hashmap
		LinkedHashMap<String, String> userMap = new LinkedHashMap<String, String>();
				
		userMap.put("VIEW", VIEW);
		userMap.put("CAT", CAT);
		userMap.put("PAG", PAG);

		// populate map
		this.sendView(userMap);
	}	
	
	/**
	 * public method for sending a shinystat view
	 * the "VIEW", "CAT", "PAG" keys are mandatory
	 * @param hMap 		An HashMap containing the predefined keys "VIEW", "CAT" and "PAG"
	 */
	public void sendView(LinkedHashMap<String, String> hMap) {
		String TAG="SS_sendView";
		
		// create default hashmap
		LinkedHashMap<String, String> tmpMap = new LinkedHashMap<String, String>();

		Vector<String> reqParams = new Vector<String>();
		reqParams.add("VIEW");
		reqParams.add("CAT");
		reqParams.add("PAG");

		if (checkMessageSyntax(reqParams, hMap)) {
			tmpMap.put("CODE", SS_utils.getServiceType() + "02");
			tmpMap.putAll(getDefaultHmap());
			tmpMap.putAll(hMap);
			tmpMap.putAll(getAndUpdateSessionStatus());
			
			// inserting message
			this.manageMessage(tmpMap);

			// saving current visualization data for later use
			sessionStatus.OV = hMap.get("VIEW");
			sessionStatus.OC = hMap.get("CAT");
			sessionStatus.OP = hMap.get("PAG");
			
		} else {
			Log.e(TAG, "MISSING PARAMETER, the view could not be generated");
		}
	}
	
	
	/***
	 * public method for sending a shinystat adv impression event
	 * @param advImpressionTag The "ADV_IMP" key is mandatory
	 * @param campaignTag 	The "CAMPAIGN" key is mandatory
	 */
	public void sendAdvImpression(String advImpressionTag, String campaignTag) {
		
		// create OTF hashmap
		LinkedHashMap<String, String> userMap = new LinkedHashMap<String, String>();
				
		userMap.put("ADV_IMP", advImpressionTag);
		userMap.put("CAMPAIGN", campaignTag);

		// populate map
		this.sendAdvImpression(userMap);	
	}
	
	
	/***
	 * public method for sending a shinystat adv click event
	 * @param advClickTag The "ADV_CLICK" key is mandatory
	 * @param campaignTag 	The "CAMPAIGN" key is mandatory
	 */
	public void sendAdvClick(String advClickTag, String campaignTag) {
		
		// create OTF hashmap
		LinkedHashMap<String, String> userMap = new LinkedHashMap<String, String>();
				
		userMap.put("ADV_CLICK", advClickTag);
		userMap.put("CAMPAIGN", campaignTag);

		// populate map

		this.sendAdvClick(userMap);	
	}
	

	/**
	 * public method for sending a shinystat advertising impression campaign step *
	 * the "ADV_IMP" and "CAMPAIGN" keys are mandatory
	 * @param hMap 		An HashMap containing the predefined keys "ADV_IMP" and "CAMPAIGN"
	 */
	public void sendAdvImpression(LinkedHashMap<String, String> hMap){
		String TAG="SS_sendAdvImpression";
		
		// create default hashmap
		LinkedHashMap<String, String> tmpMap = new LinkedHashMap<String, String>();

		Vector<String> reqParams = new Vector<String>();
		reqParams.add("ADV_IMP");
		reqParams.add("CAMPAIGN");

		if (checkMessageSyntax(reqParams, hMap)) {
			tmpMap.put("CODE", SS_utils.getServiceType() + "08");
			tmpMap.putAll(getDefaultHmap());
			tmpMap.putAll(hMap);
			
			// inserting message
			this.manageMessage(tmpMap);
			} else {
			Log.e(TAG, "MISSING PARAMETER, the adv impression could not be generated");
		}
	}
	
	/**
	 * public method for sending a shinystat advertising click campaign step *
	 * the "ADV_CLICK" and "CAMPAIGN" keys are mandatory
	 * @param hMap 		An HashMap containing the predefined keys "ADV_CLICK" and "CAMPAIGN"
	 */
	public void sendAdvClick(LinkedHashMap<String, String> hMap){
		String TAG="SS_sendAdvClick";
		
		// create default hashmap
		LinkedHashMap<String, String> tmpMap = new LinkedHashMap<String, String>();

		Vector<String> reqParams = new Vector<String>();
		reqParams.add("ADV_CLICK");
		reqParams.add("CAMPAIGN");

		if (checkMessageSyntax(reqParams, hMap)) {
			tmpMap.put("CODE", SS_utils.getServiceType() + "09");
			tmpMap.putAll(getDefaultHmap());
			tmpMap.putAll(hMap);
			
			// inserting message
			this.manageMessage(tmpMap);
			} else {
			Log.e(TAG, "MISSING PARAMETER, the event could not be generated");
		}
	}
	

	private boolean checkMessageSyntax(Vector<String> v, LinkedHashMap<String, String> hUser) {
		boolean isComplete=true;
		String TAG = "checkMessageSyntax";
		
		for (int i=0;i<v.size();i++) {
			String key = v.get(i);
			if (!hUser.containsKey(key)) {
				
				isComplete = false;
				Log.d(TAG, key + " key not found");
				break;
			} else {
				String strValue = hUser.get(key);
				// This mutates the caller's map: a required key with a null or empty value is sent
				// as "(empty)". A key that is absent fails the whole check, and the loop stops at
				// the first absent key. A null map throws.
				if (strValue == null || strValue.length() == 0) {
					if (sessionStatus.isDebug) {
						Log.d(TAG, key + " is null or empty, populating it with \"(empty)\" value");
					}
					// set default empty values
					hUser.put(key, "(empty)");
				}
			}
		}
		return isComplete;
	}
	
	private void printStructure() {
		String TAG = "SS_copyrightNotice";
		
		Log.i(TAG, "=====================================================================");
		Log.i(TAG, "Shinystat AppAnalytics Android Async library - rel. " + RELEASE);
		Log.i(TAG, "Copyright (c) 2014 by ShinyStat");
		Log.i(TAG, "support@analytics.example");
		Log.i(TAG, "=====================================================================");
		Log.i(TAG, "");
		printDeviceParams();
		sessionParams.printStructure();
		sessionStatus.printStructure();
		Log.i(TAG, "=====================================================================");
	}
	
	public void setOffline(Boolean offLineStatus) {
		String TAG = "setOfflineStatus";
		String MSG = "";
		String SUFFIX = "";
		String STATUS = "";
		
		if (sessionStatus.isOffline == offLineStatus) {
			MSG = "already:";
			SUFFIX = "nothing done.";
		} else {
			sessionStatus.isOffline = offLineStatus;
		}

		if (!offLineStatus) {
			STATUS ="NOT";
		}
		Log.i(TAG, "Offline Mode" + MSG + "set to: " + STATUS + " ACTIVE" + SUFFIX);		
	}
	
	public boolean isOptOut() {
		return sessionStatus.isOptOutMode;
	}

	public void setOptOut(Boolean optOutMode) {
		String TAG = "setOptOutMode";
		String MSG = "";
		String SUFFIX = "";
		String STATUS = "";

		if (!sessionStatus.isSessionOpen) {
			Log.i(TAG, "cannot change OPT-OUT status: the session is CLOSED");
			return;
		}

		if (sessionStatus.isOptOutMode == optOutMode) {
			MSG = "already:";
			SUFFIX = "nothing done.";
			} 
		else if (optOutMode)
		{
				// On opt-out the message is queued before the flag is set. manageMessage drops
				// everything once isOptOutMode is true, so reversing these lines would lose the
				// OPT-OUT=1 event.
				sendOptOut(optOutMode);
				sessionStatus.isOptOutMode = optOutMode;
				databaseHelper.insertSystemRow("OPT-OUT", "1");
		} else {
			// On opt-in the flag is cleared first for the same reason: otherwise the OPT-OUT=0
			// event would be dropped by manageMessage.
			sessionStatus.isOptOutMode = optOutMode;
			sendOptOut(optOutMode);
			databaseHelper.insertSystemRow("OPT-OUT", "0");
		}
		
		
		if (!optOutMode) {
			STATUS ="NOT";
		}
		Log.i(TAG, "OPT-OUT Mode" + MSG + "set to: " + STATUS + " ACTIVE" + SUFFIX);		
	}
	
	private boolean isFirstRun() {
		String TAG = "SS_isFirstRun";
		databaseHelper.getReadableDatabase();
		boolean isFirst = false;

		// The presence of the system table decides the first run. When it is missing, all three
		// tables are created here, so the answer is true only once per database.
		if (!databaseHelper.existSystemTable()) {
			databaseHelper.initSystemTable();
			databaseHelper.initLogTable();
			databaseHelper.initWebTable();
			databaseHelper.close();
			isFirst = true;
			Log.d(TAG, " FIRST RUN");
		} else { 
			databaseHelper.close();
		}

		return isFirst;
	}
	
	private String composeMessage(LinkedHashMap<String, String> hMap) {
		
		String TAG = "composeMessage";
		String out="";
		
		if (sessionStatus.isDebug) {
			// In debug mode these keys are written into the caller's map. A key that is already
			// present keeps its position and gets the new value.
			hMap.put("DEBUG", "1");
			hMap.put("GUID", uniqueID);
		}
		
		String prefix = this.prefix;

		Iterator<Map.Entry<String, String>> iterator = hMap.entrySet().iterator();
		boolean error = false;
		ArrayList<String> errorFields = new ArrayList<String>();
		while (iterator.hasNext()) {
		       Map.Entry pairs = (Map.Entry)iterator.next();
		       if (pairs.getValue() == null) {
		    	   error = true;
		    	   errorFields.add(pairs.getKey().toString());
		       }
		}
		
		if (error) {
			String fields = TextUtils.join(", ", errorFields);
			Log.w(TAG, "There are fields with null value: " + fields);
			// Any null value aborts the whole message. The exception propagates out of the public
			// sender, and nothing is stored or sent.
			throw new RuntimeException("There are fields with null value: " + fields);
		}
		
		iterator = hMap.entrySet().iterator();
		while (iterator.hasNext()) {
		       Map.Entry pairs = (Map.Entry)iterator.next();
		       // Keys are written in map insertion order. Only values are URI-encoded. Every pair
		       // ends with "&", and TIME (current millis) is always the last parameter. For
		       // example, {CODE=x01, USER=u} gives prefix + "CODE=x01&USER=u&TIME=<millis>".
		       out += pairs.getKey() + "=" + Uri.encode(pairs.getValue().toString()) + "&";
		}
		String suffix = "TIME=" + Long.toString(System.currentTimeMillis());
		return prefix + out + suffix;
	}
	private void manageMessage(LinkedHashMap<String, String> hMap) {
		String TAG="manageMessage";
		
		// Messages are dropped, not queued, while the session is closed or the engine is in
		// opt-out mode.
		if (sessionStatus.isSessionOpen && !sessionStatus.isOptOutMode) {
			
			if (sessionStatus.isOffline || !SS_utils.isNwAvailable(ctx)) {
				
				// Every message stored for later is tagged OFFLINE=1. This covers both the
				// user-set offline mode and a missing network.
				hMap.put("OFFLINE", "1");
				String URItoSend = composeMessage(hMap);
				if (sessionStatus.isOffline) {
					Log.i(TAG, "Offline mode active: storing message to DB" );
				} else {
					Log.i(TAG, "Network connection not available: storing message to DB" );
				}
				if (!databaseHelper.insertWebRow(URItoSend)) {
					Log.e(TAG,"Table TB_Webdoes not exists");
				} else {Log.d(TAG," putting a row into db \n ROW: " + URItoSend);
				
				}
			} else {
				
				String URItoSend = composeMessage(hMap);
				if (sessionStatus.isDebug) {
					// log the unescaped string
					Log.i(TAG, "Unescaped HTTP string: " + URItoSend);
				}
				// A live send is followed by a flush of rows queued while offline. Stored rows are
				// only retried when a new message goes out online.
				webHelper.sendHttpRequest(URItoSend);
				webHelper.sendStoredData();
			}
		} else if (sessionStatus.isOptOutMode){
			   Log.w(TAG," Nothing to do: the Shinystat Engine is in OPT-OUT mode");
		} else {
			Log.w(TAG," Nothing to do: the session is CLOSED");
		}
	}
	


	// adding dafault params to hashmap
	private LinkedHashMap<String, String> getDefaultHmap() {
		
		LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();
		hMap.put("USER", sessionParams.userName);
		hMap.put("APP",  sessionParams.calculatedAppName);
		hMap.put("SESSION", sessionStatus.sessionID);
		hMap.put("LV", RELEASE);
		
		return hMap;
	}
	
	// adding session Status for view and event 
	private LinkedHashMap<String, String> getAndUpdateSessionStatus() {
		
		LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();

		hMap.put("OV", sessionStatus.OV);
		hMap.put("OC", sessionStatus.OC);
		hMap.put("OP", sessionStatus.OP);
		
		Long curTime = System.currentTimeMillis();
		// DT is the time in milliseconds since the last view or since session start. For example,
		// lastTS 1000 and now 4500 give "3500". Each call moves lastTS forward.
		hMap.put("DT", Long.toString(curTime-sessionStatus.lastTS));
		sessionStatus.lastTS = curTime;
		
		return hMap;
	}
	
	// getting app info
	private LinkedHashMap<String, String> getAppInfo() {
		
		LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();

		try {
			hMap.put("VER", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("getAppInfo", "Ver not present");
			hMap.put("VER", "(unknown)");
		}
		hMap.put("DEV", Build.DEVICE);
		hMap.put("MOD", Build.MODEL);
		hMap.put("FIR", Build.VERSION.RELEASE);
		hMap.put("OS"  , "Android");
		
		hMap.put("CARRIER", SS_utils.getNWoperator(ctx));

		return hMap;
	}
	
	// getting first hit and crash info
	private LinkedHashMap<String, String> getHitAndCrashStatus() {
		
		String TAG = "SS_getHitAndCrashStatus";
		
		LinkedHashMap<String, String> hMap = new LinkedHashMap<String, String>();
		
		// send OFFLINE value
		if (sessionStatus.isOffline) {
			hMap.put("OFFLINE", "1");
		}
		
		String[] uniques = {"day", "week", "month"};
		for (String u : uniques) {
			try {
				if (isFirstHit(u)) {
					
					Log.d(TAG, "first " + u + "ly HIT, updating DB");
					setFirstHit(ctx,u);
					if (u.equals("day")) {
						// A first weekly or monthly hit is also reported as a first daily hit, so
						// FD is set in every branch.
						hMap.put("FD", "1");
					}
					else if (u.equals("week")) {
						hMap.put("FW", "1");
						hMap.put("FD", "1");
					}
					else {
						hMap.put("FM", "1");
						hMap.put("FD", "1");
					}
				} else {
					if (sessionStatus.isDebug) {
						Log.d(TAG, "Sorry, NOT THE first " + u + "ly HIT");
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "attempt failed " + e.toString());
			}
		}
		
		// check if we registered a clean exit
		String hasCrashed = databaseHelper.getSystemValue("CRASH");
		if (hasCrashed == null)
		{
			// we got a clean exit
			Log.d(TAG, "We got a clean exit");
		} else if (hasCrashed.equals("-1")) {
			Log.d(TAG, "We got a clean exit");
		} else {
			Log.i(TAG, "We got a CRASH for SESSION: " + hasCrashed);
			hMap.put("CRASH", hasCrashed);
			hMap.put("CRASHTS", databaseHelper.getSystemValue("CRASHTS"));
		}
		return hMap;
	}
	
	private boolean isFirstHit(String dayOfxx) {
		String TAG = "SS_isFirstHit";

		Calendar cal = Calendar.getInstance();
		boolean isFirstHit = true;
		
		String lastHit;
		int timeStamp;
		
		// Any period other than "week" or "month" falls back to the day check. The stored value is
		// the bare calendar number: day of year, week of year, or month (zero-based).
		if (dayOfxx.toLowerCase().equals("week")) {
			lastHit = "lastWeekHit";
			timeStamp = cal.get(Calendar.WEEK_OF_YEAR);
		} else if (dayOfxx.toLowerCase().equals("month")) {
			lastHit = "lastMonthHit";
			timeStamp = cal.get(Calendar.MONTH);
		} else {
			timeStamp =  cal.get(Calendar.DAY_OF_YEAR);
			lastHit = "lastDayHit";
		}
		
		// A missing value means this period has never been recorded, so the hit counts as first.
		if(databaseHelper.getSystemValue(lastHit) != null) {
		  String str_timeStamp = databaseHelper.getSystemValue(lastHit);
		  if (Integer.toString(timeStamp).equals(str_timeStamp)) {
			  if (sessionStatus.isDebug) {
				Log.i(TAG, "THIS IS NOT THE FIRST " + dayOfxx.toUpperCase() + "LY RUN: last HIT = " + str_timeStamp);
			  }
			  isFirstHit = false;
		  } else {
			  if (sessionStatus.isDebug) {
				Log.i(TAG, "THIS IS THE VERY FIRST " + dayOfxx.toUpperCase() + "LY RUN");
			  }

		  }
		} else {
			if (sessionStatus.isDebug) {
				Log.i(TAG, "THIS IS THE VERY FIRST " + dayOfxx.toUpperCase() + "LY RUN");
			}

		}
		return isFirstHit;
	}

	
	private void setFirstHit(Context ctx, String dayOfxx) {
		
		Calendar cal = Calendar.getInstance();
		
		String lastHit;
		int timeStamp;
		
		if (dayOfxx.toLowerCase().equals("week")) {
			lastHit = "lastWeekHit";
			timeStamp = cal.get(Calendar.WEEK_OF_YEAR);
		} else if (dayOfxx.toLowerCase().equals("month")) {
			lastHit = "lastMonthHit";
			timeStamp =cal.get(Calendar.MONTH);
		} else {
			lastHit = "lastDayHit";
		 	timeStamp = cal.get(Calendar.DAY_OF_YEAR);
		}
		databaseHelper.insertSystemRow(lastHit, Integer.toString(timeStamp));
	}

	private void printStatus() {
		
		String TAG="SS_printStatus";
		String sessionStatus = "closed";
		
		if (this.sessionStatus.isSessionOpen) {
			sessionStatus = "open";
		}

		Log.i(TAG, "==============================");
		Log.i(TAG, "GUID: " + uniqueID);
		Log.i(TAG, "Session ID: " + this.sessionStatus.sessionID);
		Log.i(TAG, "Session status: " + sessionStatus);		
		Log.i(TAG, "==============================");
	}
	
	private void printDeviceParams() {
							
		String TAG="SS_printDeviceParams";
		
		Log.i(TAG, "==============================");
		Log.i(TAG, "======= DEVICE  PARAMS =======");
		Log.i(TAG, "==============================");
		
		String deviceInUse = "Smartphone";
		if (isTabletDevice) {
			deviceInUse = "Tablet";
		}
		Log.i(TAG, "Device in use: " + deviceInUse);
		Log.i(TAG, "GUID: " + uniqueID);
		Log.i(TAG, "==============================");
	}

	@SuppressWarnings("unused")
	private boolean isCleanExit() {

		String TAG="SS_isCleanExit";
		boolean isCleanExit = false;

		// check if we registered a clean exit
		String hasCrashed = databaseHelper.getSystemValue("CRASH");
		if (hasCrashed == null)
		{
			// we got a clean exit
			isCleanExit = true;
			Log.d(TAG, "We got a clean exit");
		} else if (hasCrashed.equals("-1")) {
			isCleanExit = true;
			Log.d(TAG, "We got a clean exit");
		} else {
			Log.i(TAG, "We got a CRASH for SESSION: " + hasCrashed);
		}
		
		databaseHelper.close();

		return isCleanExit;

	}

	private String generatePrefix() {
		
		final String HTTPPREFIX = "http://";
		String OUTPUTPREFIX = "";
		
		if (!sessionParams.serverName.toLowerCase().contains(HTTPPREFIX.toLowerCase())
				&& !sessionParams.serverName.toLowerCase().startsWith("https://")) {
			OUTPUTPREFIX = HTTPPREFIX;
		}
		
		// composing prefix
		OUTPUTPREFIX += sessionParams.serverName + "/" + sessionParams.scriptName +"?";
		
		// collapsing double slashes after the "://" of the scheme, if any...
		int schemeEnd = OUTPUTPREFIX.indexOf("://") + 3;
		String prePrefix =  OUTPUTPREFIX.substring(0, schemeEnd);
		String sufPrefix =  OUTPUTPREFIX.substring(schemeEnd);
		if (sufPrefix.contains("//")) {
			sufPrefix = sufPrefix.replace("//", "/");
		}
		
		OUTPUTPREFIX = prePrefix + sufPrefix;
		
		return OUTPUTPREFIX;
	}
}
