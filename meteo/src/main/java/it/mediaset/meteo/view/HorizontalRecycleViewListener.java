/*
 * Callbacks for clicks, page selection, swipes and scrolling in a horizontal list.
 */
package it.mediaset.meteo.view;

import android.view.View;

public interface HorizontalRecycleViewListener {
    void onItemClick(View v, int position);
    void onPageSelected(int position);
    void onSwipe();
    void onScroll(float dX, float dY);
}
