/*
 * Supplies a drawable resource id for each page index, plus the page count.
 */
package it.mediaset.meteo.view.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
