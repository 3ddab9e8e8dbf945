// Stand-in for the archetype video player's view (the player is not in the repository): an empty view that
// plays nothing; it keeps whether it is fullscreen.
package it.mediaset.archetype.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public class RTIVideoPlayerView extends FrameLayout {

    public enum RTIVideoPlayerViewThresholdState {
    }

    private boolean fullscreen;

    public RTIVideoPlayerView(Context context) {
        super(context);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void moveVideoToContainer() {
        fullscreen = false;
    }

    public void release() {
        fullscreen = false;
    }
}
