/*
 * Turns raw place maps, keyed by column-style names, into typed place objects for the geocoder.
 * getGeocoderPlaces first splits each map that carries both height_low and height_up into two
 * copies with new ids and marker keys. It then builds one object per map through the constructor,
 * which copies each value with a cast and derives the distance in km and the mountain, sea and
 * Italy flags. getDecoratedGeocoderPlace makes a shallow clone whose display names are replaced by
 * an address locality. toString gives a one-line summary for logging.
 */
package it.mediaset.archetype.geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The constructor sets the public fields once from a map, and callers read them directly.
 * Cloneable lets getDecoratedGeocoderPlace copy them all with Object.clone, which copies
 * references, so the TimeZone object is shared between the original and the copy.
 */
public class RTIGeocoderPlace implements Cloneable {

    /**
     * Instance constant compared with id_n at the end of the constructor to set isItaly; that
     * comparison unboxes id_n, so it compares values, not Integer references.
     */
    private final int ID_N_ITALY                        = 380;

    public String id                                    = null; //id
    public String id_meteo                              = null; //Metero ID
    public String cod_w0                                = null; //String world
    public String w0_emisfero                           = null; //eminsfero mondiale
    public String w0_hemisphere                         = null; //W0 hemisphere
    public String w0NameLoc                             = null; //WO Nome localizzato
    public Integer id_w1                                = null; //W continenti
    public String w1_continenti                         = null; //W1 continenti
    public String w1_continents                         = null; //W1 continents
    public String w1_sigla                              = null; //W1 sigla
    public String w1NameLoc                             = null; //W1 Nome localizzato
    public Integer id_w2                                = null; //W2 aree del mondo
    public String w2_area_mondo                         = null; //W2 area del mondo
    public String w2_world_area                         = null; //W2 world area
    public String w2_sigla                              = null; //W2 sigla
    public String w2NameLoc                             = null; //W2 Name
    public Integer id_n                                 = null; //Nazioni id
    public String n_name_it                             = null; //Nazioni name in italian
    public String n_name_en                             = null; //Nazioni name in english
    public String n_name_or                             = null; //Nazioni name in origin
    public String n_name_uf                             = null; //nazioni name in UF
    public String n_gec                                 = null; //nazioni codice gec
    public String n_iso_3166                            = null; //nazioni iso 3166
    public String nNameLoc                              = null; //N Name
    public Integer id_r0                                = null; //regione W0
    public String r0_name                               = null; //regione W0 name
    public String r0_territorial_unit                   = null; //regione W0 territorial unit
    public String r0_sigla                              = null; //regione W0 sigla
    public Integer id_r1                                = null; //regione punto
    public String r1_name_it                            = null; //regione punto name in italian
    public String r1_name_en                            = null; //regione punto name in english
    public String r1_name_or                            = null; //regione punto name in origin
    public String r1_sigla                              = null; //regione punto sigla
    public String r1NameLoc                             = null; //R1 Name
    public Integer id_r2                                = null; //regione area
    public String r2_name_it                            = null; //regione area name in italian
    public String r2_name_en                            = null; //regione area name in engligh
    public String r2_name_or                            = null; //regione area name in origin
    public String r2_sigla                              = null; //regione area sigla
    public String r2NameLoc                             = null; //R2 Name
    public Integer id_r3                                = null; //regione zona (PROVINCIA)
    public String r3_name_it                            = null; //regione zona name in italian
    public String r3_name_en                            = null; //regione zona name in english
    public String r3NameLoc                             = null; //R3 Name
    public String id_comprensorio                       = null; //id_comprensorio
    public String name_it                               = null; //name in italian
    public String name_en                               = null; //name in english
    public String name_or                               = null; //name in origin
    public String nameLoc                               = null; //punto geografico localizzato
    public Double lat                                   = null; //Latitudine
    public Double lon                                   = null; //Longitudine
    public Integer height                               = null; //Altezza sul livello del mare
    public TimeZone time_zone                           = null; //TimeZone object
    public Integer id_l0                                = null; //areas 0
    public String l0_descrizione                        = null; //descrizione locale del luogo
    public Integer id_l1                                = null; //areas 1
    public String l1_descrizione                        = null; //descrizione locale del luogo
    public Integer id_l2                                = null; //areas 2
    public String l2_descrizione                        = null; //descrizione locale del luogo
    public Integer id_zona                              = null; //area_zona
    public String zona_descrizione                      = null; //descrizione locale del luogo
    public String id_comune                             = null; //(String) id_comune in REST
    public Integer height_low                           = null; //height_low (quota minima)
    public Integer height_up                            = null; //height_up (quota maxima)
    public Integer rank                                 = null; //rank della query
    /**
     * Held in km, not as the raw value of the map's distance key; the constructor converts it.
     */
    public Double distance                              = null; //distanza dalle coordinate di riferimento
    /**
     * These five flags are derived in the constructor from other keys and are not read from map
     * values of the same name.
     */
    public boolean isMountain                           = false;//is Mountain
    public boolean isMountainTop                        = false;//is the top of the mountain
    public boolean isMountainBottom                     = false;//is the bottom of the mountain
    public boolean isSea                                = false;//is seaside
    public boolean isItaly                              = false;//is italy

