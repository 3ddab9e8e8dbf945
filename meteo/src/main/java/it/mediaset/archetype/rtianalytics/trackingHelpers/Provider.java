package it.mediaset.archetype.rtianalytics.trackingHelpers;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Contract for one analytics backend: setup, session start and stop, user identity, tracking
 * calls, login state and opt-out switching.
 */
public interface Provider {

    /**
     * Interface fields are implicitly public static final, so this is a constant shared by every
     * provider.
     */
    public boolean _DEBUG = true;

    public void setup(Context context);
    public void startSession(Activity activity);
    public void stopSession(Activity activity);

    public void identity(String userId, Map<String, String> traits);

    public void sendView(String viewName, Map<String, String> properties);
    public void sendEvent(String eventName, Map<String, String> properties);
    public void sendVideoEvent(String eventName, Map<String, String> properties);

    public void login();
    public void logOut();
    public String clientIds();

    public void activateOptOutMode();
    public void deactivateOptOutMode();
}
