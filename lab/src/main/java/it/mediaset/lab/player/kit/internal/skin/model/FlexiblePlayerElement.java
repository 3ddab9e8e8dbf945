/*
 * Player skin element with only a type and a background.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

import android.view.View;

import it.mediaset.lab.player.kit.internal.skin.PlayerSkinUtils;

public class FlexiblePlayerElement extends PlayerElementBase {

    protected FlexiblePlayerElement(String type, PlayerElementBackground background) {
        super(type, background);
    }

    /**
     * Unlike the base version, always assigns a fresh generated id, replacing any id already set.
     */
    @Override
    public void setDefaultParams() {
        this.id = PlayerSkinUtils.generateViewId();
        this.visibility = View.VISIBLE;
    }
}
