package it.mediaset.meteo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import it.mediaset.archetype.SdkTestEnv;

import org.robolectric.Robolectric;

/**
 * The app as meteo's tests and start run it (Robolectric takes a Test-named subclass of the
 * manifest's application in its place), on a device on Wi-Fi without Play services: a binding to
 * their advertising-id service is refused at once, and each service the app starts runs on the main
 * thread, as the system runs it.
 */
public class TestMeteoApplication extends MeteoApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            SdkTestEnv.wifi(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public ComponentName startService(Intent service) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return super.startService(service);
    }
}
