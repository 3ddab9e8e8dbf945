package it.mediaset.rtisdk.modules.analytics.trackingHelpers;

import android.app.Activity;
import android.content.Context;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;

import java.util.Map;

/**
 * Contract of an audience measurement backend: like a Provider, plus the video player's events and
 * playhead; setup tells whether the backend could start.
 */
public interface ProviderAudiweb {

    boolean setup(Context context);
    void startSession(Activity activity);
    void stopSession(Activity activity);

    void identity(String userId, Map<String, String> customProperties);

    void sendView(String viewName, Map<String, String> viewData);
    void sendEvent(String eventName, Map<String, String> eventData);
    void sendVideoEvent(String eventName, Map<String, String> eventData);
    void sendFunnelEvent(String eventName, Map<String, String> data);
    void sendAudiwebEvent(RTIAnalytics.EventType audiwebEvent, Map<String, String> data);
    void eventPlayheadPosition(long position, RTIAnalytics.VideoTypePlayed type);

    void login();
    void logOut();
    String clientIds();

    void activateOptOutMode();
    void deactivateOptOutMode();
}
