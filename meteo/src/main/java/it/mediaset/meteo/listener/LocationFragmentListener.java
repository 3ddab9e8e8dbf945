/*
 * Declares callbacks for focus, scroll end and scroll deltas dx and dy.
 */
package it.mediaset.meteo.listener;

public interface LocationFragmentListener {
	
	public void onLocationFocus();
	
	public void onFinishScrollLocation();
	
	public void onScrolled(int dx, int dy);
}
