package it.mediaset.lab.player.kit.internal;

import android.app.Activity;

/**
 * The ad renderer that hosts a CustomVPAIDWebview: gives the Activity on whose UI thread the page
 * is driven.
 */
public interface CustomVPAIDRenderer {

    Activity getActivity();
}
