package it.mediaset.archetype.rtianalytics;

import java.util.Map;

public interface RTIAnalyticsListener {
	/**
	 * Delegate for users implementation, if providing a UserToken is needed
	 * 
	 * @param rtiAnal the instance of RTIAnalytics
	 * @param category event category
	 * @param action event action
	 * @param label event label
	 * @param valuemap event value map
	 * @return the UserToken
	 */
	String bigdataNeedsUserToken(RTIAnalytics rtiAnal, String category, String action, String label, Map<String,String> valuemap);
	
	/**
	 * Delegate invoked after a successful tracking event, users can use this for ad-hoc implementations
	 * 
	 * @param rtiAnal the instance of RTIAnalytics
	 * @param category event category
	 * @param action event action
	 * @param label event label
	 * @param valuemap event value map
	 */
	void bigdataDidSentEvent(RTIAnalytics rtiAnal, String category, String action, String label, Map<String,String> valuemap);
	
	/**
	 * Delegate invoked when an event fails to be tracked
	 * 
	 * @param rtiAnal the instance of RTIAnalytics
	 * @param category event category
	 * @param action event action
	 * @param label event label
	 * @param valuemap event value map
	 */
	void bigdataDidFailedEvent(RTIAnalytics rtiAnal, String category, String action, String label, Map<String,String> valuemap);
}
