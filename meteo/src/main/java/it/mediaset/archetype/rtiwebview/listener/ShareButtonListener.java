/*
 * Callback asked to share content, given its title, its URL and a target package name.
 */
package it.mediaset.archetype.rtiwebview.listener;

public interface ShareButtonListener {

    void onShareContent(String title, String url, String packageName);

}
