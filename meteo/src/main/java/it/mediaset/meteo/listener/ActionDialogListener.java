/*
 * Declares four callbacks, for share and follow actions on today and tomorrow.
 */
package it.mediaset.meteo.listener;

public interface ActionDialogListener {
	
	public void onShareToday();
	
	public void onShareTomorrow();
	
	public void onFollowToday();
	
	public void onFollowTomorrow();
}
