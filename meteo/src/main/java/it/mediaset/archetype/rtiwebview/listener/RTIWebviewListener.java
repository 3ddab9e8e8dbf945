package it.mediaset.archetype.rtiwebview.listener;

/**
 * Lets the host close the web view its own way, instead of RTIWebView finishing the activity.
 */
public interface RTIWebviewListener {
    void onClose();
}
