package it.ixnenex.supermeteo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.Screen;
import stubs.StubServer;

/**
 * The start command (README): launches MainActivity with the stub server running (the widgets' RetrofitBuilder pointed
 * at it), writes its screen under target/screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSupermeteo {
    @Test
    public void start() throws Exception {
        try (StubServer server = new StubServer(new File("src/test/data"))) {
            System.setProperty("supermeteo.baseUrl", server.url());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Screen.write(activity, new File("target/screen"), "MainActivity");
        }
    }
}
