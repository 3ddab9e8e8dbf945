// Stand-in for Facebook's in-app notifications library: a push payload is a card when it carries
// the "fb_push_card" key; presenting one records it. presentNotification posts a plain notification that opens
// the given intent, extended by the caller.
package com.facebook.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationsManager {
    static final String CARD_KEY = "fb_push_card";
    static final String CHANNEL = "fb_notifications";
    /** The card payloads presented, in order. */
    public static final List<Bundle> presented = Collections.synchronizedList(new ArrayList<>());

    private NotificationsManager() {
    }

    public interface NotificationExtender {
        Notification.Builder extendNotification(Notification.Builder builder);
    }

    public static boolean canPresentCard(Bundle bundle) {
        return bundle != null && bundle.containsKey(CARD_KEY);
    }

    public static void presentCard(Activity activity, Bundle bundle) {
        // Only records the payload; the library instead starts its card activity.
        if (canPresentCard(bundle)) presented.add(bundle);
    }

    public static boolean presentCardFromNotification(Activity activity) {
        return presentCardFromNotification(activity, activity.getIntent());
    }

    public static boolean presentCardFromNotification(Activity activity, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (!canPresentCard(extras)) return false;
        presentCard(activity, extras);
        return true;
    }

    public static void presentNotification(Context context, Bundle bundle, Intent intent, NotificationExtender extender) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        if (extender != null) builder = extender.extendNotification(builder);
        // No title or text comes from the bundle here; the library builds them from the push
        // payload.
        manager.notify(bundle.hashCode(), builder.build());
    }
}
