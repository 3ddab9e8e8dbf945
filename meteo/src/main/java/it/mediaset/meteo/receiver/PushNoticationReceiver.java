package it.mediaset.meteo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

import it.mediaset.example.rtisdk.RTISdkFacebook;
import it.mediaset.example.rtisdk.listner.FacebookNotificationListener;
import it.mediaset.meteo.R;
import it.mediaset.meteo.SplashActivity;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.event.MessageEvent;
import it.mediaset.meteo.event.TypeEvent;
import it.mediaset.meteo.manager.BackgroundManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;

import java.util.Date;

/**
 * Receives the pushes that GCM delivers and, while the notifications are on, shows each as the kind
 * of push it is: a normal push as the push dialog over the screen in front, or as a notification
 * that opens the splash while the app is in the background.
 */
public class PushNoticationReceiver extends BroadcastReceiver {

    private static final String TAG = "PushNoticationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!getNotificationStatus("notifiche")) {
            return;
        }
        RTISdkFacebookManager.setNotificationIcon(R.drawable.ic_quick_setting_sun_white);
        RTISdkFacebookManager.defineNotificationType(intent.getExtras(), new FacebookNotificationListener() {
            @Override
            public void invalidNotification() {
                Log.e(TAG, "Push not valid");
            }

            @Override
            public void isFacebookCard(Bundle data) {
                RTISdkFacebookManager.showFacebookCardNotification(data, SplashActivity.class);
            }

            @Override
            public void isFacebookPush(Bundle data) {
                RTISdkFacebookManager.showFacebookPushNotification(data, SplashActivity.class);
            }

            @Override
            public void isNormalPush(Bundle data) {
                if (BackgroundManager.getInstance(null).isInBackground()) {
                    RTISdkFacebook.showNormalPush(data, SplashActivity.class);
                } else {
                    MessageEvent event = new MessageEvent();
                    event.typevent = TypeEvent.LOCAL_PUSH_DID_LOAD;
                    event.data = data;
                    event.timestamp = new Date();
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Whether the notifications switched by key (default preferences) are on; they are until the
     * user turns them off.
     */
    public static boolean getNotificationStatus(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MeteoApplication.getContext()).getBoolean(key, true);
    }
}
