/*
 * Contract for a view that follows a ViewPager: it gets page-change callbacks, binds to a pager,
 * and can refresh or move it.
 */
package it.mediaset.meteo.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