    /**
     * Each field named like a map key is read from that key. An absent key leaves the field null,
     * and a value of another type than the cast, such as a Long for an Integer field, throws
     * ClassCastException. The exceptions are r3NameLoc, time_zone, distance and the five flags,
     * which are derived from other values below.
     */
    RTIGeocoderPlace(Map<String, ?> place) {
        this.id                                      = (String)  place.get("id");
        this.id_meteo                                = (String)  place.get("id_meteo");
        this.cod_w0                                  = (String)  place.get("cod_w0");
        this.w0_emisfero                             = (String)  place.get("w0_emisfero");
        this.w0_hemisphere                           = (String)  place.get("w0_hemisphere");
        this.w0NameLoc                               = (String)  place.get("w0NameLoc");
        this.id_w1                                   = (Integer) place.get("id_w1");
        this.w1_continenti                           = (String)  place.get("w1_continenti");
        this.w1_continents                           = (String)  place.get("w1_continents");
        this.w1_sigla                                = (String)  place.get("w1_sigla");
        this.w1NameLoc                               = (String)  place.get("w1NameLoc");
        this.id_w2                                   = (Integer) place.get("id_w2");
        this.w2_area_mondo                           = (String)  place.get("w2_area_mondo");
        this.w2_world_area                           = (String)  place.get("w2_world_area");
        this.w2_sigla                                = (String)  place.get("w2_sigla");
        this.w2NameLoc                               = (String)  place.get("w2NameLoc");
        this.id_n                                    = (Integer) place.get("id_n");
        this.n_name_it                               = (String)  place.get("n_name_it");
        this.n_name_en                               = (String)  place.get("n_name_en");
        this.n_name_or                               = (String)  place.get("n_name_or");
        this.n_name_uf                               = (String)  place.get("n_name_uf");
        this.n_gec                                   = (String)  place.get("n_gec");
        this.n_iso_3166                              = (String)  place.get("n_iso_3166");
        this.nNameLoc                                = (String)  place.get("nNameLoc");
        this.id_r0                                   = (Integer) place.get("id_r0");
        this.r0_name                                 = (String)  place.get("r0_name");
        this.r0_territorial_unit                     = (String)  place.get("r0_territorial_unit");
        this.r0_sigla                                = (String)  place.get("r0_sigla");
        this.id_r1                                   = (Integer) place.get("id_r1");
        this.r1_name_it                              = (String)  place.get("r1_name_it");
        this.r1_name_en                              = (String)  place.get("r1_name_en");
        this.r1_name_or                              = (String)  place.get("r1_name_or");
        this.r1_sigla                                = (String)  place.get("r1_sigla");
        this.r1NameLoc                               = (String)  place.get("r1NameLoc");
        this.id_r2                                   = (Integer) place.get("id_r2");
        this.r2_name_it                              = (String)  place.get("r2_name_it");
        this.r2_name_en                              = (String)  place.get("r2_name_en");
        this.r2_name_or                              = (String)  place.get("r2_name_or");
        this.r2_sigla                                = (String)  place.get("r2_sigla");
        this.r2NameLoc                               = (String)  place.get("r2NameLoc");
        this.id_r3                                   = (Integer) place.get("id_r3");
        this.r3_name_it                              = (String)  place.get("r3_name_it");
        this.r3_name_en                              = (String)  place.get("r3_name_en");
        // r3NameLoc is not read from the map but copies the Italian province name just read, so
        // this line must stay after the r3_name_it assignment.
        this.r3NameLoc                               = r3_name_it;
        this.id_comprensorio                         = (String)  place.get("id_comprensorio");
        this.name_it                                 = (String)  place.get("name_it");
        this.name_en                                 = (String)  place.get("name_en");
        this.name_or                                 = (String)  place.get("name_or");
        this.nameLoc                                 = (String)  place.get("nameLoc");
        this.lat                                     = (Double)  place.get("lat");
        this.lon                                     = (Double)  place.get("lon");
        this.height                                  = (Integer) place.get("height");
        String tz = (String)place.get("time_zone");
        // The id is trimmed before lookup, and TimeZone.getTimeZone falls back to GMT for an id it
        // does not recognise, so a bad value yields GMT rather than null.
        if (tz != null) this.time_zone = TimeZone.getTimeZone(tz.trim());
        this.id_l0                                   = (Integer) place.get("id_l0");
        this.l0_descrizione                          = (String)  place.get("l0_descrizione");
        this.id_l1                                   = (Integer) place.get("id_l1");
        this.l1_descrizione                          = (String)  place.get("l1_descrizione");
        this.id_l2                                   = (Integer) place.get("id_l2");
        this.l2_descrizione                          = (String)  place.get("l2_descrizione");
        this.id_zona                                 = (Integer) place.get("id_zona");
        this.zona_descrizione                        = (String)  place.get("zona_descrizione");
        this.id_comune                               = (String)  place.get("id_comune");
        this.height_low                              = (Integer) place.get("height_low");
        this.height_up                               = (Integer) place.get("height_up");
        this.rank                                    = (Integer) place.get("rank");
        Double tmpDist                               = (Double)  place.get("distance");
        //distance is a cosine of the angle, converted to km on the earth radius
        this.distance                                = (tmpDist != null) ? Math.acos(tmpDist) * 6378.1 : null;
        // A mountain needs all three keys present; the two copies made by getGeocoderPlaces keep
        // both heights, so both are mountains when they also carry id_comune.
        this.isMountain                              = (place.get("id_comune") != null && place.get("height_low") != null && place.get("height_up") != null);
        // Only the presence of the marker key matters, not its value, so even Boolean false would
        // set the flag; getGeocoderPlaces adds one of these two keys to each copy it makes of a
        // mountain.
        this.isMountainTop                           = (place.get("isMountainTop") != null);
        this.isMountainBottom                        = (place.get("isMountainBottom") != null);
        // A place counts as sea when id_l1 is set and nonzero, or when it has an id_comune with
        // neither height. The height checks make that second branch and isMountain exclude each
        // other, but a nonzero id_l1 can still make a mountain count as sea. Example: id_l1 = 0
        // with id_comune and both heights set gives false.
        this.isSea                                   = ((this.id_l1 != null && this.id_l1 != 0) || (this.id_comune != null && this.height_low == null && this.height_up == null));
        this.isItaly                                 = (this.id_n != null && this.id_n == ID_N_ITALY);
    }

