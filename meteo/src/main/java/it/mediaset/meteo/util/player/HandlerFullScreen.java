/*
 * An orientation listener watches the sensor and reports only changes of the wanted state, while
 * moveVideoToLandscape and moveVideoToContainer move the player between its container and the
 * window's decor view. The container, child index and layout params saved on the way out are the
 * state that lets the player return to the same slot, and a non-null mContainer marks the player
 * as being out of its container. The listener only reports, and callers choose which move to make.
 * release stops the sensor listener and puts the player back.
 */
package it.mediaset.meteo.util.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import it.mediaset.lab.playerembed.PlayerEmbedView;

/**
 * Moves the player between its container and the whole screen in landscape, and tells the listener
 * when the device is turned: landscape asks for fullscreen (STATE_FULLSCREEN), portrait for the
 * container (STATE_CONTAINER).
 */
public class HandlerFullScreen {

    public static final int STATE_CONTAINER = 1;
    public static final int STATE_FULLSCREEN = 2;

    public interface FullScreenListener {
        void onFullscreenStateChanged(int fullscreenState);
    }

    private final Activity mActivity;
    private final PlayerEmbedView mPlayer;
    private final FullScreenListener mListener;
    private final OrientationEventListener mOrientationListener;
    /**
     * This is the last state reported to the listener. It starts as container, so the first
     * landscape reading counts as a change.
     */
    private int mDeviceState = STATE_CONTAINER;

    private ViewGroup mContainer;
    private int mIndexInContainer;
    private ViewGroup.LayoutParams mContainerParams;

    public HandlerFullScreen(Activity activity, PlayerEmbedView player, FullScreenListener listener) {
        mActivity = activity;
        mPlayer = player;
        mListener = listener;
        mOrientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) return;
                int state = mDeviceState;
                // These bands have dead zones. From 60 to 120 and from 240 to 300 degrees means
                // fullscreen, below 30 or above 330 means container, and any other angle keeps the
                // previous state. For example, 95 gives fullscreen and 45 changes nothing.
                if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
                    state = STATE_FULLSCREEN;
                } else if (degrees < 30 || degrees > 330) {
                    state = STATE_CONTAINER;
                }
                // The listener hears only real changes, not every sensor reading.
                if (state != mDeviceState) {
                    mDeviceState = state;
                    mListener.onFullscreenStateChanged(state);
                }
            }
        };
        // Without an orientation sensor the listener stays off, and only explicit calls move the
        // player.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    /** Takes the player out of its container and shows it over the whole screen, in landscape. */
    public void moveVideoToLandscape() {
        // If the player is already out of its container, or has no ViewGroup parent, nothing
        // moves, so a second call cannot overwrite the saved slot.
        if (mContainer != null || !(mPlayer.getParent() instanceof ViewGroup)) return;
        mContainer = (ViewGroup) mPlayer.getParent();
        // The index and params are saved before removal so that moveVideoToContainer can reinsert
        // the player at the same position with the same layout.
        mIndexInContainer = mContainer.indexOfChild(mPlayer);
        mContainerParams = mPlayer.getLayoutParams();
        mContainer.removeView(mPlayer);

        ViewGroup screen = (ViewGroup) mActivity.getWindow().getDecorView();
        screen.addView(mPlayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayer.setFullscreen(true);
        screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** Puts the player back where it was, in portrait. */
    public void moveVideoToContainer() {
        // This does nothing unless the player was moved out, so release can call it even when no
        // move happened.
        if (mContainer == null) return;
        ViewGroup screen = (ViewGroup) mActivity.getWindow().getDecorView();
        screen.removeView(mPlayer);
        screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        mContainer.addView(mPlayer, mIndexInContainer, mContainerParams);
        // Clearing mContainer lets a later landscape move save a fresh slot.
        mContainer = null;
        mPlayer.setFullscreen(false);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Stops following the device's orientation; the player goes back to its container. */
    public void release() {
        mOrientationListener.disable();
        moveVideoToContainer();
    }
}
