/*
 * Moves saved cities between three shapes: the Locality used by the app, the RealmLocality row
 * kept in the local Realm database, and the RTIGeocoderPlace read from the geocoder database. Only
 * per-user fields (id, order, last update, temperature, forecast code and follow settings) are
 * written to Realm. Place details are rebuilt from the geocoder on read. Methods that use Realm
 * open their own instance from the application context and close it on the normal path, so callers
 * get plain Locality objects rather than live Realm rows.
 */
package it.mediaset.meteo.model;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import it.mediaset.archetype.geocoder.RTIGeocoderDB;
import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.RealmLocality;

import java.util.ArrayList;
import java.util.List;

public class LocalityMapper {


    /**
     * Returns true only when a row with the same id existed, was valid and was deleted; a null
     * locality, a missing row or any exception yields false.
     */
    public static boolean removeLocality(Locality locality) {
        boolean result = false;

        if( locality != null ) {
            try {
                Realm realm = Realm.getInstance(MeteoApplication.getContext());
                RealmLocality realmLocality = realm.where(RealmLocality.class).equalTo("id", locality.id ).findFirst();
                if ( realmLocality != null && realmLocality.isValid() ) {
                    realm.beginTransaction();
                    realmLocality.removeFromRealm();
                    realm.commitTransaction();
                    result = true;
                }
                realm.close();
            } catch ( Exception e ) {
            }
        }
        return result;
    }


