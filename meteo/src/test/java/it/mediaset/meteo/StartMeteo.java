package it.mediaset.meteo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.Screen;
import stubs.StubServer;

/**
 * The start command (README): launches SplashActivity with the stub server on src/test/data, goes
 * through the first run's tutorial as a user closing it would, follows to MainActivity and writes
 * each screen under target/screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMeteo {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screen");
        // Robolectric's native graphics set up their JNI constants on first use, which is not safe
        // from several threads at once (the image loaders'): the main thread uses them first.
        BitmapFactory.decodeFile("src/test/data/img/bg.png");
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Screen.write(splash.get(), screens, "SplashActivity");

            ShadowActivity.IntentForResult forResult = shadowOf(splash.get()).getNextStartedActivityForResult();
            if (forResult != null && TutorialActivity.class.getName().equals(forResult.intent.getComponent().getClassName())) {
                Intent next = forResult.intent;
                ActivityController<TutorialActivity> tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup();
                Screen.write(tutorial.get(), screens, "TutorialActivity");
                tutorial.get().findViewById(R.id.close_button).performClick();
                shadowOf(splash.get()).receiveResult(next, shadowOf(tutorial.get()).getResultCode(), shadowOf(tutorial.get()).getResultIntent());
                tutorial.pause().stop().destroy();
            }
            Idle.until(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
            Intent main = shadowOf(splash.get()).getNextStartedActivity();
            // As on a device, the splash stops once the home has started: the app stays in front.
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup().visible();
            splash.pause().stop().destroy();
            Activity activity = home.get();
            Idle.until(() -> server.requests.contains("GET /img/bg.png"));
            Screen.write(activity, screens, "MainActivity");
            home.pause().stop().destroy();
        }
    }
}
