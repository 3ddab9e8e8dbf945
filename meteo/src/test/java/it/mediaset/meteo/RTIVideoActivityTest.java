/*
 * Robolectric tests of the video screen, each run against a fresh stub server from
 * MeteoStub.start, which serves the test data and resets the app's static state. Each test builds
 * RTIVideoActivity from an intent carrying a video id, then waits with Idle.until for the
 * asynchronous steps: the data request, the play request, the cover bitmap and the error dialog.
 * PlayerEmbedView's static request list and its fail method let the tests see what was handed to
 * the player and make it fail.
 */
package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.mediaset.lab.player.kit.PlayerException;
import it.mediaset.lab.player.kit.VODPlayRequest;
import it.mediaset.lab.playerembed.PlayerEmbedView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RTIVideoActivityTest {
    /**
     * Each test gets a new directory, which MeteoStub fills with its copy of the data and which is
     * deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The video's data is read from the configured address: its cover is fetched and its program
     * is handed to the player; a failure of the player shows the error dialog, which closes the
     * screen.
     */
    @Test
    public void readsTheVideoPlaysItsProgramAndShowsPlayerErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // try-with-resources closes the server even when an assertion fails.
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            // The request list is static, so play requests of earlier tests would otherwise be
            // read at index 0 below.
            PlayerEmbedView.requests.clear();
            Intent intent = new Intent(app, RTIVideoActivity.class).putExtra(RTIVideoActivity.VIDEO_ID, "2002");
            RTIVideoActivity activity = Robolectric.buildActivity(RTIVideoActivity.class, intent).setup().get();

            Idle.until(() -> !PlayerEmbedView.requests.isEmpty());
            assertTrue(server.requests.contains("GET /app/contentvideo/2002.json"));
            // The guid is the one the served data for video 2002 must carry.
            assertEquals("FD00002002", ((VODPlayRequest) PlayerEmbedView.requests.get(0)).programGuid());
            ImageView cover = activity.findViewById(R.id.rti_video_view_cover_image);
            // Picasso hands its images over in batches, a moment after they arrive
            Idle.until(() -> {
                // Each round moves the main looper's clock on by 250 ms so that delayed image
                // handoffs get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return coverWidth(cover) == 16;
            });
            assertEquals(16, coverWidth(cover));

            FrameLayout container = activity.findViewById(R.id.rti_video_player);
            // The player view is the container's first child.
            PlayerEmbedView player = (PlayerEmbedView) container.getChildAt(0);
            player.fail(new PlayerException(null, null, new IOException("no stream")));
            Idle.until(() -> ShadowDialog.getLatestDialog() != null);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Si è verificato un errore", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // The neutral button closes the dialog and finishes the screen.
            Idle.until(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
    }

    /** A video whose data can't be read shows the error dialog, which closes the screen. */
    @Test
    public void aVideoWithoutDataShowsTheErrorDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = MeteoStub.start(app, folder.newFolder())) {
            Intent intent = new Intent(app, RTIVideoActivity.class).putExtra(RTIVideoActivity.VIDEO_ID, "2999");
            RTIVideoActivity activity = Robolectric.buildActivity(RTIVideoActivity.class, intent).setup().get();

            // The request is awaited first, so the dialog that follows is known to come from the
            // failed read.
            Idle.until(() -> server.requests.contains("GET /app/contentvideo/2999.json"));
            Idle.until(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Here the message is the app's error_vod string, not the text checked for a player
            // failure.
            assertEquals(app.getString(R.string.error_vod), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            Idle.until(activity::isFinishing);
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Anything that is not a BitmapDrawable, including no drawable at all, counts as width 0, so
     * the wait above goes on until the real bitmap is in place.
     */
    private static int coverWidth(ImageView cover) {
        return cover.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() : 0;
    }
}
