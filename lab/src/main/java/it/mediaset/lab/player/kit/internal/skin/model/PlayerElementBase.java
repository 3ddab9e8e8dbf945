/*
 * Common base for player skin elements: keeps the type and background, plus a view id and
 * visibility that setDefaultParams initialises.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

import android.view.View;

import it.mediaset.lab.player.kit.internal.skin.PlayerSkinUtils;

public abstract class PlayerElementBase
{
    public final String type;
    public final PlayerElementBackground background;

    protected int id;
    protected int visibility;

    protected PlayerElementBase(String type, PlayerElementBackground background) {
        this.type = type;
        this.background = background;
    }

    /**
     * An id of 0 counts as unassigned, so repeated calls keep the first generated id; visibility
     * is reset to VISIBLE every time.
     */
    public void setDefaultParams() {
        if (id == 0){
            this.id = PlayerSkinUtils.generateViewId();
        }
        this.visibility = View.VISIBLE;
    }

    public int getVisibility(){
        return visibility;
    } // View.GONE, View.INVISIBLE, View.VISIBLE

    public int getId(){ return id; }

    /**
     * false maps to GONE, not INVISIBLE.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            this.visibility = View.VISIBLE;
        } else {
            this.visibility = View.GONE;
        }
    }
}
