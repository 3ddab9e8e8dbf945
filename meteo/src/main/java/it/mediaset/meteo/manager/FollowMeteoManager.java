/*
 * Loads the device's followed weather locations from a remote events service, then copies the
 * follow settings and fresh forecasts into ShareData's localities. The one instance from
 * getInstance needs init first, because init sets baseUrl, deviceid and appid, and every
 * getRequestUrl* method builds its address from them. reloadLocation and setFollowAll run
 * FollowMeteoService requests and pass the raw JSON through getEvents to reach the data.events
 * array. reloadLocation gathers each event's location code into the shared code list that
 * getLocationCode returns, while setFollowAll builds FollowBigData items that setFollowInShared
 * applies locality by locality. setMeteo fetches a single locality's forecast through the
 * application's Volley queue.
 */
package it.mediaset.meteo.manager;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.model.entity.FollowBigData;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.request.FollowMeteoService;
import it.mediaset.meteo.request.FollowMeteoServiceListener;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager for handling Location Follow
 */
public class FollowMeteoManager {

    private static final String TAG = "FollowMeteoManager";

    /**
     * Event path used by getRequestUrlFollow, which reloadLocation calls to collect the followed
     * location codes.
     */
    private static final String FOLLOW  = "meteo.follow/";

    // url utils to append to baseUrl
    private static final String FOLLOWTODAY  = "meteo.follow.today/";
    /**
     * Event path for tomorrow's follow time, read only through getRequestUrlFollowTomorrow.
     */
    private static final String FOLLOWTOMORROW  = "meteo.follow.tomorrow/";
    /**
     * Joins three event names with commas so one request returns every kind; setFollowInShared
     * tells them apart by each event's "e" value.
     */
    private static final String FOLLOWALL  = "meteo.follow.today,meteo.follow.tomorrow,meteo.follow.location/";
    // query appended at the end of every request url
    private static final String ENDURL  = "?fieldsTemplate=meteo&size=20";

    // baseUrl
    private String baseUrl;

    // deviceid
    private String deviceid;

    //appid
    private String appid;

    //Array location code from Followed Position
    private ArrayList<String> code= new ArrayList<String>();

    /**
     * Set by init and used by setMeteo when the forecast JSON is written to storage.
     */
    private Context mContext;

    // Instance of manager
    private static FollowMeteoManager instance;

    // Manager Listener
    private FollowMeteoManagerListener fmmListener;

    /**
     * Private so that instances come only from getInstance.
     */
    private FollowMeteoManager(){

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the fields
     * stay null until init runs.
     */
    public static FollowMeteoManager getInstance(){
        if (instance == null){
            instance = new FollowMeteoManager();
        }
        return instance;
    }

    /**
     * If the configuration has no app.bigdata.api.baseurl key, baseUrl keeps its earlier value,
     * which is null on the first call.
     */
    public void init(Context context){
        Log.d(TAG,"init()... ");

        if (RTIConfig.configuration.containsKey("app.bigdata.api.baseurl")){
            baseUrl = (String) RTIConfig.configuration.get("app.bigdata.api.baseurl");
        }

        this.mContext = context;

        this.deviceid = RTIConfig.getUUID();
        Log.d(TAG,"deviceid---> " + deviceid);

        // The trailing slash lets appid + deviceid form two path segments: package "a.b" and
        // device "X" give "a.b/X".
        this.appid  = context.getPackageName() +"/";
        Log.d(TAG,"appid---> " + appid);
    }

    /* Reload all locations followed from previous call */
    public void reloadLocation(final FollowMeteoManagerListener listener){
        Log.d(TAG,"reloadLocation()...");

        FollowMeteoService meteoService = new FollowMeteoService();
        // The listener's onComplited fires once for every outcome (empty or unparsable response,
        // JSON error, success, service error), so callers read getLocationCode afterwards to see
        // what arrived.
        meteoService.execute(this.getRequestUrlFollow(), new FollowMeteoServiceListener() {
            @Override
            public void onSuccess(String rawData) {

                JSONArray jsonArray  =  null;
                try {
                    jsonArray = getEvents(rawData);

                    // Enter only if json response contains some locations
                    if(jsonArray != null && jsonArray.length() > 0){
                        // Start extract location code from json response
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each event needs an object "p" with a string "location"; a missing
                            // key throws JSONException, which ends the loop but keeps the codes
                            // already added.
                            JSONObject jresult = jsonArray.getJSONObject(i).getJSONObject("p");
                            // The list is never cleared here, so repeated reloads accumulate
                            // duplicates, which getLocationCode then removes.
                            code.add(jresult.getString("location"));
                        }
                    }
                    else {
                        // no events in the response

                        if (listener != null)
                            listener.onComplited();
                        return;
                    }

                } catch (JSONException e){
                    Log.e(TAG, "Reset Location error json" + e.toString());

                    if (listener != null)
                        listener.onComplited();

                    return;
                }

                //on success import ok
                if (listener != null){

                    Log.i(TAG, "location added");
                    listener.onComplited();
                }

            }

            @Override
            public void onError() {
                //on error meteo follow import
                if (listener != null) {
                    listener.onComplited();
                }
            }
        });

    }


