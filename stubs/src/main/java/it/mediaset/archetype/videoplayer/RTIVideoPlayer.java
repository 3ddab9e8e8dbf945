// Stand-in for the archetype video player's registry (the player is not in the repository): it holds the
// player view on screen, and no view registers with it here, so there is none; the ads bucket of a session
// is drawn at random.
package it.mediaset.archetype.videoplayer;

import java.util.Random;

public class RTIVideoPlayer {
    private static final RTIVideoPlayer INSTANCE = new RTIVideoPlayer();
    private static final int ADS_BUCKETS = 100;

    private final Random random = new Random();
    private RTIVideoPlayerView currentPlayer;

    public static RTIVideoPlayer getInstance() {
        return INSTANCE;
    }

    public RTIVideoPlayerView getCurrentPlayer() {
        return currentPlayer;
    }

    public void removeCurrentPlayer(RTIVideoPlayerView player) {
        if (currentPlayer == player) currentPlayer = null;
    }

    public int getRandomAdsBucketId() {
        return random.nextInt(ADS_BUCKETS);
    }
}
