package it.mediaset.example.rtisdk.listner;

import android.os.Bundle;

/**
 * Listener notified about the type of a received notification.
 */
public interface FacebookNotificationListener {
    //generic information about a ebvent of notification ID not correct or event expired.
    void invalidNotification();
    //information about a possible notification of type "Facebook Card".
    void isFacebookCard(Bundle data);
    //information about a possible notification of type "Facebook Push".
    void isFacebookPush(Bundle data);
    //information about a possible notification of type "Normal".
    void isNormalPush(Bundle data);
}
