/*
 * Shows one pager page per locality, with the geolocated locality first when ShareData holds one,
 * and keeps the page to show in mIndex. onCreateView sets up the pager and adapter, works out the
 * starting index from the arguments, registers with ShareData and calls loadLocalities, which
 * rebuilds every page from ShareData and then selects mIndex. ShareData callbacks for added,
 * reordered or geolocated localities rebuild the pages, while page scrolling and the add and
 * remove callbacks move mIndex so a rebuild opens near the same page. Activity results either
 * rebuild and select a locality by id, or push a theme change to every added page.
 */
package it.mediaset.meteo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mediaset.meteo.R;
import it.mediaset.meteo.adapter.LocationParallaxAdapter;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.data.ShareDataListener;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.DeviceUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.util.ArrayList;

/**
 * Fragment contenitore del pager con le schede delle singole localita
 *
 */
public class LocationsContainerFragment extends Fragment implements ViewPager.OnPageChangeListener, ShareDataListener, LocationListener
{
    /**
     * Tag
     */
    private static final String TAG = "LocationsContainerFragm";

    /**
     * Costante request code per i temi
     */
    private static final int REQUEST_CODE_THEME = 1000;
    /**
     * Costante request code per la selezione della posizione
     */
    private static final int REQUEST_CODE_SELECT_LOCATION = 1001;
    /**
     * Pager per i fragment delle singole città
     */
    private ViewPager mPagerLocation = null;
    /**
     * Adaper del pager
     */
    private LocationParallaxAdapter mAdapter = null;
    /**
     * Lista delle localita
     */
    private ArrayList<Locality> mListLocs = null;

    /**
     * Indice alla lista
     */
    private int mIndex = 0;