    // Forecast by single location
    public void setMeteo(final Locality locality){

        if(locality==null){
            Log.w(TAG,"No locality location for forecast...");
            return;
        }

        // The forecast address is derived from the locality id alone.
        String url = MeteoUtil.getUrlForecastFromLocation(locality.id);

        /*---------- Forecast from webservice ----------*/

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String locationObject = "";

                try {

                    // Only a response with a "location" object counts as valid; anything else is
                    // just logged.
                    if (response != null && response.has("location")) {
                        locationObject = response.getJSONObject("location").toString();

                        if(locationObject != null && !locationObject.isEmpty()) {

                            /* ---------------- Save json on storage  -----------------*/

                            String dataString = response.toString();

                            // The whole response is stored under "locs" with the locality id as
                            // its name, before the forecast is checked, so the file is written
                            // even if no today forecast is found.
                            FileUtil.saveDataOnStorage(mContext, dataString.getBytes(), "locs", locality.id, false);

                            /* ---------------- Read forecast from json and save in ShareData  -----------------*/
                            ForecastHour todayForecastHour = MeteoUtil.getTodayForecastHour(MeteoUtil.getLocationForecastFromJson(locationObject), locality.timezone);

                            if(todayForecastHour==null)
                                return;

                            // Update ShareData locality
                            locality.temp = todayForecastHour.temperature.intValue();
                            locality.codeForecast = todayForecastHour.codeForecast;
                            // Epoch milliseconds at the moment the response is handled.
                            locality.lastUpdate = new Date().getTime();

                            //Save single locality into shareData
                            ShareData.getInstance().updateDataForecastLocality(locality.id, locality.temp, locality.codeForecast, locality.lastUpdate);

                        }
                    } else {
                        Log.e(TAG, "Response not valid");
                    }
                }
                catch (Exception e) {
                    Log.e(TAG,"Exception: "+  e.toString() );
                }

            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "onErrorResponse Volley: " + error.toString());
            }

        });

        // The request goes on the application's shared Volley queue.
        MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(request);

    }


    /**
     * Fetches today, tomorrow and location follow events in one request and applies them to
     * ShareData; the listener is told of completion whether this succeeds or fails.
     */
    public void setFollowAll(final FollowMeteoManagerListener listener){

        Log.d(TAG,"setFollowAll()...");

        FollowMeteoService meteoService = new FollowMeteoService();
        meteoService.execute(this.getRequestUrlFollowAll(), new FollowMeteoServiceListener() {
            @Override
            public void onSuccess(String rawData) {

                ArrayList<FollowBigData> followBigDatas = new ArrayList<FollowBigData>();

                try {

                    JSONArray jsonArray = getEvents(rawData);

                        // Start extract follow data from json response
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                            JSONObject jEvent = jsonArray.getJSONObject(i);
                            // Fields e, p.readed, p.location and p.value are all required; one
                            // missing throws JSONException before setFollowInShared, so no event
                            // of the batch is applied.
                            JSONObject jP = jEvent.getJSONObject("p");

                            FollowBigData followBigData = new FollowBigData();

                            followBigData.setE(jEvent.getString("e"));
                            followBigData.setReaded(jP.getBoolean("readed"));
                            followBigData.setLocation(jP.getString("location"));
                            followBigData.setValue(jP.getString("value"));

                            followBigDatas.add(followBigData);

                        }
                        // Applied before the listener fires, so the listener already sees the
                        // updated ShareData.
                        setFollowInShared(followBigDatas);

                        //on success meteo follow import
                        if (listener != null){

                            Log.i(TAG, "Follow load");

                            listener.onComplited();
                        }
                } catch (JSONException e){

                    Log.e(TAG,"Follow error json" + e.toString());

                    if (listener != null)
                        listener.onComplited();
                }


            }

            @Override
            public void onError() {
                //on error meteo follow import

                    Log.e(TAG,"Follow error ");
                    if (listener != null)
                        listener.onComplited();

            }
        });

    }


    /**
     * For each event, finds the locality by its location code, stores the time or date the event
     * carries, marks the locality followed and pushes the follow fields to ShareData.
     */
    private void setFollowInShared(ArrayList<FollowBigData> followBigDatas) {

        if(followBigDatas == null){
            Log.w(TAG, "followBigDatas is empty ");
            return;
        }

        Locality locality;

        for (FollowBigData obj:followBigDatas) {

            // An unknown location code gives null, and the three known event types then skip this
            // event with continue.
            locality = ShareData.getInstance().findLocalityById(obj.getLocation());
            SimpleDateFormat dateFormat ;
            Calendar cal;

            switch (obj.getE()){
                case "meteo.follow.today":

                    // Normalises the stored text to two-digit hours and minutes: a value "7:5"
                    // parses to 07:05 and is saved as "07:05".
                    dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                    cal = getDate(obj.getValue(),"HH:mm");
                    if(cal == null || locality == null){
                        continue;
                    }

                    if(locality.timezone!=null)
                        cal.setTimeZone(locality.timezone);

                    // Stored as HH:mm text, not as a Date.
                    locality.timeTodayFollow = dateFormat.format(cal.getTime());
                    break;


                case "meteo.follow.tomorrow":

                    dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                    cal = getDate(obj.getValue(), "HH:mm");
                    if(cal == null || locality == null){
                        continue;
                    }

                    if(locality.timezone!=null)
                        cal.setTimeZone(locality.timezone);

                    // Same handling as the today case, written into the tomorrow field.
                    locality.timeTomorrowFollow = dateFormat.format(cal.getTime());
                    break;

                case "meteo.follow.location":

                    // An eight-digit year-month-day value parses at midnight; formatting it to
                    // this pattern and parsing back yields a Date at 00:00 of that day.
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);

                    cal = getDate(obj.getValue(),"yyyyMMdd");
                    if(cal == null || locality == null){
                        continue;
                    }

                    if(locality.timezone!=null)
                        cal.setTimeZone(locality.timezone);

                    try {
                        locality.dateVariationFollow = dateFormat.parse(dateFormat.format(cal.getTime()));
                    } catch (ParseException e) {
                        // On failure dateVariationFollow keeps its earlier value, and the locality
                        // is still marked as followed below.
                        Log.w(TAG, "meteo.follow.location parser date error: " + (e != null ? e.toString() : ""));
                    }

                    break;

                default:
                    // Events with any other name store no time but still reach the follow marking
                    // below.
                    Log.w(TAG, "no event follow ");
                    break;
            }

            // Each event that gets here marks the locality followed and sends all three follow
            // fields, so a locality with several events is updated once per event.
            locality.isFollow = true;
            //Update Follow flags into locality
            ShareData.getInstance().updateDataFollowLocality(locality.id, locality.isFollow, locality.timeTodayFollow, locality.timeTomorrowFollow, locality.dateVariationFollow);
        }

    }

    /**
     * Returns null when the text doesn't parse; fields missing from the pattern take
     * SimpleDateFormat's defaults, so "HH:mm" gives a time on the epoch day in the default time
     * zone.
     */
    private Calendar getDate(String date, String fromat) {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat format =  new SimpleDateFormat(fromat, Locale.ENGLISH);

        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {
            Log.e(TAG, "Error in parser date " + (e != null ? e.toString() : ""));
            return null;
        }

        return cal;
    }

    /**
     * Returns data.events, or null when rawData is not JSON or lacks the data object or the events
     * array; both callers treat null as no events.
     */
    private JSONArray getEvents(String rawData){
        JSONArray jsonArray = null;
        try {
            // Start extract result from rawData
            JSONObject json = new JSONObject(rawData);

                JSONObject jresult = json.getJSONObject("data");
                jsonArray = jresult.getJSONArray("events");

        } catch (JSONException e){
            Log.e(TAG, "Reset Location error json" + e.toString());
            return null;
        }

        return jsonArray;
    }


    //Get locations code by Followed position
    public ArrayList<String> getLocationCode(){

        // A HashSet drops duplicates but also loses the order of arrival; the live list is
        // returned, so changes made by the caller reach the manager.
        Set<String> hs = new HashSet<>();   hs.addAll(code); code.clear();   code.addAll(hs);

        return code;
    }

    public String getRequestUrlFollowToday(){
        // With baseUrl B, package "a.b" and device "X" this yields B +
        // "meteo.follow.today/a.b/X?fieldsTemplate=meteo&size=20"; the other three builders differ
        // only in the event path.
        String strFinal = baseUrl + FOLLOWTODAY + appid + deviceid + ENDURL;
        return strFinal;
    }

    public String getRequestUrlFollowTomorrow(){
        String strFinal = baseUrl + FOLLOWTOMORROW + appid + deviceid + ENDURL;
        return strFinal;
    }

    public String getRequestUrlFollowAll(){
        String strFinal = baseUrl + FOLLOWALL + appid + deviceid + ENDURL;
        return strFinal;
    }

    public String getRequestUrlFollow(){
        String strFinal = baseUrl + FOLLOW + appid + deviceid + ENDURL;
        return strFinal;
    }

    private String getBaseUrl(){
        return baseUrl;
    }

}
