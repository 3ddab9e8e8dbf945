package it.mediaset.archetype.rtiwebview.listener;

/**
 * Implement to follow navigation; each new link arrives as its url string.
 */
public interface UrlLoadingListener {

    /**
     * Invoked when a new link is loaded.
     */
    void onNewLink(String url);
}