    /**
     * Flag per tenere traccia del caricamento delle localita
     */
    private boolean mLoadedLocalities = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_forecasts, container, false);
        if (rootView != null)
        {
            // Inizializzo il pager
            mPagerLocation = ((ViewPager) rootView.findViewById(R.id.viewPagerLocations));
            // The margin is in pixels.
            mPagerLocation.setPageMargin(3); // Margine tra una pagina e l'altra
            // Keeps up to three pages on each side of the current one alive instead of destroying
            // them while swiping.
            mPagerLocation.setOffscreenPageLimit(3);
            // Lets onPageScrolled keep mIndex on the page in view.
            mPagerLocation.addOnPageChangeListener(this);

            // Inizializzo l'adapter
            mAdapter = new LocationParallaxAdapter(getChildFragmentManager());
            // The adapter uses the child fragment manager, so the page fragments belong to this
            // fragment and not to the activity.
            mPagerLocation.setAdapter(mAdapter);

            // Reset on every view creation, so a recreated view without arguments opens page 0 and
            // not a stale index.
            mIndex = 0;
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // A locality id, when present, wins over a plain "indexLocality" index.
                if (bundle.containsKey("idLocalitySelected"))
                {
                    String idLocalitySelected = bundle.getString("idLocalitySelected", null);
                    if (idLocalitySelected != null && !idLocalitySelected.isEmpty())
                    {
                        // Works on a copy of the shared list; an empty list leaves mIndex at 0.
                        ArrayList<Locality> localities = new ArrayList<Locality>(ShareData.getInstance().getLocalities());
                        if (!localities.isEmpty())
                        {
                            Locality geolocality = ShareData.getInstance().getGeoLocality();

                            Locality tempLocality = null;
                            boolean foundLocality = false;
                            int j = 0;

                            // The loop ends on the pass after a match, so j ends one past the
                            // matched list position.
                            for (int i = 0; i < localities.size() && !foundLocality; i++)
                            {
                                tempLocality = localities.get(i);
                                if (tempLocality != null && tempLocality.id.equalsIgnoreCase(idLocalitySelected))
                                {
                                    // A match that is also the geolocality is not accepted, since
                                    // that locality only gets the geolocation page; the search
                                    // then goes on.
                                    if (geolocality == null ||
                                        (geolocality != null && !tempLocality.id.equalsIgnoreCase(geolocality.id)))
                                    {
                                        foundLocality = true;
                                    }
                                }
                                // j is incremented even on the matching pass, so a match at list
                                // position 2 leaves j at 3. Without a geolocality, mIndex is j - 1.
                                j++;
                            }

                            // With no accepted match mIndex stays 0.
                            if (foundLocality)
                            {
                                // The geolocation page sits at index 0 and shifts the rest by one:
                                // for favorites [A, B, C] and id B, j ends at 2, giving page 2
                                // with a geolocality and page 1 without.
                                mIndex = (geolocality != null) ? j : j - 1;
                            }

                        }
                    }
                }
                else
                {
                    mIndex = bundle.getInt("indexLocality", 0); // Se non passo indexLocality setto l'indice a 0 (quindi di default seleziona la 0)
                }
            }

            // Load the localities and build adapter
            ShareData.getInstance().register(this);
            // Must run after mIndex is set, because loadLocalities ends by selecting the page at
            // mIndex.
            loadLocalities();
        }
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Registered in onCreateView, so a recreated view does not leave this one listening.
        ShareData.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Not a Fragment lifecycle callback; it runs only when called on this fragment. When the
     * geolocation setting is on but device location is off, the geolocality is removed from
     * ShareData; the current page then gets its own onRestart if it is an added LocationFragment.
     */
    public void onRestart()
    {
        FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null && MeteoUtil.isEnableGeolocalitation(fragmentActivity))
            { // Se il check sul gps e' abilitato

                if (!DeviceUtil.isLocationEnabled(fragmentActivity))
                { // Se il GPS e' disabilitato
                    ShareData.getInstance().removeGeoLocality();
                }
            }
        if (mAdapter != null)
        {
            // The pager's current item is used directly as the adapter index.
            Fragment fragment = mAdapter.getItem(mPagerLocation.getCurrentItem());
            if (fragment != null && fragment instanceof LocationFragment && fragment.isAdded())
            {
                ((LocationFragment) fragment).onRestart();
            }
        }
    }

    public void loadLocalities()
    {
        Log.d(TAG, "###########> loadLocalities");
        // mLoadedLocalities guards against a nested call while a rebuild is running; such a call
        // does nothing.
        if (mPagerLocation != null && !mLoadedLocalities)
        {
            mLoadedLocalities = true;
            if (mListLocs != null)
            {
                mListLocs.clear();
            }
            mListLocs = null;

            Log.d(TAG, "###########> invalidate");
            if (mPagerLocation != null)
            {
                mPagerLocation.invalidate();
            }
            if (mAdapter != null)
            {
                Log.d(TAG, "###########> clearAll");
                // Old pages are removed and the adapter notified before new ones are added, so the
                // pager drops the previous set first.
                mAdapter.clearAll();
                Log.d(TAG, "###########> notifyDataSetChanged");
                mAdapter.notifyDataSetChanged();
            }
            // A copy, so inserting the geolocality below does not change ShareData's own list.
            mListLocs = new ArrayList<Locality>(ShareData.getInstance().getLocalities());

            LocationFragment fragment = null;
            int i = 0, j = 0;

            // Se la geolocalita' e' presente
            Locality geolocality = ShareData.getInstance().getGeoLocality();
            // The geolocality becomes element 0 of mListLocs and gets page 0 with isGeolocation
            // true.
            if (geolocality != null)
            {
                // Inserisci la localita'
                mListLocs.add(0, geolocality);

                fragment = new LocationFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("localityId", geolocality.id);
                bundle.putSerializable("isGeolocation", true);
                bundle.putSerializable("position", 0);
                fragment.setArguments(bundle);
                // Each page fragment is retained across configuration changes.
                fragment.setRetainInstance(true);
                mAdapter.add(fragment);
            }

            // Ricostruzione della lista dei fragment con riga "relativa"
            if (mListLocs != null)
            {
                // j is the next page position: 0 with no geolocation page, otherwise 1.
                if (geolocality == null)
                {
                    j = 0;
                }
                else
                {
                    j = 1;
                }

                Locality tLoc = null; // Localita' temporanea letta da una posizione i

                // Element 0 is the geolocality itself when present and is skipped by the id check,
                // as is any favorite with the same id; for geolocality G and favorites [A, G, B],
                // mListLocs is [G, A, G, B] and the pages are G at 0, A at 1, B at 2.
                for (i = 0; i < mListLocs.size(); i++)
                {
                    tLoc = mListLocs.get(i);

                    // Se l'id Della localita non è = id della localita geo (quando una localita esiste sia tra le preferite che come geo)
                    if (tLoc != null && (geolocality == null || !tLoc.id.equalsIgnoreCase(geolocality.id)))
                    {
                        fragment = new LocationFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("localityId", mListLocs.get(i).id);
                        bundle.putSerializable("position", j); // Passo la posizione del fragment
                        bundle.putSerializable("isGeolocation", false); // Non e' la geolocalita'
                        fragment.setArguments(bundle);
                        fragment.setRetainInstance(true);
                        mAdapter.add(fragment);
                        // j grows only when a page is added, so positions stay contiguous even
                        // when entries are skipped.
                        j++;
                    }
                }
            }

            // One notify after all pages are added, then mIndex is reselected, then the guard is
            // released for later rebuilds.
            mAdapter.notifyDataSetChanged();
            changeSelection();
            mLoadedLocalities = false;
        }
    }

    /****************************************************************************************
     * INIZIO PARTE DI GESTIONE DEL ONACTIVITYRESULT CHE VIENE SCATENATA DA UNA
     * STARTACTIVTYFORRESULT
     ****************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        /** CASO SELECT LOCATIONS ACTIVITY */
            case REQUEST_CODE_SELECT_LOCATION:
            {
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    if (data != null)
                    {
                        boolean isDataChanged = data.hasExtra("changeLocation") && data.getBooleanExtra("changeLocation", false);

                        // The rebuild comes before the selection by id, so the id is looked up
                        // among the new pages.
                        if (isDataChanged)
                        {
                            /** IN CASO DI ALCUNE MODIFICHE EFFETTUATE SULLE LOCALITA */
                            onReorderLocalities();
                        }

                        if (data.hasExtra("idLocality"))
                        {
                            changeSelectionByIdLocality(data.getStringExtra("idLocality"), null, null, null);
                        }
                    }
                }
            }
            break;
            case REQUEST_CODE_THEME:
            {
                if (resultCode == Activity.RESULT_OK && mAdapter != null)
                {
                    // Each added page is told about the new theme; pages not attached are skipped.
                    ArrayList<LocationFragment> listLocationFragments = mAdapter.getFragmentLocations();
                    if (listLocationFragments != null && !listLocationFragments.isEmpty())
                    {
                        for (int i = 0; i < listLocationFragments.size(); i++)
                        {
                            LocationFragment locationFragment = listLocationFragments.get(i);
                            if (locationFragment != null && locationFragment.isAdded())
                            {
                                locationFragment.onThemeChange();
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    /** ========================================================================================/
     * FINE PARTE DI GESTIONE DEL ONACTIVITYRESULT
     /======================================================================================== **/

    public void changeSelectionFromIndex(int index)
    {
        // mIndex is kept, so later rebuilds also reopen this page.
        mIndex = index;
        changeSelection();
    }

    /** Permette di modificare la selezione, e quindi la visualizzazione di un elemento del pager dato un id della localita da visualizzare */
    public boolean changeSelectionByIdLocality(String idlocality, String news_id_selected, String video_id_selected, String isGeolocality)
    {
        // Returns true only when the id is non-empty and the adapter holds a page for it within
        // the size of mListLocs, which counts the geolocality entry too.
        boolean result = false;
        if (idlocality != null && !idlocality.isEmpty())
        {
            int index = mAdapter.existFragmentLocalityFromId(idlocality);
            if (index > -1 && index < mListLocs.size())
            {
                // Jumps to the page without scrolling animation.
                mPagerLocation.setCurrentItem(index, false);
                LocationFragment locationFragment = (LocationFragment) mAdapter.getItem(index);
                result = true;
            }
        }
        return result;
    }

    /** Seleziona la pagina all'indice corrente **/
    public void changeSelection()
    {
        if (mPagerLocation != null)
        {
            // ViewPager clamps an index outside 0 to count-1, so a stale mIndex still lands on an
            // existing page.
            mPagerLocation.setCurrentItem(mIndex, false);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    @Override
    public void onProviderEnabled(String provider)
    {

    }

    @Override
    public void onProviderDisabled(String provider)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so no options show while this fragment is in it.
        menu.clear();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position is the first page being displayed during a scroll, so mIndex follows the page
        // in view and survives the next rebuild.
        mIndex = position;
    }

    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onReorderLocalities()
    {
        if (mAdapter != null)
        { // Rebuild the adapter (clear the previous page)
            // Any reorder rebuilds all pages from ShareData and reselects mIndex.
            loadLocalities();
        }
    }

    @Override
    public void onAddLocality(Locality locality)
    {
        if (locality != null)
        {
            // A null locality changes neither the index nor the pages.
            mIndex++; // Incremento l'indice inserendo una nueva localita, in modo da rimanere nella posizione uguale a prima

            loadLocalities();
        }
    }

    @Override
    public void onRemoveLocality(Locality locality)
    {
        // No rebuild here; mIndex may drop to -1, which the pager later clamps to page 0 on
        // selection.
        mIndex--; // Decremento l'indice cancellando
    }

    @Override
    public void onAddGeoLocality(Locality locality)
    {
        // A null locality triggers no rebuild.
        if (locality != null)
        { // Rebuild the adapter (clear the previous page)
            onReorderLocalities();
        }
    }

    @Override
    public void onRemoveGeoLocality(Locality locality)
    { // Rebuild the adapter (clear the previous page)
        onReorderLocalities();
    }

    @Override
    public void onChangeLocality(Locality locality)
    {

    }

    @Override
    public void onChangeLocality(Locality locality, int indexStart, int indexEnd)
    {

    }
}
