/*
 * Bundles one geocoding outcome: a ranked list of places, the address, the location and its
 * source. The constructor treats the first place as the main match and keeps the rest as
 * nearPlaces. It picks a display place that is either that first place or a clone renamed after
 * the address locality. It also lowers Low precision to Bad when the main match lies too far away.
 */
package it.mediaset.archetype.geocoder;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class RTIGeocoderResult {

    public RTIGeocoderPlace currentPlace                        = null;             //current location
    public RTIGeocoderPlace bestPlace                           = null;             //best place located
    public RTIGeocoderPlace decoratedPlace                      = null;             //decorated place
    public RTIGeocoderAddress address                           = null;             //current address located
    /**
     * Starts as Bad, but the constructor overwrites it on every path with the passed or downgraded
     * value.
     */
    public RTIGeocoderPrecision precision                       = RTIGeocoderPrecision.Bad;
    public Location location                                    = null;             //current location estimated
    public RTIGeocoderSource source                             = RTIGeocoderSource.GPS;
    /**
     * Stays empty unless more than one place is given; then it becomes a subList view of the
     * caller's list, so changes to that list show through here.
     */
    public List<RTIGeocoderPlace> nearPlaces                    = new ArrayList<RTIGeocoderPlace>();

    private RTIGeocoderConf mConf                               = null;

    public RTIGeocoderResult(RTIGeocoderAddress address, final List<RTIGeocoderPlace> places, final RTIGeocoderPrecision precision, final Location location, final RTIGeocoderSource source, RTIGeocoderConf conf) {

        this.mConf = conf;
        this.address = address;
        if (places != null && !places.isEmpty()) {

            RTIGeocoderPlace firstPlace = places.get(0);

            //use the first place as currentPlace only with high precision
            currentPlace = (precision == RTIGeocoderPrecision.High) ? firstPlace : null;

            //if currentPlace is null use the firstPlace as bestPlace
            bestPlace = (currentPlace != null) ? currentPlace : firstPlace;

            if (places.size() > 1) nearPlaces = places.subList(1, places.size());

            //check for mountain or sea place
            if (firstPlace.isMountain || firstPlace.isSea) {
                decoratedPlace = firstPlace;
            }
            else {
                decoratedPlace = (bestPlace != null) ? RTIGeocoderPlace.getDecoratedGeocoderPlace(bestPlace, address) : null;
            }

        }

        //check distance in order to understand precision
        if (bestPlace != null && bestPlace.distance != null && precision == RTIGeocoderPrecision.Low) {
            // distance is in km, so the radius is divided by 1000 before comparing. With
            // lowPrecisionRadius 5000 the limit is 5.0 km, and a best place 6.2 km away turns Low
            // into Bad. mConf is read only on this path.
            if (bestPlace.distance > mConf.lowPrecisionRadius / 1000.0) {
                this.precision = RTIGeocoderPrecision.Bad;
            }
            else {
                this.precision = precision;
            }
        }
        else {
            this.precision = precision;
        }

        this.location = location;
        this.source = source;

    }

    /**
     * Only non-null parts are printed; each newline in the address text gets a tab after it, so
     * the address nests inside the braces.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("RTIGeocoderResult {\n");
        if (address != null)                buffer.append("address: " + address.toString().replace("\n", "\n\t") + "\n");
        if (decoratedPlace != null)         buffer.append("decoratedPlaces: " + decoratedPlace + "\n");
        if (currentPlace != null)           buffer.append("currentPlace: " + currentPlace + "\n");
        if (bestPlace != null)              buffer.append("bestPlace: " + bestPlace + "\n");
        if (nearPlaces != null)             buffer.append("nearPlaces: " + nearPlaces + "\n");
        if (precision!=null)                buffer.append("precision: " + precision + "\n");
        if (currentPlace!=null)             buffer.append("currentPlace: " + currentPlace + "\n");
        if (location != null)               buffer.append("coordinate: (" + location.getLatitude() + ", " + location.getLongitude() + ")\n");
        if (source!=null)                   buffer.append("source: " + source + "\n");
        buffer.append("}");
        return buffer.toString();
    }

}
