/*
 * Checks push registration against the stub server: setup records the sender id, registration
 * obtains a token and subscribes it with a GET to the push server's authorization path, and the
 * token is stored in preferences whose name ends with the sender id. The shared configuration, the
 * recorded requests and the cached registration id are reset first, so state left by another test
 * cannot affect this one.
 */
package it.mediaset.archetype.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import it.mediaset.archetype.SdkTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RTIPushNotificationTest {

    @Test
    public void registrationGetsATokenAndSubscribesItAtThePushServer() throws Exception {
        StubServer server = SdkTestEnv.server();
        SdkTestEnv.resetConfig();
        server.requests.clear();
        // An empty cached registration id makes registerForRemoteNotifications register again
        // rather than reuse a token left by another test.
        SdkTestEnv.set(RTIPushNotification.class, "mRegistrationId", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RTIPushNotification.setup(activity, "secret");
        assertEquals("100000000001", RTIPushNotification.getSenderId());
        RTIPushNotification.registerForRemoteNotifications();

        // The subscription reaches the stub asynchronously, so the test polls for it before
        // reading the token.
        assertTrue(SdkTestEnv.await(() -> SdkTestEnv.received(server, "GET /MDG/mdg/main/authorization/add")));
        String token = RTIPushNotification.getInstance().getToken();
        assertNotNull(token);
        // kept for the next start of this version
        assertEquals(token, activity.getSharedPreferences("RTIPushNotificationReg_100000000001", 0)
                .getString("registrationId", null));
    }
}
