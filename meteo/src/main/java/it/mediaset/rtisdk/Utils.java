package it.mediaset.rtisdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Tracks how the app was opened: from its own push notification (event e_t of the push, when
     * present), from a Facebook card or push ("notifica push"), or from a deep link ("deeplink",
     * only when the intent carries data). appName goes with each event.
     */
    public static void verifyEvent(Intent intent, String appName) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra("is_notify", false)) {
            RTIAnalytics.setReferral("notifica push");
            String e_t = intent.getStringExtra("e_t");
            if (!TextUtils.isEmpty(e_t)) {
                trackOpen(e_t, intent.getStringExtra("notificationType"), intent.getStringExtra("notificationSubtype"),
                        intent.getStringExtra("notificationId"), appName);
            }
        } else if (intent.getBooleanExtra("is_fb_card_notify", false) || intent.getBooleanExtra("is_fb_push_notify", false)) {
            trackOpen("notifica push", "editoriale", null, intent.getStringExtra("fb_campaing_id"), appName);
        } else if (intent.getData() != null) {
            String referrer = null;
            Uri referrerUri = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
            if (referrerUri != null) {
                referrer = referrerUri.toString().replace("android-app://", "");
            }
            RTIAnalytics.setReferral("deeplink");
            trackOpen("deeplink", referrer, intent.getData().toString(), null, appName);
        }
    }

    private static void trackOpen(String e_t, String n_t, String n_st, String n_id, String a_n) {
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("notificationType", n_t);
        eventMap.put("notificationSubtype", n_st);
        eventMap.put("notificationId", n_id);
        eventMap.put("appName", a_n);
        RTIAnalytics.event(e_t, eventMap);
    }
}
