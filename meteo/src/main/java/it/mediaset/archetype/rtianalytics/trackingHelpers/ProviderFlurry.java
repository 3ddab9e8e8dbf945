/*
 * Adapts the Provider tracking interface to FlurryAgent: setup initialises the agent with a key
 * from RTIConfig, then identity, sendView and sendEvent forward to it, while the remaining methods
 * do nothing.
 */
package it.mediaset.archetype.rtianalytics.trackingHelpers;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;

import it.mediaset.archetype.config.RTIConfig;

import java.util.Map;

public class ProviderFlurry implements Provider {

	@Override
	public void startSession(Activity activity) {}

	@Override
	public void stopSession(Activity activity) {}

	@Override
	public void setup(Context context) {
		FlurryAgent.setLogEnabled(true);
		// The cast requires flurry.key to be stored as a String; any other type throws
		// ClassCastException.
		String flurryKey = (String) RTIConfig.configuration.get("flurry.key");
		FlurryAgent.init(context, flurryKey);
	}

	@Override
	public void identity(String userId, Map<String, String> traits) {
		// Null or empty ids are skipped, so an id set earlier stays in place.
		if (userId != null && !userId.isEmpty()) {
				FlurryAgent.setUserId(userId);
			}
	}

	@Override
	public void sendView(String screenName, Map<String, String> extras) {
		// Only a page view is counted; the screen name and extras are not sent
		FlurryAgent.onPageView();
	}

	@Override
	public void sendEvent(String eventName, Map<String, String> eventParams) {
		// A null map selects the name-only overload, so callers may omit parameters.
		if (eventParams == null) {
			FlurryAgent.logEvent(eventName);
		} else {
			FlurryAgent.logEvent(eventName, eventParams);
		}
	}

	@Override
	public void sendVideoEvent(String eventName, Map<String, String> eventParams) {}

	@Override
	public void login() {}

	@Override
	public void logOut() {}

	@Override
	public void activateOptOutMode() {}

	@Override
	public void deactivateOptOutMode() {}

	@Override
	public String clientIds() {
		// No client id is supplied, so callers must handle null.
		return null;
	}
}
