/*
 * Provides offline place lookup over a SQLite database bundled as a raw app resource. setup copies
 * that resource into the app's database directory when it is missing or the stored id differs from
 * the current one, which includes the app's version name and update time. The constructor then
 * opens it into one static connection shared by every instance. Each search builds a SELECT on
 * meteo_loc (aliased locOut), joins the region, area and nation tables named in DB_FIELDS, binds
 * its arguments and passes the cursor to getGeocoderPlacesFromCursor, which turns rows into maps
 * and then into RTIGeocoderPlace objects. Distances are compared as cosines of the central angle,
 * so a larger value means closer. setup(context) must run before defaultDB or the constructor,
 * because both read the static context.
 */
package it.mediaset.archetype.geocoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RTIGeocoderDB {

    /**
     * Cosine of the angle between the bound point and a row, from sines and cosines stored per
     * row: sin(a)sin(b) + cos(a)cos(b)cos(Δlon), with cos(Δlon) expanded as sinλ1 sinλ2 + cosλ1
     * cosλ2. The four placeholders take sin lat, cos lat, sin lon, cos lon in that order. The
     * value is 1 for the same point and falls as places move apart, so 'distance > c' means inside
     * the radius c stands for, and ORDER BY distance DESC puts the nearest first.
     */
    private final static String GEO_DISTANCE_FUNC = "CAST(? * sin_lat_rad + ? * cos_lat_rad * (? * sin_lon_rad + ? * cos_lon_rad) AS REAL)";
    /**
     * Same cosine measure but between two joined rows, locOut and locRoot, so it needs no bound
     * parameters.
     */
    private final static String GEO_DISTANCE_FUNC_LINKED_PLACE = "CAST(locOut.sin_lat_rad * locRoot.sin_lat_rad + locOut.cos_lat_rad * locRoot.cos_lat_rad * (locOut.sin_lon_rad * locRoot.sin_lon_rad + locOut.cos_lon_rad * locRoot.cos_lon_rad) AS REAL)";

    /**
     * File name inside the app's database directory; setupDB, the copy step and the constructor
     * all resolve it through getDatabasePath.
     */
    private final static String DB_NAME = "RTIGeocoder_places.sqlite";
    /**
     * Name of the raw resource that copyRawDBToDatabasePath copies into place.
     */
    private final static String DB_NAME_IN_APP_RESOURCES = "places";

    /**
     * Shared select list for every search: all locOut columns plus prefixed aliases of the joined
     * tables, so names from different tables do not collide once each row becomes a map keyed by
     * column name. Every table referenced here must be joined in each query that uses this list,
     * or SQLite rejects the statement.
     */
    private static final String DB_FIELDS = "locOut.*, locOut.id_meteo AS id, locOut.name_it AS nameLoc, meteo_r0.name_it AS r0NameLoc, meteo_r0.name_it AS r0_name, meteo_r0.name_en AS r0_territorial_unit, meteo_r0.sigla AS r0_sigla, meteo_r1.name_it AS r1NameLoc, meteo_r1.name_it AS r1_name_it, meteo_r1.name_en AS r1_name_en, meteo_r1.name_or AS r1_name_or, meteo_r1.sigla AS r1_sigla, meteo_r2.name_it AS r2NameLoc, meteo_r2.name_it AS r2_name_it, meteo_r2.name_en AS r2_name_en, meteo_r2.name_or AS r2_name_or, meteo_r2.sigla AS r2_sigla, meteo_r3.name_it AS r3NameLoc, meteo_r3.name_it AS r3_name_it, meteo_r3.name_en AS r3_name_en, meteo_w0.emisfero AS w0NameLoc, meteo_w0.emisfero AS w0_emisfero, meteo_w0.hemisphere AS w0_hemisphere, meteo_w1.continenti AS w1NameLoc, meteo_w1.continenti AS w1_continenti, meteo_w1.continents AS w1_continents, meteo_w1.sigla AS w1_sigla, meteo_w2.area_mondo AS w2NameLoc, meteo_w2.area_mondo AS w2_area_mondo, meteo_w2.world_area AS w2_world_area, meteo_w2.sigla AS w2_sigla, meteo_n.name_it AS n_name_it, meteo_n.name_en AS n_name_en, meteo_n.name_or AS n_name_or, meteo_n.name_uf AS n_name_uf, meteo_n.name_it AS nNameLoc, meteo_n.gec AS n_gec, meteo_n.iso_3166 AS n_iso_3166, meteo_l0.descrizione AS l0_descrizione, meteo_l1.descrizione AS l1_descrizione, meteo_l2.descrizione AS l2_descrizione, meteo_zona.descrizione AS zona_descrizione, meteo_n.name_it AS nNameLoc, meteo_n.gec AS n_gec, meteo_n.iso_3166 AS n_iso_3166";

    /**
     * One connection shared by all instances, opened by the first constructor call that finds it
     * null.
     */
    private static SQLiteDatabase mDatabase;
    /**
     * Supplies the radii in meters and the row limits used by this instance's searches.
     */
    private final RTIGeocoderConf mGeocoderConf;

    private static RTIGeocoderDB mDefaultDB;
    /**
     * Set by setup and read by setupDB, copyRawDBToDatabasePath and the constructor.
     */
    private static Context mContext;

    // -
    // Setup
    // -

    public static void setup(final Context context) throws IOException {
        // Stored before setupDB runs because setupDB and the copy step read the context from this
        // static field.
        mContext = context;
        setupDB();
    }

    public static RTIGeocoderDB defaultDB() {
        // Built on the first call with the default configuration; later calls return that same
        // instance.
        if (mDefaultDB == null) {
            mDefaultDB = new RTIGeocoderDB(RTIGeocoderConf.defaultConf());
        }
        return mDefaultDB;
    }

    public RTIGeocoderDB(final RTIGeocoderConf config) {
        mGeocoderConf = config;
        // Opened at most once while the field holds a connection; if opening fails the exception
        // is only printed and the field stays null, so the next constructor call tries again.
        if (mDatabase == null) {
            try {
                // No create flag is passed, so the file must already exist, which is why setup has
                // to copy it first.
                mDatabase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    // -
    // Get local id
    // -

    /**
     * Search places by meteo local id
     *
     * @param placeId Place local id
     * @return List of places, empty if no place matches the specified id
     */
    public List<RTIGeocoderPlace> searchPlaceById(final String placeId) {
        String localId = null;
        // Only the leading digits drive the SQL lookup: '1234abc' queries id_meteo '1234', while
        // 'abc1' has no leading digits and gets an empty list.
        Pattern numberPattern = Pattern.compile("^([0-9]+)");
        Matcher matcher = numberPattern.matcher(placeId);
        if (matcher.find()) {
            localId = matcher.group(1);
        }

        if ((localId == null) || localId.isEmpty()) {
            return new ArrayList<>();
        }

        String sqlQuery = ""
        + "SELECT " + DB_FIELDS + " "
        + "FROM meteo_loc AS locOut "
        + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
        + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
        + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
        + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
        + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
        + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
        + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
        + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
        + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
        + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
        + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
        + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
        + "WHERE locOut.id_meteo = ? ";

        String[] sqlValues = {
                localId
        };

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValues);
        List<RTIGeocoderPlace> places = getGeocoderPlacesFromCursor(cursor);

        // The digit-only lookup can return rows that do not match the full argument; only rows
        // whose id or id_meteo equals placeId exactly are kept.
        for(Iterator<RTIGeocoderPlace> iter = places.iterator(); iter.hasNext(); ) {
            RTIGeocoderPlace item = iter.next();
            if(!placeId.equals(item.id) && !placeId.equals(item.id_meteo)) {
                iter.remove();
            }
        }

        return places;
    }


    // -
    // Search
    // -

    /**
     * Search places by name
     *
     * @param queryString Query
     * @param location Location to use for search results
     * @return List of places, can not be null
     */
    public List<RTIGeocoderPlace> searchPlaceByName(final String queryString, final Location location) {
        // A null query or null location yields an empty list, never null.
        if (queryString == null) {
            return new ArrayList<>();
        }

        if (location == null)  {
            return new ArrayList<>();
        }

        // Both radii become cosine thresholds: the near radius decides weight 0, and the limit
        // radius bounds every row that is returned.
        double nearItemsRadiusCos = getDistanceCosFromMeters(mGeocoderConf.placesNearMeRadius);
        double nearItemsLimitRadiusCos = getDistanceCosFromMeters(mGeocoderConf.placesNearMeLimitRadius);

        // query_weight is 0 inside the near radius, 1 when the lowercased Italian name
        // glob-matches the query, 2 otherwise. The WHERE keeps weights 0 and 1 that also lie
        // inside the limit radius and have no height_low, then sorts nearby places first, then by
        // closeness, rank and normalized name, capped at placesNearMeLimitItems.
        String sqlQuery = ""
        + "SELECT " + DB_FIELDS + ", "
        + GEO_DISTANCE_FUNC +" AS distance, "
        + "CASE "
        + "WHEN " + GEO_DISTANCE_FUNC + " > " + nearItemsRadiusCos + " THEN 0 "
        + "WHEN LOWER(locOut.name_it) GLOB LOWER(?) THEN 1 "
        + "ELSE 2 END AS query_weight "
        + "FROM meteo_loc AS locOut "
        + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
        + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
        + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
        + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
        + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
        + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
        + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
        + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
        + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
        + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
        + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
        + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
        + "WHERE query_weight < 2 "
        + "AND ( "
        + "(LOWER(locOut.name_it) GLOB LOWER(?) "
        + "AND distance > " + nearItemsLimitRadiusCos
        + ") "
        + "OR "
        + "distance > " + nearItemsLimitRadiusCos + " ) "
        + "AND locOut.height_low IS NULL "
        + "ORDER BY query_weight ASC, distance DESC, locOut.rank DESC, locOut.name_it_normalized "
        + "LIMIT 0, " + mGeocoderConf.placesNearMeLimitItems;

        // The query is accent-stripped and lowercased, and each apostrophe becomes the GLOB
        // wildcard '*', so "L'Aquila" becomes "l*aquila". Without other wildcards GLOB matches
        // whole names only; the column side is lowercased but not accent-stripped.
        String queryFormatted = getNormalizedString(queryString).replace('\'', '*');
        String[] sqlValuesLocAll = getGeoDistanceFuncParameters(location.getLatitude(), location.getLongitude());
        String[] sqlValuesQuery = {
                queryFormatted,
                queryFormatted
        };
        // Placeholders appear as four in the selected distance, four in the CASE distance, one
        // GLOB in the CASE and one GLOB in the WHERE, so the location values are doubled before
        // the two query strings are appended, giving ten arguments.
        sqlValuesLocAll = concatQueryArgsArray(sqlValuesLocAll, sqlValuesLocAll);
        sqlValuesLocAll = concatQueryArgsArray(sqlValuesLocAll, sqlValuesQuery);

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValuesLocAll);
        return getGeocoderPlacesFromCursor(cursor);
    }

    public List<RTIGeocoderPlace> searchPlacesByName(final String queryString) {
        // A null or empty query yields an empty list.
        if ((queryString == null) || (queryString.length() < 1)) {
            return new ArrayList<>();
        }

        // Normalizing comes before measuring, so queryLength counts the stripped text: 'Città'
        // gives 'citta', length 5.
        String queryFormatted = getNormalizedString(queryString);
        int queryLength = queryFormatted.length();

        // Weight 0 means one of the three normalized names equals the query exactly (same length
        // and same leading text); any other prefix match found by the LIKE clauses gets weight 1.
        // For 'roma', a place named 'roma' sorts ahead of 'romano' whatever their rank. Only the
        // r2 join here also matches on id_r1.
        String sqlQuery = ""
                + "SELECT " + DB_FIELDS + ", "
                + "CASE "
                + "WHEN LENGTH(locOut.name_it_normalized) = " + queryLength + " AND SUBSTR(locOut.name_it_normalized, 1, " + queryLength + ") = ? THEN 0 "
                + "WHEN LENGTH(locOut.name_en_normalized) = " + queryLength + " AND SUBSTR(locOut.name_en_normalized, 1, " + queryLength + ") = ? THEN 0 "
                + "WHEN LENGTH(locOut.name_or_normalized) = " + queryLength + " AND SUBSTR(locOut.name_or_normalized, 1, " + queryLength + ") = ? THEN 0 "
                + "ELSE 1 END AS query_weight "
                + "FROM meteo_loc AS locOut "
                + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
                + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
                + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 AND meteo_r2.id_r1 = locOut.id_r1 "
                + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
                + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
                + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
                + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
                + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
                + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
                + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
                + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
                + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
                + "WHERE locOut.name_it_normalized LIKE ? OR locOut.name_en_normalized LIKE ? OR locOut.name_or_normalized LIKE ? "
                + "ORDER BY query_weight ASC, locOut.rank DESC, locOut.name_it_normalized ASC "
                + "LIMIT 0, " + mGeocoderConf.placesByNameLimitItems;

        // Three exact values for the CASE, then three prefix patterns with a trailing '%' for the
        // LIKE clauses, in placeholder order. SQLite LIKE ignores ASCII case, and a '%' or '_' in
        // the input acts as a wildcard.
        String[] sqlValuesQuery = {
                queryFormatted,
                queryFormatted,
                queryFormatted,
                queryFormatted + "%",
                queryFormatted + "%",
                queryFormatted + "%"
        };

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValuesQuery);
        return getGeocoderPlacesFromCursor(cursor);
    }

    public List<RTIGeocoderPlace> searchPlacesNearCoordinates(final Location location) {
        if (location == null) {
            return new ArrayList<>();
        }

        // Only the limit radius applies here: rows must have coordinates, lie inside it and have
        // no height_low, and are ordered nearest first.
        double nearItemsLimitRadiusCos = getDistanceCosFromMeters(mGeocoderConf.placesNearMeLimitRadius);

        String sqlQuery = ""
        + "SELECT " + DB_FIELDS + ", "
        + GEO_DISTANCE_FUNC + " AS distance "
        + "FROM meteo_loc AS locOut "
        + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
        + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
        + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
        + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
        + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
        + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
        + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
        + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
        + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
        + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
        + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
        + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
        + "WHERE locOut.lat IS NOT NULL "
        + "AND locOut.lon IS NOT NULL "
        + "AND locOut.height_low IS NULL "
        + "AND distance > " + nearItemsLimitRadiusCos + " "
        + "ORDER BY distance DESC, locOut.rank DESC, locOut.name_it_normalized ASC "
        + "LIMIT 0, " + mGeocoderConf.placesNearMeLimitItems;


        // The query has one distance expression, so one set of four values suffices.
        String[] sqlValuesLocAll = getGeoDistanceFuncParameters(location.getLatitude(), location.getLongitude());

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValuesLocAll);
        return getGeocoderPlacesFromCursor(cursor);
    }



    // -
    // Get Places near the Place
    // -

    public List<RTIGeocoderPlace> searchLinkedPlacesOfPlace(final RTIGeocoderPlace place) {
        // A null place becomes a null id, which the local-id variant answers with an empty list;
        // the other place-based wrappers below behave the same way.
        String placeId = (place != null) ? place.id_meteo : null;
        return searchLinkedPlacesOfPlaceLocalId(placeId);
    }

    public List<RTIGeocoderPlace> searchLinkedPlacesOfPlaceLocalId(final String placeId) {
        if ((placeId == null) || placeId.isEmpty()) {
            return new ArrayList<>();
        }

        // locStart is the requested place and locRoot its parent through id_comune (all NULL when
        // it has none). locOut collects the parent, the start place itself, and every place whose
        // id_comune is the parent or the start place. The INNER JOIN on meteo_n drops any locOut
        // row without a nation, including the all-NULL row when nothing matched, and the list has
        // no row limit.
        String sqlQuery = ""
                + "SELECT " + DB_FIELDS + " "
                + "FROM meteo_loc AS locStart "
                + "LEFT JOIN meteo_loc AS locRoot ON locStart.id_comune = locRoot.id_meteo "
                + "LEFT JOIN meteo_loc AS locOut "
                + "ON locOut.id_comune = locRoot.id_meteo OR locOut.id_comune = locStart.id_meteo "
                + "OR locOut.id_meteo = locStart.id_meteo OR locOut.id_meteo = locRoot.id_meteo "
                + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
                + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
                + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
                + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
                + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
                + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
                + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
                + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
                + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
                + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
                + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
                + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
                + "WHERE locStart.id_meteo = ? "
                + "ORDER BY locOut.rank DESC, locOut.name_it_normalized ASC";

        String[] sqlValues = {
                placeId
        };

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValues);
        return getGeocoderPlacesFromCursor(cursor);
    }

    public List<RTIGeocoderPlace> searchLinkedResortsOfPlace(final RTIGeocoderPlace place) {
        String placeId = (place != null) ? place.id_meteo : null;
        return searchLinkedResortsOfPlaceLocalId(placeId);
    }

    public List<RTIGeocoderPlace> searchLinkedResortsOfPlaceLocalId(final String placeId) {
        if ((placeId == null) || placeId.isEmpty()) {
            return new ArrayList<>();
        }

        // Differs from searchLinkedPlacesOfPlaceLocalId by matching locOut.id_meteo against
        // locStart.id_comune and by requiring locOut.id_comune IS NOT NULL, so only places that
        // themselves have a parent are returned.
        String sqlQuery = ""
                + "SELECT " + DB_FIELDS + " "
                + "FROM meteo_loc AS locStart "
                + "LEFT JOIN meteo_loc AS locRoot ON locStart.id_comune = locRoot.id_meteo "
                + "LEFT JOIN meteo_loc AS locOut "
                + "ON locOut.id_comune = locRoot.id_meteo OR locOut.id_comune = locStart.id_meteo "
                + "OR locOut.id_meteo = locStart.id_comune OR locOut.id_meteo = locRoot.id_meteo "
                + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
                + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
                + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
                + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
                + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
                + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
                + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
                + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
                + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
                + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
                + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
                + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
                + "WHERE locStart.id_meteo = ? "
                + "AND locOut.id_comune IS NOT NULL "
                + "ORDER BY locOut.rank DESC, locOut.name_it_normalized ASC";

        String[] sqlValues = {
                placeId
        };

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValues);
        return getGeocoderPlacesFromCursor(cursor);
    }

    public List<RTIGeocoderPlace> searchPlacesNearPlace(final RTIGeocoderPlace place) {
        String placeId = (place != null) ? place.id_meteo : null;
        return searchPlacesNearPlaceLocalId(placeId);
    }

    public List<RTIGeocoderPlace> searchPlacesNearPlaceLocalId(final String placeId) {
        if ((placeId == null) || placeId.isEmpty()) {
            return new ArrayList<>();
        }

        // Cosine threshold for the limit radius; here '>=' makes the boundary inclusive.
        double nearItemsLimitRadiusCos = getDistanceCosFromMeters(mGeocoderConf.placesNearMeLimitRadius);

        // locRoot is the start place and, when it has one, its parent, so a start place with a
        // parent gives two roots and a nearby place can appear once per root. locOut has no join
        // condition, so every meteo_loc row is paired with each root and measured with
        // GEO_DISTANCE_FUNC_LINKED_PLACE; rows inside the limit radius are kept, nearest first, up
        // to placesNearMeLimitItems.
        String sqlQuery = ""
        + "SELECT " + DB_FIELDS + ", "
        + GEO_DISTANCE_FUNC_LINKED_PLACE  + " AS distance "
        + "FROM meteo_loc AS locStart "
        + "LEFT JOIN meteo_loc AS locRoot ON locStart.id_comune = locRoot.id_meteo OR locStart.id_meteo = locRoot.id_meteo "
        + "LEFT JOIN meteo_loc AS locOut "
        + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
        + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
        + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
        + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
        + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
        + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
        + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
        + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
        + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
        + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
        + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
        + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
        + "WHERE locStart.id_meteo = ? "
        + "AND distance >= " + nearItemsLimitRadiusCos + " "
        + "ORDER BY distance DESC, locOut.name_it_normalized ASC "
        + "LIMIT 0, " + mGeocoderConf.placesNearMeLimitItems;

        // Only the start id is bound, because the distance comes from stored columns of the joined
        // rows.
        String[] sqlValuesLocAll = {
                placeId
        };

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValuesLocAll);
        return getGeocoderPlacesFromCursor(cursor);
    }

    public List<RTIGeocoderPlace> searchResortsNearPlace(final RTIGeocoderPlace place) {
        String placeId = (place != null) ? place.id_meteo : null;
        return searchResortsNearPlaceLocalId(placeId);
    }

    public List<RTIGeocoderPlace> searchResortsNearPlaceLocalId(final String placeId) {
        if ((placeId == null) || placeId.isEmpty()) {
            return new ArrayList<>();
        }

        double nearItemsLimitRadiusCos = getDistanceCosFromMeters(mGeocoderConf.placesNearMeLimitRadius);

        // Same pairing and filtering as searchPlacesNearPlaceLocalId, except that locOut only
        // takes rows with a non-null id_comune.
        String sqlQuery = ""
                + "SELECT " + DB_FIELDS + ", "
                + GEO_DISTANCE_FUNC_LINKED_PLACE  + " AS distance "
                + "FROM meteo_loc AS locStart "
                + "LEFT JOIN meteo_loc AS locRoot ON locStart.id_comune = locRoot.id_meteo OR locStart.id_meteo = locRoot.id_meteo "
                + "LEFT JOIN meteo_loc AS locOut ON locOut.id_comune IS NOT NULL "
                + "LEFT JOIN meteo_r0 ON meteo_r0.id_n = locOut.id_n AND meteo_r0.id_r0 = locOut.id_r0 "
                + "LEFT JOIN meteo_r1 ON meteo_r1.id_n = locOut.id_n AND meteo_r1.id_r1 = locOut.id_r1 "
                + "LEFT JOIN meteo_r2 ON meteo_r2.id_n = locOut.id_n AND meteo_r2.id_r2 = locOut.id_r2 "
                + "LEFT JOIN meteo_r3 ON meteo_r3.id_n = locOut.id_n AND meteo_r3.id_r3 = locOut.id_r3 "
                + "LEFT JOIN meteo_l0 ON meteo_l0.id_l0 = locOut.id_l0 "
                + "LEFT JOIN meteo_l1 ON meteo_l1.id_l1 = locOut.id_l1 "
                + "LEFT JOIN meteo_l2 ON meteo_l2.id_l2 = locOut.id_l2 "
                + "LEFT JOIN meteo_w0 ON meteo_w0.cod_w0 = locOut.cod_w0 "
                + "LEFT JOIN meteo_w1 ON meteo_w1.id_w1 = locOut.id_w1 "
                + "LEFT JOIN meteo_w2 ON meteo_w2.id_w2 = locOut.id_w2 "
                + "INNER JOIN meteo_n ON meteo_n.id_n = locOut.id_n "
                + "LEFT JOIN meteo_zona ON meteo_zona.id_zona = locOut.id_zona "
                + "WHERE locStart.id_meteo = ? "
                + "AND distance >= " + nearItemsLimitRadiusCos + " "
                + "ORDER BY distance DESC, locOut.name_it_normalized ASC "
                + "LIMIT 0, " + mGeocoderConf.placesNearMeLimitItems;

        String[] sqlValuesLocAll = {
                placeId
        };

        Cursor cursor = mDatabase.rawQuery(sqlQuery, sqlValuesLocAll);
        return getGeocoderPlacesFromCursor(cursor);
    }

    // -
    // Parse cursor
    // -

    private List<RTIGeocoderPlace> getGeocoderPlacesFromCursor(final Cursor cursor) {
        // A null cursor yields an empty list.
        if (cursor == null) {
            return new ArrayList<>();
        }

        List<Map<String, Object>> rawResults = new ArrayList<>();

        // Each row becomes a map from column name to value so that
        // RTIGeocoderPlace.getGeocoderPlaces can read fields by the aliases in DB_FIELDS; a name
        // repeated in the select list ends up as a single entry, since later puts replace earlier
        // ones.
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            for (String column : cursor.getColumnNames()) {
                int columnIndex = cursor.getColumnIndex(column);

                if (columnIndex < 0) {
                    continue;
                }

                Object obj = null;

                // INTEGER becomes Integer, TEXT becomes String and REAL becomes Double.
                switch (cursor.getType(columnIndex)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        obj = cursor.getInt(columnIndex);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        obj = cursor.getString(columnIndex);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        obj = cursor.getDouble(columnIndex);
                        break;
                    // FIELD_TYPE_NULL & FIELD_TYPE_BLOB are skipped
                }

                // NULL and BLOB columns leave obj null and get no key, so an absent key stands for
                // SQL NULL.
                if (obj != null) {
                    row.put(column, obj);
                }
            }

            rawResults.add(row);
        }
        // Closed after every row has been copied into maps, so the returned places no longer need
        // the cursor.
        cursor.close();

        return RTIGeocoderPlace.getGeocoderPlaces(rawResults);
    }

    // -
    // Setup database, copy from raw resources
    // -

    public static void setupDB() throws IOException {
        // The stored id joins this fixed label with the app's versionName and lastUpdateTime, so
        // any install or update of the app changes it and forces a fresh copy. If package info
        // cannot be read, the label alone is used.
        String databaseId = "RTIGeocoder 2.5.1";

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            databaseId = databaseId + " (" + packageInfo.versionName + ")" + " " + packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences mPreferences = mContext.getSharedPreferences("RTIGeocoderPreferences", Context.MODE_PRIVATE);
        String currentDbStringId = mPreferences.getString("geocoderDBStringId", null);

        File mDataBasePathFile = mContext.getDatabasePath(DB_NAME);
        // The current file is kept only when it exists and the stored id matches, ignoring case.
        if (mDataBasePathFile.exists() &&
                (currentDbStringId != null) &&
                (currentDbStringId.equalsIgnoreCase(databaseId))) {
            return;
        }

        // The old copy is removed so the bundled file fully replaces it.
        if (mDataBasePathFile.exists()) {
            mDataBasePathFile.delete();
        }

        // The id is written only after the copy returns; if the copy throws, no id is stored and
        // the next setup copies again.
        copyRawDBToDatabasePath();

        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString("geocoderDBStringId", databaseId);
        mEditor.commit();
    }

    private static void copyRawDBToDatabasePath() throws IOException {
        String pkgName = mContext.getPackageName();
        // The resource is found by name at runtime; if it is absent getIdentifier returns 0 and
        // openRawResource throws Resources.NotFoundException.
        int dbId = mContext.getResources().getIdentifier(DB_NAME_IN_APP_RESOURCES, "raw", pkgName);
        InputStream mInputStream = mContext.getResources().openRawResource(dbId);

        File mOutputStreamFile = mContext.getDatabasePath(DB_NAME);
        File mOutputStreamDirFile = mOutputStreamFile.getParentFile();

        // Creates the database directory, which may not exist before the app's first database;
        // mkdirs on an existing directory changes nothing.
        if (mOutputStreamDirFile.isDirectory() || !mOutputStreamDirFile.exists()) {
            mOutputStreamDirFile.mkdirs();
        }

        OutputStream mOutputStream = new FileOutputStream(mOutputStreamFile);

        // Copies in 1 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = mInputStream.read(buffer)) > 0) {
            mOutputStream.write(buffer, 0, length);
        }

        mInputStream.close();
        mOutputStream.close();
    }

    // -
    // Helper
    // -

    private String getNormalizedString(final String string) {
        // NFD splits accented letters into a base letter plus combining marks, and dropping every
        // non-ASCII char removes the marks, so 'Forlì' becomes 'forli'. Characters with no ASCII
        // base letter disappear entirely.
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
    }

    /**
     * Converts degrees to radians and returns sin lat, cos lat, sin lon, cos lon in the order
     * GEO_DISTANCE_FUNC's placeholders expect; rawQuery binds them as strings, and SQLite converts
     * them to numbers inside the arithmetic.
     */
    private String[] getGeoDistanceFuncParameters(final double latitude, final double longitude) {
        double lat = Math.toRadians(latitude);
        double lon = Math.toRadians(longitude);
        return new String[] {
                String.valueOf(Math.sin(lat)),
                String.valueOf(Math.cos(lat)),
                String.valueOf(Math.sin(lon)),
                String.valueOf(Math.cos(lon))
        };
    }

    /**
     * Turns a radius into the cosine threshold used against the distance expressions: meters to
     * kilometers, divided by 6378.1 to get the angle in radians, then cosine. For 10000 m: 10 /
     * 6378.1 ≈ 0.0015679 rad, whose cosine is ≈ 0.9999988. A larger radius gives a smaller
     * threshold, so more rows pass 'distance > threshold'.
     */
    private double getDistanceCosFromMeters(final int distanceInMeters) {
        return Math.cos(distanceInMeters / 1000.0 / 6378.1);
    }

    /**
     * Returns a new array with array1's items followed by array2's; neither input is changed.
     */
    private String[] concatQueryArgsArray(final String[] array1, final String[] array2) {
        int aLen = array1.length;
        int bLen = array2.length;
        String[] c = (String[]) Array.newInstance(String.class, aLen+bLen);
        System.arraycopy(array1, 0, c, 0, aLen);
        System.arraycopy(array2, 0, c, aLen, bLen);
        return c;
    }

    /**
     * Returns the constant 7; setupDB builds its id from its own label, not from this value.
     */
    public static int version() {
        return 7;
    }

}
