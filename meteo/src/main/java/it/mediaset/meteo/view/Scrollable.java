/*
 * Lets a view register scroll callbacks, read and set its vertical scroll offset, and take a view
 * group for touch interception.
 */
package it.mediaset.meteo.view;

import android.view.ViewGroup;

/**
 * A scrollable view that accepts
 * {@link it.mediaset.meteo.view.ObservableScrollViewCallbacks}.
 *
 */
public  interface Scrollable {

	public abstract void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

	public abstract int getCurrentScrollY();

	public abstract void scrollVerticallyTo(int y);

	public abstract void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
