package it.mediaset.lab.player.kit.internal.skin;

import android.view.View;

public final class PlayerSkinUtils {

    private PlayerSkinUtils() {
    }

    /** A view id not used by any other view of the app. */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
