/*
 * Copies the fields of an android Address into public fields. RTIGeocoder builds one from the
 * first reverse-geocoded address and passes it to didUpdateLocation, which puts it in the result.
 * toString prints the fields for logging.
 */
package it.mediaset.archetype.geocoder;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class RTIGeocoderAddress {
	public Location location;
	public String thoroughfare;
	public String locality;
	public String subLocality;
	public String administrativeArea;
	public String postalCode;
	public String country;
	public List<String> lines;
	
	public RTIGeocoderAddress(Address addressObj) {
		//
		location = new Location("");
		// Only latitude and longitude are copied into this Location, so its time, accuracy and
		// provider carry no address data.
		location.setLatitude(addressObj.getLatitude());
		location.setLongitude(addressObj.getLongitude());
		
		//
		thoroughfare = addressObj.getThoroughfare();
		locality = addressObj.getLocality();
		subLocality = addressObj.getSubLocality();
		administrativeArea = addressObj.getAdminArea();
		postalCode = addressObj.getPostalCode();
		country = addressObj.getCountryName();
		
		//
		lines = new ArrayList<String>();
		// The max index is inclusive, hence <=. When there are no address lines it is -1, so the
		// loop does not run and lines stays empty.
		for (int i = 0; i <= addressObj.getMaxAddressLineIndex(); i++) {
			String string = addressObj.getAddressLine(i);
			lines.add(string);
		}
	}
	
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("RTIGeocoderAddress {\n");
		if (location != null) {
			str.append("coordinate: (" + location.getLatitude() + ", " + location.getLongitude() + ")\n");
		}
		if (thoroughfare != null) {
			str.append("thoroughfare: " + thoroughfare + "\n");
		}
		if (locality != null) {
			str.append("locality: " + locality + "\n");
		}
		if (subLocality != null) {
			str.append("subLocality: " + subLocality + "\n");
		}
		if (administrativeArea != null) {
			str.append("administrativeArea: " + administrativeArea + "\n");
		}
		if (postalCode != null) {
			str.append("postalCode: " + postalCode + "\n");
		}
		if (country != null) {
			str.append("country: " + country + "\n");
		}
		if (lines != null) {
			str.append("lines:\n");
			for (String string : lines) {
				// Null lines can be stored by the loop above, so they are skipped when printing.
				if (string != null) {
					str.append("\t" + string + "\n");
				}
			}
		}
		return str.append("}").toString();
	}
}
