/*
 * Callback that reports whether the read-later control was clicked.
 */
package it.mediaset.archetype.rtiwebview.listener;

public interface ReadLaterButtonListener {

    void onReadLater(boolean readLaterClicked);

}
