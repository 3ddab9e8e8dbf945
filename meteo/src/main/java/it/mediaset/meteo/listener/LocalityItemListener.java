/*
 * Declares callbacks for selecting, deleting and following a Locality, moving one from a start to
 * an end index, and switching geolocation.
 */
package it.mediaset.meteo.listener;

import it.mediaset.meteo.model.entity.Locality;

public interface LocalityItemListener {
	
	public void onLocalitySelected(int position, Locality loc);
	
	public void onSwitchGeoLocalitation(boolean isGeolocationSwitched);
	
	public void onDeleteLocality(int position, Locality loc);
	
	public void onChangeLocality(int startIndex, int endIndex);
	
	public void onFollowLocality(Locality loc);
}