    /**
     * Deletes the whole Realm file, dropping every saved locality; a failure is only printed.
     */
    public static void clearDatabase(Context context) {
        try {
            Realm.deleteRealmFile(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by id: copyToRealmOrUpdate overwrites an existing row with the same primary key, so
     * calling this twice for one city leaves one row. The name is logged but not stored.
     */
    public static void insertLocality(Locality locality) {
        Realm realm = null;
        // Tracks whether a transaction is open, so the catch block cancels only a transaction that
        // was begun and not committed before closing the instance.
        boolean inTransaction = false;
        try {
            Log.d("LocalityMapper", "@@@@ insertLocality [" + locality.id + "] [" +  locality.name + "] [" +  locality.order + "]" );
            realm = Realm.getInstance(MeteoApplication.getContext());

            RealmLocality orderLocality = new RealmLocality();
            orderLocality.setId( locality.id );
            orderLocality.setLastUpdate( locality.lastUpdate );
            orderLocality.setOrder( locality.order );
            orderLocality.setTemp( locality.temp );
            orderLocality.setCodeForecast( locality.codeForecast );
            orderLocality.setIsFollow(locality.isFollow);
            orderLocality.setTimeTodayFollow(locality.timeTodayFollow);
            orderLocality.setTimeTomorrowFollow(locality.timeTomorrowFollow);
            orderLocality.setDateVariationFollow(locality.dateVariationFollow);
            realm.beginTransaction();
            inTransaction = true;
            realm.copyToRealmOrUpdate( orderLocality );
            realm.commitTransaction();
            inTransaction = false;
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (realm != null) {
                if (inTransaction) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
    }

    /**
     * Rebuilds only the fields Realm stores; name, region and the geocoder flags keep their
     * Locality defaults. A null row gives null.
     */
    public static Locality getLocalityFromRealmLocality( RealmLocality realmLocality ) {
        Locality realmLoc = null;
        if (realmLocality != null) {
            realmLoc = new Locality();
            realmLoc.id = realmLocality.getId();
            realmLoc.lastUpdate = realmLocality.getLastUpdate();
            realmLoc.temp = realmLocality.getTemp();
            realmLoc.codeForecast = realmLocality.getCodeForecast();
            realmLoc.order = realmLocality.getOrder();
            realmLoc.isFollow = realmLocality.isFollow();
            realmLoc.timeTodayFollow = realmLocality.getTimeTodayFollow();
            realmLoc.timeTomorrowFollow = realmLocality.getTimeTomorrowFollow();
            realmLoc.dateVariationFollow = realmLocality.getDateVariationFollow();
            Log.d("LocalitiMapper","@@@@@####> getLocalityFromRealmLocality ["+realmLocality.getId()+"] ["+realmLocality.getOrder()+"]" );
        }

        return realmLoc;
    }

    /**
     * Copies the geocoder place fields. The geolocation and bad-locality flags come from the
     * caller because the place carries neither. Returns null for a null place.
     */
    public static Locality getLocalityFromRTIGeocoderPlace( RTIGeocoderPlace place,boolean isGeolocation, boolean isBadLocality ) {

        Locality locality = null;
        if (place != null) {
            locality = new Locality();

            locality.id = place.id;
            locality.name = place.nameLoc;
            locality.isItaly = place.isItaly;
            locality.heightValley = place.height_low;
            locality.heightMountain = place.height_up;
            locality.isGeoLocation = isGeolocation;
            locality.isMountain = place.isMountain;
            locality.isMountainTop = place.isMountainTop;
            locality.isMountainBottom = place.isMountainBottom;
            locality.isSea = place.isSea;
            locality.timezone = place.time_zone;
            locality.idAltimeterZone = place.id_l0;
            locality.idLitoral = place.id_l1;
            locality.idMontain = place.id_l2;
            locality.province = place.r2NameLoc;
            locality.abbrevationProvince = place.r2_sigla;
            locality.idCity = place.id_comune;
            locality.region = place.r1NameLoc;
            locality.abbrevationRegion = place.r1_sigla;
            locality.isBadLocality = isBadLocality;
            locality.idComprensorio = place.id_comprensorio;
            locality.idName = place.id_n;
        }

        return locality;
    }

    public static Locality findLocalityById(String id) {
        Locality locality = null;

        // A null or empty id returns null without opening Realm.
        if ( id != null && !id.equalsIgnoreCase("") ) {
            Realm realm = Realm.getInstance(MeteoApplication.getContext());
            RealmQuery<RealmLocality> realmQuery = realm.where(RealmLocality.class);
            realmQuery.equalTo("id", id);
            if ( realmQuery != null ) {
                RealmLocality realmLocality = realmQuery.findFirst();
                if (realmLocality != null) {
                    // The row is converted before realm.close(), since rows from a closed Realm
                    // instance can no longer be read.
                    locality = getLocalityFromRealmLocality( realmLocality );
                }
            }
            realm.close();
        }

        return locality;
    }

    /**
     * Takes the first geocoder match for the id and marks it as neither geolocated nor bad; no
     * match gives null.
     */
    public static Locality findRTIGeocoderPlaceById(String id) {
        Locality locality = null;

        if ( id != null && !id.equalsIgnoreCase("") ) {
            List<RTIGeocoderPlace> placeList = RTIGeocoderDB.defaultDB().searchPlaceById(id);
            if ( placeList != null && !placeList.isEmpty() ) {
                RTIGeocoderPlace rtiNewP = placeList.get(0);
                if ( rtiNewP != null ) {
                    locality = getLocalityFromRTIGeocoderPlace( rtiNewP, false, false );
                }
            }
        }

        return locality;
    }


    /**
     * Lists saved cities in ascending order: each Realm row supplies the id and user settings, and
     * the geocoder supplies the place details. Rows whose id has no geocoder match are left out.
     * Temperature, forecast code and last update are not copied, so they keep Locality defaults.
     */
    public static ArrayList<Locality> getLocalities() {
        ArrayList<Locality> localities = new ArrayList<Locality>();
        Realm realm = Realm.getInstance(MeteoApplication.getContext());

        try {
            RealmResults<RealmLocality> queryRealm = realm.where(RealmLocality.class).findAllSorted("order", true );
            if ( queryRealm != null ) {
                for ( RealmLocality realmLocality : queryRealm ) {
                    if (realmLocality != null) {
                        Log.d("LocalitiMapper","@@@@@####> realmLocality ["+realmLocality.getId()+"] ["+realmLocality.getOrder()+"]" );
                        Locality cityObject = LocalityMapper.findRTIGeocoderPlaceById(realmLocality.getId());
                        if (cityObject == null) {
                            continue;
                        }
                        cityObject.order = realmLocality.getOrder();
                        cityObject.isFollow = realmLocality.isFollow();
                        cityObject.timeTodayFollow = realmLocality.getTimeTodayFollow();
                        cityObject.timeTomorrowFollow = realmLocality.getTimeTomorrowFollow();
                        cityObject.dateVariationFollow = realmLocality.getDateVariationFollow();
                        localities.add( cityObject );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        realm.close();
        return localities;
    }

}
