/*
 * Callbacks AdvManager uses to report that a banner was shown or closed.
 */
package it.mediaset.meteo.manager;

public interface AdvManagerListener {
    public void onShow();
    public void onClose();
}
