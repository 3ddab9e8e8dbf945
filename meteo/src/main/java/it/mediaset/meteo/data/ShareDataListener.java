/*
 * Callbacks that ShareData sends to each registered listener after its locality list or its
 * geolocated locality changes; null listeners are skipped.
 */
package it.mediaset.meteo.data;

import it.mediaset.meteo.model.entity.Locality;

public interface ShareDataListener
{
    public void onAddLocality(Locality location);
    public void onRemoveLocality(Locality location);
    public void onChangeLocality(Locality location, int fromIndex, int toIndex);
    public void onChangeLocality(Locality location);
    public void onReorderLocalities();
    
    public void onAddGeoLocality(Locality location);
    public void onRemoveGeoLocality(Locality location);
}
