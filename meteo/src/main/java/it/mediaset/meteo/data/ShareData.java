/*
 * Keeps one process-wide list of saved localities in a lazily created singleton. Beside it sit
 * in-memory maps of theme responses, background ids and blurred bitmaps, plus the current
 * geolocated locality. Most list edits then call updateOrder, which renumbers each non-null
 * entry's order to its position and writes it through LocalityMapper, and then notify the
 * registered ShareDataListener objects. Adding a geolocated locality also starts a forecast
 * download. Its JSON is saved to storage with the Context given to init and folded back into the
 * matching list entry on the main thread.
 */
package it.mediaset.meteo.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.FacebookSdk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.model.entity.ThemeResponse;
import it.mediaset.meteo.service.ServiceRequest;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ShareData
{
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ShareData mShareData;

    private Context mContext;

    /**
     * Ordered localities; updateOrder keeps each non-null entry's order equal to its index among
     * non-null entries. Every lookup below matches ids ignoring case and stops at the first match.
     */
    private ArrayList<Locality> mLocalities = null;
    /**
     * Notified in registration order; register does not check for duplicates, so a listener added
     * twice receives every event twice until unregistered twice.
     */
    private LinkedList<ShareDataListener> mListeners = null;
    private LinkedHashMap<String, Integer> mBackgroundsMap = null;
    /**
     * Theme responses keyed by exact locality id, unlike the case-insensitive matching used on the
     * list.
     */
    private LinkedHashMap<String, ThemeResponse> mThemeLocalityMap = null;
    private Locality mGeoLocality = null;
    /**
     * Blurred bitmaps by caller-chosen key; setUriBlur stores a copy, not the caller's bitmap.
     */
    private Map<String, Bitmap> mBackgroundsBlur = null;
    /**
     * Created by the first createRequest call and reused by every client built afterwards.
     */
    private Cache mCache = null;

    private ShareData()
    {
        mLocalities = new ArrayList<>();
        mListeners = new LinkedList<>();
        mBackgroundsMap = new LinkedHashMap<>();
        mThemeLocalityMap = new LinkedHashMap<>();
        mBackgroundsBlur = new HashMap<>();
    }

    public static ShareData getInstance()
    {
        if (mShareData == null)
        {
            mShareData = new ShareData();
        }

        return mShareData;
    }

    /**
     * Context used later by saveData for writing forecast files; a later call replaces it.
     */
    public void init(Context context)
    {
        mContext = context;
    }

    public ArrayList<Locality> getLocalities()
    {
        return mLocalities;
    }

    /**
     * The old list is emptied and then the field points to a fresh one, so a list obtained earlier
     * from getLocalities stays empty and no longer tracks this class.
     */
    public void clearLocalities()
    {
        mLocalities.clear();
        mLocalities = new ArrayList<>();
    }

    /**
     * Only notifies onReorderLocalities; the list, the order fields and storage are left
     * untouched.
     */
    public void notifyOrderChange()
    {
        if (mListeners != null && !mListeners.isEmpty())
        {
            for (ShareDataListener listener : mListeners)
            {
                if (listener != null)
                {
                    listener.onReorderLocalities();
                }
            }
        }
    }

    /**
     * The copy keeps the source config and is mutable, so later edits to bmp do not reach the
     * stored image; a repeated key replaces the earlier bitmap.
     */
    public void setUriBlur(String key, Bitmap bmp)
    {
        Bitmap image = bmp.copy(bmp.getConfig(), true);
        mBackgroundsBlur.put(key, image);
    }

    public Bitmap getUriBlur(String key)
    {
        return mBackgroundsBlur.get(key);
    }

    /**
     * A null response is stored as well, and getThemeResponse reports it the same as a missing
     * entry.
     */
    public void saveThemeLocation(Locality location, ThemeResponse response)
    {
        if (location != null)
        {
            mThemeLocalityMap.put(location.id, response);
        }
    }

    public void removeThemeLocation(Locality location)
    {
        if (location != null)
        {
            if (mThemeLocalityMap.containsKey(location.id))
            {
                mThemeLocalityMap.remove(location.id);
            }
        }
    }

    public ThemeResponse getThemeResponse(Locality location)
    {
        ThemeResponse response = null;

        if (location != null)
        {
            response = mThemeLocalityMap.get(location.id);
        }

        return response;
    }

    public LinkedHashMap<String, Integer> getBackgroundsMap()
    {
        return mBackgroundsMap;
    }

    /**
     * Boxes the id; repeating a condition overwrites its id but keeps its original insertion
     * position in the LinkedHashMap.
     */
    public void insertBackground(String condition, int id)
    {
        if (mBackgroundsMap != null)
        {
            mBackgroundsMap.put(condition, Integer.valueOf(id));
        }
    }

    public void register(ShareDataListener listener)
    {
        if (listener != null)
        {
            mListeners.add(listener);
        }
    }

    public void unregister(ShareDataListener listener)
    {
        if (listener != null)
        {
            mListeners.remove(listener);
        }
    }

    /**
     * Remembers l as the geolocated locality, starts its asynchronous forecast download and
     * notifies listeners at once, before any forecast arrives; mLocalities is not changed here.
     */
    public void addGeoLocality(int index, Locality l)
    {
        if (l != null)
        {
            this.mGeoLocality = l;
            createRequest(mGeoLocality);
            for (ShareDataListener listener : mListeners)
            {
                if (listener != null)
                {
                    listener.onAddGeoLocality(l);
                }
            }
        }
    }

    /**
     * Downloads the forecast for loc and hands the rebuilt JSON to saveData.
     */
    private void createRequest(Locality loc)
    {
        int cacheSize = 1024 * 1024; // 1 MB
        // Each call builds its own client sharing one 1 MB response cache in the Facebook SDK
        // cache directory.
        if (mCache == null)
        {
            mCache = new Cache(FacebookSdk.getCacheDir(), cacheSize);
        }
        OkHttpClient okClient = new OkHttpClient.Builder().cache(mCache).build();
        Retrofit client = new Retrofit.Builder()
                .baseUrl("http://device.meteo-app.example/")
                .client(okClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ServiceRequest request = client.create(ServiceRequest.class);
        // The request runs on a new thread and results are delivered on the Android main thread,
        // so saveData and the list update run there. A failed request ends in onError, which takes
        // no action, so nothing is saved.
        request.getJson(MeteoUtil.getUrlForecastFromLocation(loc.id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(String json)
                    {

                        try
                        {

                            // Builds a new object holding only Id and Nl from the locality plus
                            // data and metadata when present. For example, a response
                            // {"data":D,"x":1} becomes {"Id":id,"Nl":name,"data":D}, dropping x.
                            JSONObject cachedJson = new JSONObject(json);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Id", loc.id);
                            jsonObject.put("Nl", loc.name);
                            if (cachedJson.has("data"))
                                jsonObject.put("data", cachedJson.get("data"));
                            if (cachedJson.has("metadata"))
                                jsonObject.put("metadata", cachedJson.get("metadata"));
                            saveData(jsonObject, loc, loc.id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Writes the JSON text to storage in "locs" under idLoc. It then parses it into a Location,
     * picks the forecast hour for today in the locality's timezone and copies its values into the
     * matching list entry. Any exception is printed and swallowed, so a parse failure leaves the
     * list entry as it was.
     */
    void saveData(JSONObject jsonObject, Locality loc, String idLoc)
    {

        if (jsonObject != null)
        {
            try
            {
                String json = jsonObject.toString();
                FileUtil.saveDataOnStorage(mContext, json.getBytes(), "locs", idLoc, false);


                Location forecast = MeteoUtil.getLocationForecastFromJson(json);
                if (forecast != null)
                {
                    ForecastHour forecastToday = MeteoUtil.getTodayForecastHour(forecast, loc.timezone);

                    if (forecastToday != null && loc != null)
                    {

                        // The temperature is truncated by intValue and widened back to float, so
                        // 18.7 is stored as 18.0; lastUpdate is the current time in milliseconds.
                        ShareData.getInstance().updateDataForecastLocality(loc.id, forecastToday.temperature.intValue(), forecastToday.codeForecast, new Date().getTime());

                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the field before notifying, so a listener calling getGeoLocality sees null while
     * still receiving the removed locality; mLocalities is not changed.
     */
    public void removeGeoLocality()
    {
        if (mGeoLocality != null)
        {
            Locality geoLocality = mGeoLocality;
            this.mGeoLocality = null;
            if (mListeners != null)
            {
                for (ShareDataListener listener : mListeners)
                {
                    if (listener != null)
                    {
                        listener.onRemoveGeoLocality(geoLocality);
                    }
                }
            }
        }
    }

    public Locality getGeoLocality()
    {
        return mGeoLocality;
    }

    /**
     * Swaps the first entry flagged isGeoLocation for location at the same index, without
     * renumbering, persisting or notifying; nothing happens when no entry is flagged.
     */
    public void updateGeoLocality(Locality location)
    {
        if (location != null)
        {
            if (mLocalities != null && !mLocalities.isEmpty())
            {

                for (int index = 0; index < mLocalities.size(); index++)
                {
                    Locality loca = mLocalities.get(index);

                    if (loca != null && loca.isGeoLocation)
                    {
                        mLocalities.remove(index);
                        mLocalities.add(index, location);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves every entry whose id matches the geolocated locality to index 0, notifying listeners.
     * It needs mGeoLocality to be set and the list to contain no null entries.
     */
    public void moveGeolocalityToFirstPosition()
    {
        for (int index = 0; index < mLocalities.size(); index++)
        {
            Locality temp = mLocalities.get(index);
            if (temp.id.equalsIgnoreCase(mGeoLocality.id))
            {
                reorderLocality(index, 0, true);
            }
        }
    }

    public boolean existsLocality(Locality location)
    {
        boolean exists = false;
        if (location != null && mLocalities != null && !mLocalities.isEmpty())
        {
            for (int index = 0; index < mLocalities.size() && !exists; index++)
            {
                Locality temp = mLocalities.get(index);
                if (temp != null && temp.id != null)
                {
                    if (temp.id.equalsIgnoreCase(location.id))
                    {
                        exists = true;
                    }
                }
            }
        }

        return exists;
    }

    /**
     * Returns the index of the first entry with a matching id, or -1 for a null location, an empty
     * list or no match.
     */
    public int getPositionLocality(Locality location)
    {

        int position = -1;
        if (location != null && mLocalities != null && !mLocalities.isEmpty())
        {
            boolean exists = false;
            for (int index = 0; index < mLocalities.size() && !exists; index++)
            {
                Locality temp = mLocalities.get(index);
                if (temp != null && temp.id != null)
                {
                    if (temp.id.equalsIgnoreCase(location.id))
                    {
                        exists = true;
                        position = index;
                    }
                }
            }
        }

        return position;
    }

    /**
     * A new locality is inserted at index, which must lie in 0..size for ArrayList.add. It is
     * optionally persisted, renumbered and announced with onAddLocality. An existing one is
     * instead moved from its current position to index, clamped to the last slot, without any
     * listener callback. For example, [A,B,C] with C passed and index 0 gives [C,A,B] with orders
     * 0,1,2.
     */
    public void addLocality(int index, Locality location, boolean local)
    {
        if (location != null)
        {
            if (!existsLocality(location))
            {
                mLocalities.add(index, location);
                location.order = index;

                if (local)
                {
                    LocalityMapper.insertLocality(location);
                }

                updateOrder();

                for (ShareDataListener listener : mListeners)
                {
                    if (listener != null)
                    {
                        listener.onAddLocality(location);
                    }
                }
            }
            else
            {
                int oldIndex = getPositionLocality(location);
                reorderLocality(oldIndex, index, false);
            }
        }
    }

    /**
     * Does not check for duplicates. A locality whose id matches the geolocated one goes to the
     * front; any other is appended. Both then get renumbering and an onAddLocality callback.
     */
    public void addLocality(Locality location, boolean local)
    {
        if (location != null)
        {
            Locality geo = getGeoLocality();
            if (geo != null && geo.id.equalsIgnoreCase(location.id))
            {
                mLocalities.add(0, location);
                location.order = 0;
            }
            else
            {
                mLocalities.add(location);
            }

            if (local)
            {
                LocalityMapper.insertLocality(location);
            }

            updateOrder();

            for (ShareDataListener listener : mListeners)
            {
                if (listener != null)
                {
                    listener.onAddLocality(location);
                }
            }
        }
    }

    /**
     * Empties the current list and adopts the caller's list object itself, with no renumbering,
     * persistence or notification. Later edits here therefore change the caller's list.
     */
    public void addLocalities(ArrayList<Locality> localities)
    {

        mLocalities.clear();
        mLocalities = localities;

    }

    /**
     * A null id never matches, because equalsIgnoreCase(null) returns false, so the result is
     * null.
     */
    public Locality findLocalityById(String id)
    {

        Locality loc = null;
        if (mLocalities != null && !mLocalities.isEmpty())
        {

            boolean found = false;
            for (int index = 0; index < mLocalities.size() && !found; index++)
            {

                Locality temp = mLocalities.get(index);

                if (temp != null && temp.id != null && temp.id.equalsIgnoreCase(id))
                {
                    found = true;
                    loc = temp;
                }
            }
        }

        return loc;
    }

    /**
     * location2 takes location's order and its list slot, or is appended when no entry matches.
     * Storage is swapped only when local is true; the list is not renumbered and listeners are not
     * notified.
     */
    public void replaceLocality(Locality location, Locality location2, boolean local)
    {
        if (location != null)
        {
            location2.order = location.order;
            boolean found = false;
            int count = 0;
            Locality locToRemove = null;
            if (mLocalities != null && !mLocalities.isEmpty())
            {
                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && location.id != null && temp.id.equalsIgnoreCase(location.id))
                    {
                        found = true;
                        locToRemove = temp;
                    }

                    count++;
                }
            }

            if (found && locToRemove != null)
            {
                // count grows once per visited entry, including the matching one, and the loop
                // stops right after the match, so count - 1 is its index. A match at index 2
                // leaves count at 3.
                mLocalities.remove(count - 1);
                mLocalities.add(count - 1, location2);
            }
            else
            {
                mLocalities.add(location2);
            }

            if (local)
            {
                LocalityMapper.removeLocality(location);
                LocalityMapper.insertLocality(location2);
            }
        }
    }

    /**
     * A matching entry is replaced in place. Without a match, the locality is inserted at the
     * front only when create is true; otherwise nothing changes. Both branches renumber and fire
     * onChangeLocality.
     */
    public void updateLocality(Locality location, boolean local, boolean create)
    {
        if (location != null)
        {
            Log.d("LocalityMapper", "@@@ updateLocality [" + location.id + "] [" + location.name + "] [" + location.order + "]");
            boolean found = false;
            int count = 0;
            Locality locToRemove = null;
            if (mLocalities != null && !mLocalities.isEmpty())
            {
                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && location.id != null && temp.id.equalsIgnoreCase(location.id))
                    {
                        found = true;
                        locToRemove = temp;
                    }

                    count++;
                }
            }

            if (found && locToRemove != null)
            {
                mLocalities.set(count - 1, location);

                location.order = count - 1;

                if (local)
                {
                    LocalityMapper.insertLocality(location);
                }

                updateOrder();

                for (ShareDataListener listener : mListeners)
                {
                    if (listener != null)
                    {
                        listener.onChangeLocality(location);
                    }
                }
            }
            else if (create)
            {
                mLocalities.add(0, location);
                if (local)
                {
                    // Set only when local, but updateOrder renumbers the entry to 0 on the next
                    // line either way.
                    location.order = 0;
                    LocalityMapper.insertLocality(location);
                }

                updateOrder();

                for (ShareDataListener listener : mListeners)
                {
                    if (listener != null)
                    {
                        listener.onChangeLocality(location);
                    }
                }
            }
        }
    }

    /**
     * Updates the forecast fields of the first entry with this id and always persists it, whatever
     * local flag other methods use. Listeners are not notified, and an unknown id is ignored.
     */
    public void updateDataForecastLocality(String id, float temperature, int codeForecast, long lastUpdate)
    {
        if (id != null && !id.isEmpty())
        {
            Log.d("LocalityMapper", "@@@@ updateDataForecastLocality [" + id + "]");

            boolean found = false;
            Locality locToUpdate = null;
            if (mLocalities != null && !mLocalities.isEmpty())
            {

                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && temp.id.equalsIgnoreCase(id))
                    {
                        found = true;
                        locToUpdate = temp;
                    }
                }
            }

            if (found && locToUpdate != null)
            {
                locToUpdate.codeForecast = codeForecast;
                locToUpdate.temp = temperature;
                locToUpdate.lastUpdate = lastUpdate;

                LocalityMapper.insertLocality(locToUpdate);
            }
        }
    }

    /**
     * Same lookup as updateDataForecastLocality, copying the follow settings into the matching
     * entry and persisting it; listeners are not notified.
     */
    public void updateDataFollowLocality(String id, boolean isFollow, String timeTodayFollow, String timeTomorrowFollow, Date dateVariationFollow)
    {
        if (id != null && !id.isEmpty())
        {
            Log.d("LocalityMapper", "@@@ updateDataForecastLocality [" + id + "]");

            boolean found = false;
            Locality locToUpdate = null;
            if (mLocalities != null && !mLocalities.isEmpty())
            {

                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && temp.id.equalsIgnoreCase(id))
                    {
                        found = true;
                        locToUpdate = temp;
                    }
                }
            }

            if (found && locToUpdate != null)
            {
                locToUpdate.isFollow = isFollow;
                locToUpdate.timeTodayFollow = timeTodayFollow;
                locToUpdate.timeTomorrowFollow = timeTomorrowFollow;
                locToUpdate.dateVariationFollow = dateVariationFollow;

                LocalityMapper.insertLocality(locToUpdate);
            }
        }
    }

    /**
     * Replaces the matching entry and persists the new object with whatever order it already
     * carries. There is no renumbering and no notification, and an unknown id changes nothing.
     */
    public void updateDataLocalityC(Locality location)
    {
        if (location != null)
        {
            boolean found = false;
            int count = 0;
            Locality locToRemove = null;
            if (mLocalities != null && !mLocalities.isEmpty())
            {
                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && location.id != null && temp.id.equalsIgnoreCase(location.id))
                    {
                        found = true;
                        locToRemove = temp;
                    }

                    count++;
                }
            }

            if (found && locToRemove != null)
            {

                mLocalities.set(count - 1, location);

                //save db local
                LocalityMapper.insertLocality(location);
            }
        }
    }

    /**
     * With create false, a locality not already in the list is ignored.
     */
    public void updateLocality(Locality location, boolean local)
    {
        updateLocality(location, local, false);
    }

    /**
     * index must lie in 0..size-1 or ArrayList throws. The entry is swapped in the cache only: no
     * renumbering, persistence or notification.
     */
    public void updateCacheLocality(int index, Locality location)
    {
        if (location != null)
        {
            if (mLocalities != null && !mLocalities.isEmpty())
            {
                mLocalities.remove(index);
                mLocalities.add(index, location);
            }
        }
    }

    /**
     * The duplicate check skips entries flagged isGeoLocation. A locality sharing its id with the
     * geolocated entry is therefore still inserted at the front, leaving two entries with that id.
     */
    public void addToFirstLocality(Locality location, boolean local)
    {
        if (location != null)
        {
            boolean found = false;
            if (mLocalities != null)
            {
                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && temp.id.equalsIgnoreCase(location.id) && !temp.isGeoLocation)
                    {
                        found = true;
                    }
                }
            }

            if (!found)
            {
                location.order = 0;
                mLocalities.add(0, location);
                if (local)
                {
                    LocalityMapper.insertLocality(location);
                }

                updateOrder();

                for (ShareDataListener listener : mListeners)
                {
                    if (listener != null)
                    {
                        listener.onChangeLocality(location);
                    }
                }
            }
        }
    }

    /**
     * A matching entry is removed and location is inserted at indexReplace, counted in the
     * shortened list; otherwise it goes to the front and updateOrder overrides indexReplace. For
     * example, [A,B,C] with C' matching C and indexReplace 0 gives [C',A,B].
     */
    public void updateLocality(int indexReplace, Locality location, boolean local)
    {
        if (location != null)
        {
            boolean found = false;
            int count = 0;
            if (mLocalities != null && !mLocalities.isEmpty())
            {
                for (int index = 0; index < mLocalities.size() && !found; index++)
                {
                    Locality temp = mLocalities.get(index);

                    if (temp != null && temp.id != null && temp.id.equalsIgnoreCase(location.id))
                    {
                        found = true;
                    }

                    count++;
                }
            }

            location.order = indexReplace;

            if (found)
            {
                mLocalities.remove(count - 1);
                mLocalities.add(indexReplace, location);
            }
            else
            {
                mLocalities.add(0, location);
            }

            if (local)
            {
                LocalityMapper.insertLocality(location);
            }

            updateOrder();

            for (ShareDataListener listener : mListeners)
            {
                if (listener != null)
                {
                    listener.onChangeLocality(location);
                }
            }
        }
    }



    /**
     * Listeners hear onRemoveLocality only when an entry was removed, but the list is renumbered
     * and persisted either way.
     */
    public void removeLocality(Locality location)
    {
        if (location != null)
        {
            boolean found = remove(location);
            if (found)
            {
                for (ShareDataListener listener : mListeners)
                {
                    if (listener != null)
                    {
                        listener.onRemoveLocality(location);
                    }
                }
            }

            updateOrder();
        }
    }

    /**
     * Removes the first non-geolocated entry with a matching id; entries flagged isGeoLocation are
     * never removed here. LocalityMapper receives the argument, not the list element.
     */
    private boolean remove(Locality location)
    {
        boolean found = false;
        if (location != null && mLocalities != null && !mLocalities.isEmpty())
        {
            for (int index = 0; index < mLocalities.size() && !found; index++)
            {
                Locality temp = mLocalities.get(index);

                if (temp != null && temp.id != null && temp.id.equalsIgnoreCase(location.id) && !temp.isGeoLocation)
                {
                    mLocalities.remove(index);
                    LocalityMapper.removeLocality(location);
                    found = true;
                }
            }

            updateOrder();
        }

        return found;
    }

    /**
     * Both indices are clamped into 0..size-1, so with size 3, from 5 and to -2 become 2 and 0,
     * and listeners receive the clamped values. On an empty list the bound is -1 and remove(-1)
     * throws.
     */
    public void reorderLocality(int fromIndex, int toIndex, boolean notifyListeners)
    {
        if (toIndex < 0)
        {
            toIndex = 0;
        }

        if (toIndex >= mLocalities.size())
        {
            toIndex = mLocalities.size() - 1;
        }

        if (fromIndex < 0)
        {
            fromIndex = 0;
        }

        if (fromIndex >= mLocalities.size())
        {
            fromIndex = mLocalities.size() - 1;
        }

        // After the removal toIndex is at most the new size, so add stays valid. For example,
        // [A,B,C] with from 0 and to 2 gives [B,C] and then [B,C,A].
        Locality temp = mLocalities.remove(fromIndex);
        mLocalities.add(toIndex, temp);

        updateOrder();
        if (notifyListeners)
        {
            for (ShareDataListener listener : mListeners)
            {
                if (listener != null)
                {
                    listener.onChangeLocality(temp, fromIndex, toIndex);
                }
            }
        }
    }

    /**
     * Adopts the caller's list object, then renumbers, persists every entry and announces
     * onReorderLocalities; a null list is ignored.
     */
    public void reorderLocalities(ArrayList<Locality> localities)
    {
        if (localities != null)
        {
            mLocalities.clear();
            mLocalities = localities;

            updateOrder();

            for (ShareDataListener listener : mListeners)
            {
                if (listener != null)
                {
                    listener.onReorderLocalities();
                }
            }
        }
    }

    /**
     * Null entries are skipped without using up a number, so [A,null,B] gives A order 0 and B
     * order 1. Each call rewrites every non-null entry through LocalityMapper.
     */
    public void updateOrder()
    {
        Log.d("SHAREDATA", "@@@@@####> SHAREDATA updateOrder ");
        if (mLocalities != null && !mLocalities.isEmpty())
        {
            int totIndexo = 0;
            for (Locality temp : mLocalities)
            {
                if (temp != null)
                {
                    temp.order = totIndexo;

                    Log.d("SHAREDATA", "@@@@@####> updateOrder [" + temp.id + "] [" + temp.name + "] [" + temp.order + "]");

                    LocalityMapper.insertLocality(temp);
                    totIndexo++;
                }

            }
        }
    }

    /**
     * Persists the locality as it stands, without touching the list or its order.
     */
    public void saveUpdate(Locality temp)
    {
        LocalityMapper.insertLocality(temp);
    }
}