    /**
     * ASSIGN NEW NAMELOC TO PLACE
     * @param place
     * @param addr
     * @return decorate place
     */
    public static RTIGeocoderPlace getDecoratedGeocoderPlace (RTIGeocoderPlace place, RTIGeocoderAddress addr) {

        RTIGeocoderPlace decoratedPlace = null;

        try {
            // The clone is shallow: a new object gets every field's value or reference, so the
            // source place keeps its names while the copy's change. With a null addr the copy
            // matches the source; otherwise both nameLoc and name_it take addr.locality, which may
            // itself be null.
            decoratedPlace   = (RTIGeocoderPlace)place.clone();
            if (addr != null) {
                decoratedPlace.nameLoc  = addr.locality;
                decoratedPlace.name_it  = addr.locality;
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and null is returned, so callers
            // get null rather than an exception.
            e.printStackTrace();
        }

        return decoratedPlace;

    }

    /**
     * Returns one place per input map, in input order, except that each map with both heights
     * becomes two consecutive places. Null or empty input gives an empty mutable list.
     */
    public static List<RTIGeocoderPlace> getGeocoderPlaces(List<Map<String, Object>> places) {

        List<Map<String, Object>> inputPlaces   = places;
        List<Map<String, Object>> outputPlaces  = new ArrayList<Map<String, Object>>();
        List<RTIGeocoderPlace>          geocoderPlaces = new ArrayList<RTIGeocoderPlace>();

        if (inputPlaces == null || inputPlaces.isEmpty()) return geocoderPlaces;

        //TURN MOUNTAIN INTO TWO PLACES (TOP AND BOTTOM)
        for (Map<String, Object> place : inputPlaces) {

            // The split here needs only the two heights, a looser test than the constructor's
            // isMountain, which also needs id_comune.
            if (place.get("height_low") != null && place.get("height_up") != null) {

                //get ID Meteo
                String id_meteo = (String) place.get("id_meteo");

                //create clone for each mountain
                Map<String, Object> placeUp = new HashMap<String, Object>(place);
                // Each copy's id becomes id_meteo plus _q1 or _q2, so 1234 yields 1234_q1 and
                // 1234_q2, replacing the map's own id. Because these are HashMap copies, the
                // caller's maps are left unmodified.
                placeUp.put("id", id_meteo.concat("_q1"));
                placeUp.put("isMountainBottom", new Boolean(true));

                Map<String, Object> placeBottom = new HashMap<String, Object>(place);
                placeBottom.put("id", id_meteo.concat("_q2"));
                placeBottom.put("isMountainTop", new Boolean(true));

                outputPlaces.add(placeUp);
                outputPlaces.add(placeBottom);

            } else {
                // Maps that are not split are passed on as the same object, not copied.
                outputPlaces.add(place);
            }

        }

        //CREATE GEOCODER PLACES MODELS
        for( Map<String, Object> output : outputPlaces) {
            RTIGeocoderPlace place          = new RTIGeocoderPlace(output);
            geocoderPlaces.add(place);
        }

        return geocoderPlaces;

    }

    /**
     * Ovveride to string method
     * @return string value of object
     */
    @Override
    public String toString() {

        // Missing region, nation and comprensorio names print as a dash and a null distance as
        // 0.00; a distance of 63.781 prints as D:63.78km. String.format uses the default locale,
        // so the decimal separator may be a comma. The first C label shows r1NameLoc and the last
        // one shows id_comprensorio.
        return String.format("%s: %s P:%s, C:%s N:%s (S:%b M:%b) D:%.2fkm C:%s",
                id,
                nameLoc,
                r2NameLoc != null ? r2NameLoc : "-",
                r1NameLoc != null ? r1NameLoc : "-",
                nNameLoc  != null ? nNameLoc  : "-",
                isSea,
                isMountain,
                distance  != null ? distance  : 0.0,
                id_comprensorio != null ? id_comprensorio : "-"
        );
    }

}
