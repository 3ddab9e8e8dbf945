package it.mediaset.meteo.manager;

/**
 * Listener for calling by FollowMeteoManager
 *
 */
public interface FollowMeteoManagerListener {

    /**
     * Signals that a follow request has ended. Success and failure arrive here alike.
     */
    public void onComplited();
}
