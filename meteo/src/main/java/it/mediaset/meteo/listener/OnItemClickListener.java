package it.mediaset.meteo.listener;

import android.view.View;

/**
 * Click callback for a list item, given its view and position.
 */
public interface OnItemClickListener {
    /**
     * Called when an item is clicked
     * @param view View
     * @param position position of the clicked item
     */
    void onItemClick(View view, int position);
}
